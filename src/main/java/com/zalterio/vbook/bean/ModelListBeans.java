/*
 * Holds a paged reply of ListBean rows, each with ids, names, model and brand data, 3D model
 * strings, timestamps and int flags.
 */
package com.zalterio.vbook.bean;

import java.util.List;

public class ModelListBeans {

    public int code;
    public String message;
    public String time;
    public int statusCode;
    public DataBean data;

    public static class DataBean {

        public int pageCount;
        public List<ListBean> list;

        public static class ListBean {

            public int id;
            public String name;
            public String img;
            public int brand_id;
            public String brand_name;
            public String updated_at;
            public String model;
            public int is_collection;
            public int collection_count;
            public int status_3d;
            public int pro_type_id;
            public String code;
            public int pro_type_id1;
            public int pro_type_id2;
            public String created_at;
            /**
             * Two model strings sit side by side, h5_3d_model and app_3d_model, each under its own
             * key.
             */
            public String h5_3d_model;
            public String app_3d_model;
            public String model_domain;
            public String brand_code;
            public String pro_type_code;
            /**
             * A String, while collection_count in the same row is an int, so the two counts arrive
             * in different forms.
             */
            public String share_count;
            public int from_id;
            public int updated_id;
            public int status_virtual;
            /**
             * is_delete, like status_virtual and status_3d, is an int flag that is 0 unless set.
             */
            public int is_delete;
        }
    }
}
