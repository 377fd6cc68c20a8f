package com.zalterio.vbook.bean;

/**
 * Reply of the guide brand search: the position of the matching handbook, or -1 for no match.
 */
public class BrandSearchBean {
    public int index = -1;

    public int getIndex() {
        return index;
    }
}
