package com.zalterio.vbook.bean;

import java.util.List;

/**
 * One page of instruction videos of a goods.
 */
public class CommodityAboutBean {
    public int pageCount;
    public List<AboutItem> list;

    public static class AboutItem {
        public int id;
        public String cover_url;
        public int collection_count;
        public String name;
        public int quality_grade;
    }
}
