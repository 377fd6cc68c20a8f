/*
 * Holds one reply whose DataBean describes a single record with brand, model, type names, counts
 * and flags, plus a list of InstrucTypesBean entries of name, id and key.
 */
package com.zalterio.vbook.bean;

import java.util.List;

public class ModelBean {

    public int code;
    public String message;
    public String time;
    public int statusCode;
    public DataBean data;

    public static class DataBean {

        public String name;
        public int id;
        public String img;
        public int brand_id;
        public String brand_name;
        public int share_count;
        public String model;
        public int is_collection;
        public int collection_count;
        /**
         * app_3d_model is a String, while status_3d is an int flag that is 0 unless set.
         */
        public String app_3d_model;
        public int status_3d;
        public int pro_type_id;
        public int pro_type_id1;
        public int pro_type_id2;
        public String type_name;
        public String code;
        public String type_name1;
        public String type_name2;
        public int status_virtual;
        /**
         * Null unless the reply supplies the list, so a caller must check it before iterating.
         */
        public List<InstrucTypesBean> instruc_types;

        public static class InstrucTypesBean {

            public String name;
            public int id;
            public String key;
        }
    }


}
