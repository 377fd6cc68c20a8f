package com.zalterio.vbook.bean;

import java.util.List;

/**
 * Home header data: the search-box hints and the category shortcuts (King Kong row).
 */
public class KingKongType {
    public List<String> placeholder;
    public List<TypeListBean> type_list;

    public static class TypeListBean {
        public int type;
        public String name;
        public String img;
    }
}
