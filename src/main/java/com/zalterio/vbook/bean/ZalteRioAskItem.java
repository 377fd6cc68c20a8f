package com.zalterio.vbook.bean;

/**
 * An ask item: a question with its video and the goods it is about.
 */
public class ZalteRioAskItem {
    public int id;
    public String question;
    public String name;
    public String video_url;
    public String cover_url;
    public int screen_type;
    public int is_collection;
    /**
     * True once video_url has been replaced by its local proxy address.
     */
    public boolean isLocal;
    public Goods goods = new Goods();

    public static class Goods {
        public int id;
        public String brand_name;
        public String pro_type_name;
        public String model;
        public String img;
        public int status_3d;
        public int has_pdf;
    }
}
