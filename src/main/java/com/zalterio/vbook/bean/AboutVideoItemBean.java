/*
 * Holds one related-video card as private fields with getters only; nothing in this class writes
 * them, so they keep Java defaults (0 for ints, null for strings) unless the reply fills them.
 */
package com.zalterio.vbook.bean;

/**
 * A related video card.
 */
public class AboutVideoItemBean {
    private int id;
    private int goods_id;
    private String name;
    private String cover_url;
    private int collection_count;
    private int quality_grade;

    public int getId() {
        return id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public int getCollection_count() {
        return collection_count;
    }

    public int getQuality_grade() {
        return quality_grade;
    }
}
