/*
 * Holds a two-level list in which each DataBean groups ListBean rows under a domain string.
 */
package com.zalterio.vbook.bean;

import java.util.List;

public class BrBean {

    public int code;
    public String message;
    public String time;
    public int statusCode;
    public List<DataBean> data;

    public static class DataBean {

        /**
         * Preset to 1 here and to 2 in ListBean, so the two row kinds carry distinct viewType
         * values unless the reply supplies its own.
         */
        public int viewType =1;
        public String domain;
        public List<ListBean> list;

        public static class ListBean {

            public int viewType=2;
            public int id;
            public String name;
            public String domain;
        }
    }
}
