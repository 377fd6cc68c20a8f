/*
 * Gson-mapped types for a category reply: DataDTO pairs a ProTypesDTO record with a BrandDTO
 * record, and @SerializedName binds each field to its key. The outer class has no fields, and its
 * Serializable applies only to itself, not to its static nested types.
 */
package com.zalterio.vbook.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CateBean implements Serializable {

    public static class DataDTO {
        @SerializedName("pro_types")
        public ProTypesDTO proTypes;
        @SerializedName("brand")
        public BrandDTO brand;

        public static class ProTypesDTO {
            /**
             * Boxed Integer, so it is null rather than 0 when the key is missing, and unboxing it
             * then throws NullPointerException.
             */
            @SerializedName("pro_type_id")
            public Integer proTypeId;
            @SerializedName("type_names")
            public String typeNames;
            @SerializedName("id_str")
            public String idStr;
            @SerializedName("pro_type_code")
            public String proTypeCode;
        }

        public static class BrandDTO {
            @SerializedName("name")
            public String name;
            @SerializedName("id")
            public Integer id;
        }
    }
}
