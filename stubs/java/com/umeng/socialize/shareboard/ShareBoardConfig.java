// Stand-in for Umeng U-Share's com.umeng.socialize.shareboard.ShareBoardConfig (not served by any registry).
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    private String titleText;

    public ShareBoardConfig setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public String getTitleText() {
        return titleText;
    }
}
