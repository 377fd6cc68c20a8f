/*
 * Holds the detail of an instruction and of its goods as private fields with getters. The class
 * has one setter, set_collection, and the nested Goods class has none. The annotation on url3d
 * maps a JSON key that starts with a digit, which a Java field name cannot do. Callers check id
 * for null before unboxing it, and check goods_id to tell a removed item from one with no video.
 */
package com.zalterio.vbook.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Detail of an instruction (video) and of its goods (3D page, PDF manual, AR model). id is null
 * when the goods has no video; a null id with goods_id 0 means the content was removed.
 */
public class ZalteRioDetailBean {
    /**
     * Integer rather than int, so a missing key stays null. Assigning a null id to an int throws
     * NullPointerException.
     */
    private Integer id;
    /**
     * A plain int, so an absent key reads 0. Per the class comment, a null id with goods_id 0
     * means the content was removed.
     */
    private int goods_id;
    private String brand_name;
    private String type_name;
    private String code;
    /**
     * A Java name cannot start with a digit, so Gson maps the key 3d_url onto url3d through this
     * annotation.
     */
    @SerializedName("3d_url")
    private String url3d;
    private String name;
    private String video_url;
    private String cover_url;
    private int screen_type;
    private int is_collection;
    private String nickname;
    private String instruction_time;
    private Goods goods;

    public Integer getId() {
        return id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getType_name() {
        return type_name;
    }

    public String getCode() {
        return code;
    }

    public String get3d_url() {
        return url3d;
    }

    public String getName() {
        return name;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public int getScreen_type() {
        return screen_type;
    }

    /**
     * Returns the raw int of the favourite flag, not a boolean.
     */
    public int is_collection() {
        return is_collection;
    }

    /**
     * The only setter, so is_collection is the one top-level field a caller can change after
     * parsing.
     */
    public void set_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public String getNickname() {
        return nickname;
    }

    public String getInstruction_time() {
        return instruction_time;
    }

    public Goods getGoods() {
        return goods;
    }

    public static class Goods {
        private int id;
        private String name;
        private String model;
        private String img;
        private String code;
        private String pdf;
        private int pdf_id;
        /**
         * Stays null when the key is absent, and getPdf_img returns this list itself, not a copy.
         */
        private List<String> pdf_img;
        private int pdf_display;
        /**
         * is_coll_pdf and is_coll_3d are raw int flags kept apart from the top-level
         * is_collection, and they have no setters.
         */
        private int is_coll_pdf;
        private int is_coll_3d;
        /**
         * status_3d, status_pdf and status_virtual are raw ints that stay 0 when their keys are
         * absent.
         */
        private int status_3d;
        private int status_pdf;
        private int status_virtual;
        private String app_3d_model;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getModel() {
            return model;
        }

        public String getImg() {
            return img;
        }

        public String getCode() {
            return code;
        }

        public String getPdf() {
            return pdf;
        }

        public int getPdf_id() {
            return pdf_id;
        }

        public List<String> getPdf_img() {
            return pdf_img;
        }

        public int getPdf_display() {
            return pdf_display;
        }

        public int is_coll_pdf() {
            return is_coll_pdf;
        }

        public int is_coll_3d() {
            return is_coll_3d;
        }

        public int getStatus_3d() {
            return status_3d;
        }

        public int getStatus_pdf() {
            return status_pdf;
        }

        public int getStatus_virtual() {
            return status_virtual;
        }

        public String getApp_3d_model() {
            return app_3d_model;
        }
    }
}
