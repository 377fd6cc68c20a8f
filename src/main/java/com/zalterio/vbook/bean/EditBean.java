/*
 * Holds a reply whose DataBean carries one string, user_photo, which is null unless set.
 */
package com.zalterio.vbook.bean;

public class EditBean {

    public int code;
    public String message;
    public String time;
    public int statusCode;
    public DataBean data;

    public static class DataBean {

        public String user_photo;
    }
}
