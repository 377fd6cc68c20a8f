/*
 * Gson-mapped list reply in which DataDTO wraps a list of ListDTO product rows. @SerializedName
 * binds each field to its key, so a Java name can change while the JSON key stays fixed.
 */
package com.zalterio.vbook.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommodityBean implements Serializable {

    public static class DataDTO {

        @SerializedName("list")
        public List<ListDTO> list;

        /**
         * Only this row type and the field-less outer class implement Serializable; DataDTO does
         * not.
         */
        public static class ListDTO implements Serializable  {
            @SerializedName("id")
            public Integer id;
            @SerializedName("name")
            public String name;
            @SerializedName("model")
            public String model;
            @SerializedName("pro_type_id")
            public Integer proTypeId;
            /**
             * pro_type_ids is a String beside the single Integer type ids, so it keeps whatever
             * text the reply sends.
             */
            @SerializedName("pro_type_ids")
            public String proTypeIds;
            @SerializedName("pro_type_id1")
            public Integer proTypeId1;
            @SerializedName("pro_type_id2")
            public Integer proTypeId2;
            @SerializedName("brand_id")
            public Integer brandId;
            @SerializedName("img")
            public String img;
        }
    }
}
