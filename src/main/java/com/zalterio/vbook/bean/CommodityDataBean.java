/*
 * Carries the goods detail as private fields exposed only through getters, so code outside the
 * class cannot reassign them once filled. The category comes as three names (type_name,
 * type_name1, type_name2). instruc_types lists the InstrucType entries that build the goods page's
 * tabs.
 */
package com.zalterio.vbook.bean;

import java.util.List;

/**
 * Goods detail of the goods page.
 */
public class CommodityDataBean {
    private int id;
    private String code;
    private String img;
    private String name;
    private String model;
    private String brand_name;
    private String type_name;
    private String type_name1;
    private String type_name2;
    private int collection_count;
    private int is_collection;
    private int share_count;
    private String app_3d_model;
    private int status_3d;
    private int status_virtual;
    /**
     * Null, not empty, when the reply omits it, so code that builds the tabs must check before
     * iterating.
     */
    private List<InstrucType> instruc_types;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getType_name() {
        return type_name;
    }

    public String getType_name1() {
        return type_name1;
    }

    public String getType_name2() {
        return type_name2;
    }

    public int getCollection_count() {
        return collection_count;
    }

    /**
     * Named like a flag but returns the raw int, which is 0 when the key is absent.
     */
    public int is_collection() {
        return is_collection;
    }

    public int getShare_count() {
        return share_count;
    }

    public String getApp_3d_model() {
        return app_3d_model;
    }

    public int getStatus_3d() {
        return status_3d;
    }

    public int getStatus_virtual() {
        return status_virtual;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object.
     */
    public List<InstrucType> getInstruc_types() {
        return instruc_types;
    }
}
