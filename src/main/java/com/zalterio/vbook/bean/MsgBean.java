/*
 * Holds a reply whose DataBean carries one string, sign, which is null unless set.
 */
package com.zalterio.vbook.bean;

public class MsgBean {

    public int code;
    public String message;
    public String time;
    public int statusCode;
    public DataBean data;

    public static class DataBean {

        public String sign;
    }
}
