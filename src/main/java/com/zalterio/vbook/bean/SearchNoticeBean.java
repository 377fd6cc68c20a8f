package com.zalterio.vbook.bean;

import f.g.f.a0.c_2;

public class SearchNoticeBean {

    @c_2("data")
    public DataDTO data;

    /**
     * All three strings stay null when absent; callers must null-check.
     */
    public static class DataDTO {
        @c_2("search_default")
        public String searchDefault;
        @c_2("search_notice")
        public String searchNotice;
        @c_2("name")
        public String name;
    }
}
