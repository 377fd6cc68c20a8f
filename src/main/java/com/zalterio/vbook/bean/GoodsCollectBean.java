/*
 * Gson-mapped paged reply: DataDTO holds a pageCount and a list of ListDTO rows, and
 * @SerializedName binds every field to its key. Because of that, Java names such as brandId or
 * typeName can be renamed without changing the JSON keys. DataDTO and ListDTO both implement
 * Serializable, so a whole page can be serialized together with its rows.
 */
package com.zalterio.vbook.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GoodsCollectBean implements Serializable {

    public static class DataDTO implements Serializable {
        /**
         * Boxed Integer, so it is null when absent, unlike the int fields in ListDTO, which
         * default to 0.
         */
        @SerializedName("pageCount")
        public Integer pageCount;
        @SerializedName("list")
        public List<ListDTO> list;

        public static class ListDTO implements Serializable{
            @SerializedName("img")
            public String img;
            @SerializedName("id")
            public int id;
            @SerializedName("name")
            public String name;
            @SerializedName("model")
            public String model;
            @SerializedName("brand_id")
            public int brandId;
            @SerializedName("code")
            public String code;
            @SerializedName("type_name")
            public String typeName;
            @SerializedName("instruction_id")
            public int instructionId;
            @SerializedName("updated_at")
            public String updatedAt;
            /**
             * The count arrives twice under separate keys, as the collection_count String and the
             * collection_count_int int.
             */
            @SerializedName("collection_count")
            public String collectionCount;
            @SerializedName("is_delete")
            public int isDelete;
            @SerializedName("collection_count_int")
            public int collectionCountInt;
            @SerializedName("is_online")
            public int isOnline;
            /**
             * status_virtual and status_3d are int flags, each 0 unless set; the Java name
             * status3d drops the underscore, but the key keeps it.
             */
            @SerializedName("status_virtual")
            public int statusVirtual;
            @SerializedName("status_3d")
            public int status3d;
            @SerializedName("brand_name")
            public String brandName;
        }
    }
}
