/*
 * Maps a paged list response: data holds pageCount and a list of ListBean entries, each describing
 * one video item with its goods, brand and creator details. Field names match the JSON keys
 * directly, since no annotations rename them.
 */
package com.zalterio.vbook.bean;

import java.util.List;

public class SrBean {

    public int code;
    public String message;
    public DataBean data;
    public int statusCode;
    public String time;

    public static class DataBean {

        public int pageCount;
        public List<ListBean> list;

        public static class ListBean {

            public int id;
            public String name;
            public String cover_url;
            public String video_url;
            public String time_len;
            /**
             * useful_count and visit_count arrive as strings, unlike the int counters in
             * StateBean.
             */
            public String useful_count;
            public String visit_count;
            public String nickname;
            public int weight;
            public String updated_at;
            public String instruction_time;
            public String create_user_name;
            public int created_id;
            public String goods_name;
            public String brand_name;
            public String goods_model;
            public int brand_id;
            public int goods_id;
        }
    }
}
