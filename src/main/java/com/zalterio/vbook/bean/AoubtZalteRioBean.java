/*
 * Holds a goods-grid card whose public fields are all set by one constructor. The constructor
 * takes its six values in field order, with cover_url first and goods_id last.
 */
package com.zalterio.vbook.bean;

/**
 * A card of the goods page grid.
 */
public class AoubtZalteRioBean {
    public String cover_url;
    public int collection_count;
    public String name;
    public int quality_grade;
    public int id;
    public int goods_id;

    /**
     * id and goods_id are both ints, so passing them in swapped order compiles without error and
     * gives a wrong card.
     */
    public AoubtZalteRioBean(String cover_url, int collection_count, String name, int quality_grade, int id, int goods_id) {
        this.cover_url = cover_url;
        this.collection_count = collection_count;
        this.name = name;
        this.quality_grade = quality_grade;
        this.id = id;
        this.goods_id = goods_id;
    }
}
