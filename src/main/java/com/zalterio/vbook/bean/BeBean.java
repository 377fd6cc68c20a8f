/*
 * Holds a paged reply. The four status fields sit beside a DataBean that has a pageCount and a
 * list of ListBean rows. Each row carries int ids, cover_url and video_url strings, names and an
 * update time. All members are public and carry no logic.
 */
package com.zalterio.vbook.bean;

import java.util.List;

public class BeBean {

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
            public String cover_url;
            public String video_url;
            public String name;
            public int goods_id;
            public int brand_id;
            public int quality_grade;
            public int time_len;
            public int instruction_type_id;
            public int created_id;
            public String updated_at;
            public String brand_name;
            public String instruct_type_name;
            public String create_user_name;
            /**
             * Kept as a String, unlike the int ids and counts beside it, so the value is stored as
             * text with no numeric parsing.
             */
            public String collection_count;
        }
    }
}
