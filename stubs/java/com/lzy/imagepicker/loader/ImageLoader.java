// Stand-in for ImagePicker's com.lzy.imagepicker.loader.ImageLoader (jeasonlzy/ImagePicker, Uri-based fork; not
// served by any registry): how the picker loads an image into a view; the app supplies the implementation.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, Uri uri, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
