/*
 * Holds a paged reply of ListBean rows. Each row has video and cover URLs, a quality grade, a time
 * length, int flags and a nested GoodsBean with brand, type, model and image.
 */
package com.zalterio.vbook.bean;

import java.util.List;

public class FormBeanContent {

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
            public GoodsBean goods;
            public String video_url;
            public String cover_url;
            public int quality_grade;
            public String time_len;
            public int is_collection;
            /**
             * A String on the row, separate from the int reply code at the top level.
             */
            public String code;
            /**
             * int, so it is 0 unless set.
             */
            public int screen_type;

            /**
             * isLocal is a camelCase boolean among snake_case fields, and it starts false on every
             * new row.
             */
            public boolean isLocal;

            public static class GoodsBean {

                public String brand_name;
                public int id;
                public String pro_type_name;
                public String model;
                public String img;
            }
        }
    }
}
