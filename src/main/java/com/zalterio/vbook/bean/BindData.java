/*
 * Holds a reply whose DataBean carries two int flags, is_register and is_bind, each 0 unless set.
 */
package com.zalterio.vbook.bean;

public class BindData {

    public int code;
    public String message;
    public String time;
    public int statusCode;
    public DataBean data;

    public static class DataBean {

        public int is_register;
        public int is_bind;
    }
}
