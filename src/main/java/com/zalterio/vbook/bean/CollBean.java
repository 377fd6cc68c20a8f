/*
 * Holds a reply whose DataBean carries one int flag, is_collection, which is 0 unless set.
 */
package com.zalterio.vbook.bean;

public class CollBean {

    public int code;
    public String message;
    public String time;
    public int statusCode;
    public DataBean data;

    public static class DataBean {

        public int is_collection;
    }
}
