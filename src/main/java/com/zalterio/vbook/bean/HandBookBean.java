/*
 * Holds a reply whose data is a list of DataBean entries with an id, name, img, telephone,
 * isCurrent int and after_sales string.
 */
package com.zalterio.vbook.bean;

import java.util.List;

public class HandBookBean {

    public int code;
    public String message;
    public String time;
    public int statusCode;
    public List<DataBean> data;

    public static class DataBean {

        public int id;
        public String name;
        public String img;
        public String telephone;
        /**
         * camelCase among snake_case fields; 0 unless set.
         */
        public int isCurrent;
        public String after_sales;
    }
}
