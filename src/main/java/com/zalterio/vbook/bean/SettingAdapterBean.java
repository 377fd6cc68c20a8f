package com.zalterio.vbook.bean;

/** One row of the settings screen: its title. */
public class SettingAdapterBean {

    private final String item;

    public SettingAdapterBean(String item) {
        this.item = item;
    }

    public String getItem() {
        return item;
    }
}
