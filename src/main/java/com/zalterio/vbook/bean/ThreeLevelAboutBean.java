package com.zalterio.vbook.bean;

import java.util.List;

/**
 * One page of instruction videos of a third-level category.
 */
public class ThreeLevelAboutBean {
    public int pageCount;
    public List<CommodityAboutBean.AboutItem> list;
}
