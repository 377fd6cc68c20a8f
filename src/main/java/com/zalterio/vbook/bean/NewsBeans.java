/*
 * Holds one reply whose DataBean describes a single record with text, user data, handling state,
 * timestamps and a list of image strings.
 */
package com.zalterio.vbook.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsBeans {

    public int code;
    public String message;
    public String time;
    public int statusCode;
    public DataBean data;

    public static class DataBean {

        public int is_read;
        public int id;
        public String describe;
        public String user_photo;
        public String nickname;
        public String handle_desc;
        public String updated_at;
        public int is_handle;
        /**
         * Both the fastjson and the Gson annotations bind this field to the key default. That word
         * is a Java keyword and cannot be a field name, so either mapper fills service_photo
         * instead.
         */
        @JSONField(name = "default")
        @SerializedName("default")
        public String service_photo;
        public int user_id;
        public String created_at;
        public List<String> feedback_image;

    }
}
