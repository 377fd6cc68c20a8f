/*
 * Holds a paged reply of ListBean rows, each with describe, nickname, created_at, ids and several
 * int state flags.
 */
package com.zalterio.vbook.bean;

import java.util.List;

public class MsgBeans {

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
            public String describe;
            public String nickname;
            public String created_at;
            /**
             * is_read, is_handle and read_status are separate int keys, each 0 unless set; nothing
             * here keeps them consistent.
             */
            public int is_read;
            public int user_id;
            public int is_handle;
            public int read_status;
        }
    }
}
