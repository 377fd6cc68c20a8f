package com.zalterio.vbook.bean;

/**
 * A chip of an ask row: icon, label and the detail page it opens.
 */
public class ZalteRioItemTypeBean {
    public int iconRes;
    public String label;
    public int type;

    public ZalteRioItemTypeBean(int iconRes, String label, int type) {
        this.iconRes = iconRes;
        this.label = label;
        this.type = type;
    }
}
