/*
 * Holds a product type's names, id string, code and boxed numeric id in a Serializable DataDTO;
 * the outer class declares no fields.
 */
package com.zalterio.vbook.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TypeNamesBean implements Serializable {

    public static class DataDTO implements Serializable{

        @SerializedName("type_names")
        public String typeNames;
        @SerializedName("id_str")
        public String idStr;
        @SerializedName("pro_type_code")
        public String proTypeCode;
        @SerializedName("pro_type_id")
        public Integer proTypeId;
    }
}
