/*
 * Maps a response whose data object holds a plain list of label strings under the key list.
 */
package com.zalterio.vbook.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchLabelBean implements Serializable {

    @SerializedName("data")
    public DataDTO data;

    public static class DataDTO {
        @SerializedName("list")
        public List<String> list;
    }
}
