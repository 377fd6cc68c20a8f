package com.zalterio.vbook.bean;

import f.g.f.a0.c_2;

import java.io.Serializable;

public class SearchAllBean implements Serializable {


    /**
     * models and pdfs share GoodsCollectBean.DataDTO; changing that type changes both sections.
     */
    public static class DataDTO {

        @c_2("models")
        public GoodsCollectBean.DataDTO models;
        @c_2("instrucs")
        public UserCollectBean.DataDTO instrucs;
        @c_2("pdfs")
        public GoodsCollectBean.DataDTO pdfs;

    }
}
