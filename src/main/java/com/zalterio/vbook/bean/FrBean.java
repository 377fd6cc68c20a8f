/*
 * Holds a paged reply of ListBean rows. Each row carries the goods and brand ids together with
 * their names and model, so one row holds both the keys and the labels.
 */
package com.zalterio.vbook.bean;

import java.util.List;

public class FrBean {

    public int code;
    public String message;
    public String time;
    public int statusCode;
    public DataBean data;

    public static class DataBean {

        public int pageCount;
        public List<ListBean> list;

        public static class ListBean {

            public int id;
            public String name;
            public String video_url;
            public String cover_url;
            public String instruction_time;
            /**
             * visit_count and useful_count are Strings rather than ints, so they keep whatever
             * text arrives.
             */
            public String visit_count;
            public int goods_id;
            public String goods_model;
            public String goods_name;
            public int brand_id;
            public String brand_name;
            public String time_len;
            /**
             * is_online and is_examine are int flags, each 0 unless set.
             */
            public int is_online;
            public int is_examine;
            public String updated_at;
            public String nickname;
            public int created_id;
            public String create_user_name;
            public String useful_count;
        }
    }
}
