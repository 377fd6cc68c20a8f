package com.zalterio.vbook.bean;

import java.util.List;

/**
 * One page of ask items of a home list tab.
 */
public class ZalteRioAskBean {
    public int pageCount;
    public List<ZalteRioAskItem> list;
}
