package com.zalterio.vbook.bean;

import f.g.f.a0.c_2;

import java.io.Serializable;

public class TypeNamesBean implements Serializable {

    public static class DataDTO implements Serializable{

        @c_2("type_names")
        public String typeNames;
        @c_2("id_str")
        public String idStr;
        @c_2("pro_type_code")
        public String proTypeCode;
        /**
         * Boxed, so null when absent; unboxing it to int would throw.
         */
        @c_2("pro_type_id")
        public Integer proTypeId;
    }
}
