package com.zalterio.vbook.bean;

import java.util.List;

/**
 * One page of videos related to a goods or an instruction.
 */
public class AboutVideoListBean {
    private int pageCount;
    private List<AboutVideoItemBean> list;

    public int getPageCount() {
        return pageCount;
    }

    public List<AboutVideoItemBean> getList() {
        return list;
    }
}
