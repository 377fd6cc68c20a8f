/*
 * Holds a reply whose data is a list of DataBean entries, each with an id, an img string and two
 * link objects. AppUrlBean and WxUrlBean hold the same type/value pair of strings but stay
 * separate classes, one for each JSON key.
 */
package com.zalterio.vbook.bean;

import java.util.List;

public class BnBean {

    public int code;
    public String message;
    public String time;
    public int statusCode;
    public List<DataBean> data;

    public static class DataBean {

        public int id;
        public AppUrlBean app_url;
        public WxUrlBean wx_url;
        public String img;

        public static class AppUrlBean {

            public String type;
            public String value;
        }

        public static class WxUrlBean {

            public String type;
            public String value;
        }
    }
}
