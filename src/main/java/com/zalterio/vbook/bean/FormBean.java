/*
 * Holds a reply whose data is a list of DataBean entries, each with a name, an img string and an
 * int type.
 */
package com.zalterio.vbook.bean;

import java.util.List;

public class FormBean {

    public int code;
    public String message;
    public String time;
    public int statusCode;
    public List<DataBean> data;

    public static class DataBean {

        public String name;
        public String img;
        public int type;
    }
}
