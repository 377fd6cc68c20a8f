package com.zalterio.vbook.bean;

import java.util.List;

/**
 * One page of the home video feed (v1/instruction/home): the items have the fields of a work.
 */
public class ZalteRioListBean {
    public int pageCount;
    public List<CheckBean> list;
}
