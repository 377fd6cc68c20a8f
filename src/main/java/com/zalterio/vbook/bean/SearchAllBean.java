/*
 * Groups three search result sets under the JSON keys models, instrucs and pdfs, reusing
 * GoodsCollectBean and UserCollectBean page types; only the nested DataDTO carries data.
 */
package com.zalterio.vbook.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchAllBean implements Serializable {


    public static class DataDTO {

        @SerializedName("models")
        public GoodsCollectBean.DataDTO models;
        @SerializedName("instrucs")
        public UserCollectBean.DataDTO instrucs;
        @SerializedName("pdfs")
        public GoodsCollectBean.DataDTO pdfs;

    }
}
