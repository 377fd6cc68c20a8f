/*
 * Gson-mapped reply whose DataDTO describes one record in detail. It holds ids, name, code, cover
 * and video URLs, counts, review state, brand and product-type data, a nested GoodsDTO, and a
 * width and height. @SerializedName binds every field to its key, so Java names can change freely
 * while the keys must stay.
 */
package com.zalterio.vbook.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PubInfoBean implements Serializable {

    @SerializedName("code")
    public Integer code;
    @SerializedName("message")
    public String message;
    @SerializedName("time")
    public String time;
    @SerializedName("statusCode")
    public Integer statusCode;
    @SerializedName("data")
    public DataDTO data;


    public static class DataDTO {
        /**
         * Boxed Integer fields like this one are null when their key is absent, and unboxing one
         * into an int throws NullPointerException. The int fields, such as instructionTypeId,
         * width and height, read 0 instead.
         */
        @SerializedName("id")
        public Integer id;
        @SerializedName("id_str")
        public String idStr;
        @SerializedName("name")
        public String name;
        @SerializedName("code")
        public String code;
        @SerializedName("cover_url")
        public String coverUrl;
        @SerializedName("video_url")
        public String videoUrl;
        @SerializedName("instruction_time")
        public String instructionTime;
        @SerializedName("time_len")
        public String timeLen;
        @SerializedName("quality_grade")
        public Integer qualityGrade;
        @SerializedName("instruction_type_id")
        public int instructionTypeId;
        /**
         * Counts arrive twice under separate keys: collection_count, visit_count and share_count
         * as Strings, and their _int variants as Integer. Nothing here keeps each pair in step.
         */
        @SerializedName("collection_count")
        public String collectionCount;
        @SerializedName("visit_count")
        public String visitCount;
        @SerializedName("visit_count_int")
        public Integer visitCountInt;
        @SerializedName("collection_count_int")
        public Integer collectionCountInt;
        @SerializedName("share_count")
        public String shareCount;
        @SerializedName("share_count_int")
        public Integer shareCountInt;
        @SerializedName("is_collection")
        public Integer isCollection;
        @SerializedName("is_examine")
        public Integer isExamine;
        @SerializedName("examine_desc")
        public String examineDesc;
        @SerializedName("brand_id")
        public Integer brandId;
        @SerializedName("brand_name")
        public String brandName;
        @SerializedName("product_type_code")
        public String productTypeCode;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("product_type_name")
        public String productTypeName;
        @SerializedName("product_type_img")
        public String productTypeImg;
        @SerializedName("product_type_id")
        public Integer productTypeId;
        @SerializedName("goods")
        public GoodsDTO goods;
        @SerializedName("type_names")
        public String typeNames;
        /**
         * The key instru_type differs from the Java name instructionType, so the annotation is the
         * only place the key appears.
         */
        @SerializedName("instru_type")
        public String instructionType;
        /**
         * width and height are ints that default to 0 when their keys are missing.
         */
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;

        public static class GoodsDTO {
            @SerializedName("id")
            public int id;
            @SerializedName("model")
            public String model;
            @SerializedName("name")
            public String name;
            @SerializedName("brand_name")
            public String brandName;
            @SerializedName("app_3d_model")
            public String app3dModel;
            /**
             * status_3d maps to status3d and status_virtual to statusVirtual; both are boxed and
             * null when absent.
             */
            @SerializedName("status_3d")
            public Integer status3d;
            @SerializedName("status_virtual")
            public Integer statusVirtual;
            @SerializedName("img")
            public String img;
        }
    }
}
