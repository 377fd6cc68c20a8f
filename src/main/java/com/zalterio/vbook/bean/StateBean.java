/*
 * Maps a detail response for one item: data carries its video, cover, counters and review state,
 * with the related product nested in GoodsBean.
 */
package com.zalterio.vbook.bean;

import java.io.Serializable;

public class StateBean implements Serializable {

    public int code;
    public String message;
    public DataBean data;
    public int statusCode;
    public String time;

    public static class DataBean {

        public int id;
        public String type_names;
        public String brand_name;
        public String id_str;
        public int pro_type_id;
        public String product_type_code;
        public String name;
        public String cover_url;
        public String video_url;
        public String time_len;
        public int goods_id;
        /**
         * Counters here are ints with an _int suffix, unlike the string counts in SrBean.
         */
        public int useful_count_int;
        public int visit_count_int;
        public String nickname;
        public String instruction_time;
        /**
         * is_collec and is_useful hold the item's collection and useful state as ints.
         */
        public int is_collec;
        public int is_useful;
        public String examine_desc;
        public int is_examine;
        /**
         * goods nests the product record, repeating id, name and pro_type_id at that level.
         */
        public GoodsBean goods;

        public static class GoodsBean {

            public int id;
            public String name;
            public String img;
            public String model;
            public int pro_type_id;
        }
    }
}
