/*
 * Maps one page of instruction entries: DataDTO holds the list and a boxed pageCount. Each ListDTO
 * entry carries its type ids, media URLs, review state, counters, creator and linked goods
 * details. SearchAllBean reuses DataDTO for its instrucs results, so renaming a key here changes
 * that response too. Annotations map the snake_case JSON keys to camelCase fields.
 */
package com.zalterio.vbook.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserCollectBean implements Serializable {

    public static class DataDTO implements Serializable{

        @SerializedName("list")
        public List<ListDTO> list;
        /**
         * pageCount is a boxed Integer, so it is null when the key is absent, while the int fields
         * in ListDTO fall back to 0.
         */
        @SerializedName("pageCount")
        public Integer pageCount;

        public static class ListDTO implements Serializable{

            /**
             * Two numbered product type ids sit beside a plain productTypeId further down; all
             * three are separate keys.
             */
            @SerializedName("product_type_id1")
            public int  productTypeId1;
            @SerializedName("product_type_id2")
            public int  productTypeId2;
            @SerializedName("id")
            public int id;
            @SerializedName("name")
            public String name;
            @SerializedName("instru_type")
            public String instruType;
            @SerializedName("instruction_type_id")
            public int instructionTypeId;
            /**
             * is_goods, is_examine and is_online are plain ints, so an absent key reads as 0.
             */
            @SerializedName("is_goods")
            public int isGoods;
            @SerializedName("cover_url")
            public String coverUrl;
            @SerializedName("video_url")
            public String videoUrl;
            @SerializedName("examine_desc")
            public String examineDesc;
            @SerializedName("is_examine")
            public int isExamine;
            @SerializedName("time_len")
            public String timeLen;
            /**
             * The count comes twice: as a string here and as an int in collectionCountInt below.
             */
            @SerializedName("collection_count")
            public String collectionCount;
            @SerializedName("nickname")
            public String nickname;
            @SerializedName("collection_count_int")
            public int collectionCountInt;
            @SerializedName("updated_at")
            public String updatedAt;
            @SerializedName("instruction_time")
            public String instructionTime;
            @SerializedName("create_user_name")
            public String createUserName;
            @SerializedName("created_id")
            public int createdId;
            @SerializedName("goods_name")
            public String goodsName;
            @SerializedName("brand_name")
            public String brandName;
            @SerializedName("goods_model")
            public String goodsModel;
            @SerializedName("brand_id")
            public int brandId;
            @SerializedName("goods_id")
            public int goodsId;
            @SerializedName("product_type_id")
            public int productTypeId;
            @SerializedName("type_name")
            public String typeName;
            @SerializedName("quality_grade")
            public int qualityGrade;
            @SerializedName("is_online")
            public int isOnline;
        }
    }
}
