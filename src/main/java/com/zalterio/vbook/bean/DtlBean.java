/*
 * Holds one detail reply. Its DataBean carries ids, URLs, times, counts and flags for a single
 * record, plus a nested GoodsBean with the goods id, name, type id, model and image.
 */
package com.zalterio.vbook.bean;

public class DtlBean {

    public int code;
    public String message;
    public String time;
    public int statusCode;
    public DataBean data;

    public static class DataBean {

        public int id;
        /**
         * The id is held twice, as the int id and as the id_str string under a separate key;
         * nothing here keeps the two in step.
         */
        public String id_str;
        public int goods_id;
        public String name;
        public String video_url;
        public String cover_url;
        public String instruction_time;
        public String time_len;
        public int visit_count_int;
        public int useful_count_int;
        /**
         * is_useful, is_examine and is_collec are int flags, each 0 unless set.
         */
        public int is_useful;
        public int is_examine;
        public String examine_desc;
        public int is_collec;
        public int pro_type_id;
        public String brand_name;
        public String product_type_code;
        public String nickname;
        public GoodsBean goods;
        public String type_names;
        /**
         * isFirst is a camelCase boolean among snake_case fields, and it starts false on every
         * instance.
         */
        public boolean isFirst;

        public static class GoodsBean {

            public int id;
            public String name;
            public int pro_type_id;
            public String model;
            public String img;
        }
    }
}
