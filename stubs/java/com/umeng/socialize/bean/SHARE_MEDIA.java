// Stand-in for Umeng U-Share's com.umeng.socialize.bean.SHARE_MEDIA (not served by any registry): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("朋友圈"),
    SINA("微博"),
    QQ("QQ"),
    QZONE("QQ空间"),
    SMS("短信"),
    DINGTALK("钉钉");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    public String getShowWord() {
        return showWord;
    }
}
