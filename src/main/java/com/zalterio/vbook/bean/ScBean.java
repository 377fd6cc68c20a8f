/*
 * Holds a response envelope whose data part carries a single is_collection integer flag.
 */
package com.zalterio.vbook.bean;

public class ScBean {

    public int code;
    public String message;
    public DataBean data;
    public int statusCode;
    public String time;

    public static class DataBean {
        public int is_collection;
    }
}
