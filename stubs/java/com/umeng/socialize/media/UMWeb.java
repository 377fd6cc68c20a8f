// Stand-in for Umeng U-Share's com.umeng.socialize.media.UMWeb (not served by any registry): a web page to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
