package com.zalterio.vbook.bean;

import f.g.f.a0.c_2;

import java.io.Serializable;
import java.util.List;

public class SearchLabelBean implements Serializable {

    @c_2("data")
    public DataDTO data;

    public static class DataDTO {
        /**
         * Null when the payload has no list; check before iterating.
         */
        @c_2("list")
        public List<String> list;
    }
}
