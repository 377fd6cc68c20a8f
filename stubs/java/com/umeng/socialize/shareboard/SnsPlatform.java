// Stand-in for Umeng U-Share's com.umeng.socialize.shareboard.SnsPlatform (not served by any registry): one
// button of the share board; mPlatform is null for a custom button, which is known by mKeyword.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public String mShowWord;
    public String mKeyword;
    public String mIcon;
    public String mGrayIcon;
    public int mIndex;
    public SHARE_MEDIA mPlatform;
}
