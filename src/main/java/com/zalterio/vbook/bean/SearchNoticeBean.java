/*
 * Maps a response whose data object carries the search_default, search_notice and name strings,
 * with annotations mapping snake_case keys to camelCase fields.
 */
package com.zalterio.vbook.bean;

import com.google.gson.annotations.SerializedName;

public class SearchNoticeBean {

    @SerializedName("data")
    public DataDTO data;

    public static class DataDTO {
        @SerializedName("search_default")
        public String searchDefault;
        @SerializedName("search_notice")
        public String searchNotice;
        @SerializedName("name")
        public String name;
    }
}
