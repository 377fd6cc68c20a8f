/*
 * Holds a paged reply: DataBean has a pageCount, a loadMore flag and ListBean rows with ids, URLs,
 * names, times and creator names.
 */
package com.zalterio.vbook.bean;

import java.util.List;

public class DtListBean {

    public int code;
    public String message;
    public String time;
    public int statusCode;
    public DataBean data;

    public static class DataBean {

        public int pageCount;
        /**
         * False unless set.
         */
        public boolean loadMore;
        public List<ListBean> list;

        public static class ListBean {

            public int id;
            public String cover_url;
            public String video_url;
            public String name;
            public int goods_id;
            /**
             * time_len is a String here rather than the int used in BeBean, so the value stays as
             * text.
             */
            public String time_len;
            public String instruction_time;
            public String updated_at;
            public String nickname;
            public String create_user_name;

        }
    }
}
