package com.zalterio.vbook.bean;

import f.g.f.a0.c_2;

import java.io.Serializable;
import java.util.List;

public class UserCollectBean implements Serializable {

    /**
     * Also used as SearchAllBean.DataDTO.instrucs, so field changes affect search results too.
     */
    public static class DataDTO implements Serializable{

        @c_2("list")
        public List<ListDTO> list;
        /**
         * Boxed, so null when absent; unboxing without a check throws.
         */
        @c_2("pageCount")
        public Integer pageCount;

        /**
         * Serializable for Java serialization; every field is a String or an int.
         */
        public static class ListDTO implements Serializable{

            @c_2("product_type_id1")
            public int  productTypeId1;
            @c_2("product_type_id2")
            public int  productTypeId2;
            @c_2("id")
            public int id;
            @c_2("name")
            public String name;
            @c_2("instru_type")
            public String instruType;
            @c_2("instruction_type_id")
            public int instructionTypeId;
            @c_2("is_goods")
            public int isGoods;
            @c_2("cover_url")
            public String coverUrl;
            @c_2("video_url")
            public String videoUrl;
            @c_2("examine_desc")
            public String examineDesc;
            /**
             * Primitive int flags such as isExamine and isOnline read 0 when absent.
             */
            @c_2("is_examine")
            public int isExamine;
            @c_2("time_len")
            public String timeLen;
            /**
             * String count; the int counterpart is collectionCountInt below, which needs no
             * parsing.
             */
            @c_2("collection_count")
            public String collectionCount;
            @c_2("nickname")
            public String nickname;
            @c_2("collection_count_int")
            public int collectionCountInt;
            @c_2("updated_at")
            public String updatedAt;
            @c_2("instruction_time")
            public String instructionTime;
            @c_2("create_user_name")
            public String createUserName;
            @c_2("created_id")
            public int createdId;
            @c_2("goods_name")
            public String goodsName;
            @c_2("brand_name")
            public String brandName;
            @c_2("goods_model")
            public String goodsModel;
            @c_2("brand_id")
            public int brandId;
            @c_2("goods_id")
            public int goodsId;
            @c_2("product_type_id")
            public int productTypeId;
            @c_2("type_name")
            public String typeName;
            @c_2("quality_grade")
            public int qualityGrade;
            @c_2("is_online")
            public int isOnline;
        }
    }
}
