// Stand-in for Umeng U-Share's com.umeng.socialize.media.UMMin (not served by any registry): a WeChat mini
// program page to share (web page URL for old clients, page path, mini program id).
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    private String path;
    private String userName;

    public UMMin(String url) {
        super(url);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
