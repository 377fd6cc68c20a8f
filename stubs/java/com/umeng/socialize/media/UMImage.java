// Stand-in for Umeng U-Share's com.umeng.socialize.media.UMImage (not served by any registry): an image by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {
    public UMImage(Context context, String url) {
        super(url);
    }
}
