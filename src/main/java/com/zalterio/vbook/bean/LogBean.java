/*
 * Holds a reply whose DataBean carries mobile, id, nickname, access_token and user_photo for one
 * account, all as public fields.
 */
package com.zalterio.vbook.bean;

public class LogBean {

    public int code;
    public String message;
    public String time;
    public int statusCode;
    public DataBean data;


    public static class DataBean {
        public String mobile;
        public int id;
        public String nickname;
        public String access_token;
        public String user_photo;
    }
}
