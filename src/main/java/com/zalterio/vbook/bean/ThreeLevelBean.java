/*
 * Read-only category detail filled from outside and exposed only through getters. Three names make
 * up the category path, and instruc_types lists its instruction types.
 */
package com.zalterio.vbook.bean;

import java.util.List;

/**
 * A third-level product category with its path and instruction types.
 */
public class ThreeLevelBean {
    private String product_type_id1_name;
    private String product_type_id2_name;
    private String product_type_id_name;
    private List<InstrucType> instruc_types;

    public String getProduct_type_id1_name() {
        return product_type_id1_name;
    }

    public String getProduct_type_id2_name() {
        return product_type_id2_name;
    }

    public String getProduct_type_id_name() {
        return product_type_id_name;
    }

    /**
     * Returns the stored list itself, or null if the reply had none.
     */
    public List<InstrucType> getInstruc_types() {
        return instruc_types;
    }
}
