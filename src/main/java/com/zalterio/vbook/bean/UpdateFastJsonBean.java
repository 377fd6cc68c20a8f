/*
 * Maps an app update response whose data gives the version code as a string, an upgrade note and
 * the app URL.
 */
package com.zalterio.vbook.bean;

import java.io.Serializable;

public class UpdateFastJsonBean implements Serializable {

    public int code;
    public String message;
    public DataBean data;
    public int statusCode;
    public String time;

    public static class DataBean  implements Serializable {

        public String version_code;
        public String upgrade_point;
        public String app_url;
        //是否静默更新 0：否 1：是
        public int is_upload;
    }
}
