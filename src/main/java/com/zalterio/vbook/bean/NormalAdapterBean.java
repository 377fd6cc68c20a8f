package com.zalterio.vbook.bean;

/** A plain settings row. */
public class NormalAdapterBean extends SettingAdapterBean {

    public NormalAdapterBean(String item) {
        super(item);
    }
}
