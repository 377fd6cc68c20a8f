package com.zalterio.vbook.bean;

/** The update row: a badge and the new version while the tips report one. */
public class UpdateAdapterBean extends SettingAdapterBean {

    private final String version;
    private final TipsInfoBean showNotice;

    public UpdateAdapterBean(String version, String item, TipsInfoBean showNotice) {
        super(item);
        this.version = version;
        this.showNotice = showNotice;
    }

    public String getVersion() {
        return version;
    }

    public TipsInfoBean getShowNotice() {
        return showNotice;
    }
}
