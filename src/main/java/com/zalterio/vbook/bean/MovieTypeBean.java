/*
 * Gson-mapped DataDTO holding an id and a name, both Strings, so the id is not parsed as a number.
 */
package com.zalterio.vbook.bean;

import com.google.gson.annotations.SerializedName;

public class MovieTypeBean {

    public static class DataDTO {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
    }
}
