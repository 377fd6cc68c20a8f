/*
 * Describes a category tree: DataDTO holds a first list of top-level entries and a list of entries
 * that each nest their own third level. Every level reuses the same id, img and name fields, and
 * the outer class declares no fields.
 */
package com.zalterio.vbook.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TypeBean {


    public static class DataDTO {
        @SerializedName("list")
        public List<ListDTO> list;
        /**
         * first entries carry no children, unlike ListDTO, which nests third.
         */
        @SerializedName("first")
        public List<FirstDTO> first;

        public static class ListDTO {
            /**
             * id is a boxed Integer, so a missing key leaves it null rather than 0.
             */
            @SerializedName("id")
            public Integer id;
            @SerializedName("img")
            public String img;
            @SerializedName("name")
            public String name;
            @SerializedName("third")
            public List<ThirdDTO> third;

            public static class ThirdDTO {
                @SerializedName("id")
                public Integer id;
                @SerializedName("img")
                public String img;
                @SerializedName("name")
                public String name;
            }
        }

        public static class FirstDTO {
            @SerializedName("id")
            public Integer id;
            @SerializedName("img")
            public String img;
            @SerializedName("name")
            public String name;
        }
    }
}
