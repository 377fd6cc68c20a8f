/*
 * Holds a reply whose DataBean carries one int, is_tips, which is 0 unless set.
 */
package com.zalterio.vbook.bean;

public class NewsBean {

    public int code;
    public String message;
    public String time;
    public int statusCode;
    public DataBean data;

    public static class DataBean {

        public int is_tips;
    }
}
