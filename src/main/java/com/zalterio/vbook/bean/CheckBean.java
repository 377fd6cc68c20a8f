/*
 * Mirrors one work record as plain public fields named after the JSON keys, with no getters,
 * defaults or checks. A key missing from the reply leaves its int at 0 and its string null.
 */
package com.zalterio.vbook.bean;

/**
 * One work (instruction video) as v1/instruction returns it: the same JSON keys as
 * PubInfoBean.DataDTO. is_examine: 1 reviewing, 2 passed, 3 rejected; quality_grade: 1 choice,
 * 2 recommended.
 */
public class CheckBean {
    public int id;
    public String id_str;
    public String name;
    public String code;
    public String cover_url;
    public String video_url;
    public String instruction_time;
    public String time_len;
    public int quality_grade;
    public int instruction_type_id;
    public String instruction_type;
    /**
     * Each counter comes twice, as text here and as an int in the matching _int field (likewise
     * for visit and share). Nothing in the class derives one from the other, so a reader picks the
     * form it needs.
     */
    public String collection_count;
    public int collection_count_int;
    public String visit_count;
    public int visit_count_int;
    public String share_count;
    public int share_count_int;
    public int is_collection;
    public int is_examine;
    public String examine_desc;
    public int brand_id;
    public String brand_name;
    public String product_type_code;
    public String product_type_name;
    public String product_type_img;
    public int product_type_id;
    public String nickname;
    public String type_names;
    public int width;
    public int height;
    /**
     * The nested goods summary stays null unless the reply carries a goods object.
     */
    public Goods goods;

    public static class Goods {
        public int id;
        public String model;
        public String name;
        public String brand_name;
        public String app_3d_model;
        public int status_3d;
        public int status_virtual;
        public String img;
    }
}
