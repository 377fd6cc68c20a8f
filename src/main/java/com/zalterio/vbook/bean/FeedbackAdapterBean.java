package com.zalterio.vbook.bean;

/** The feedback row: a dot while the tips report an unread reply. */
public class FeedbackAdapterBean extends SettingAdapterBean {

    private TipsInfoBean showNotice;

    public FeedbackAdapterBean(String item, TipsInfoBean showNotice) {
        super(item);
        this.showNotice = showNotice;
    }

    public TipsInfoBean getShowNotice() {
        return showNotice;
    }

    public void setShowNotice(TipsInfoBean showNotice) {
        this.showNotice = showNotice;
    }
}
