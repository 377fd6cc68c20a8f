/*
 * Maps a user profile response: data holds the id, mobile, birthday, gender as an int, nickname
 * and photo URL.
 */
package com.zalterio.vbook.bean;

public class UserBean {

    public int code;
    public String message;
    public DataBean data;
    public int statusCode;
    public String time;

    public static class DataBean {

        public int id;
        public String mobile;
        public String birthday;
        public int gender;
        public String nickname;
        public String user_photo;
    }
}
