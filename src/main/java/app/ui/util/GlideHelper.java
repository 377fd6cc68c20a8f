/*
 * Static shortcuts that start a Glide load of a URL into an ImageView. Each pairs a bundled
 * placeholder, shown while loading, with an error image shown on failure. The variants differ only
 * in how the image is shaped: a circle crop, no transform, or a center crop with rounded corners.
 * The rounded variant also bypasses the memory cache.
 */
package app.ui.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalterio.vbook.R;

/**
 * @description Glide图片加载工具类
 */

public class GlideHelper {
    public static void loadCircleImage(Context context, ImageView imageView, String url) {
        // The error fallback is its own request for the placeholder resource with the same circle
        // crop, so a failed load still shows a round image rather than the square drawable.
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.ic_moive_loading_default)
                .error(Glide.with(context).load(R.mipmap.ic_moive_loading_default).apply(RequestOptions.bitmapTransform(new CircleCrop())))
                .into(imageView);
    }

    /**
     * No transform is applied, so the view's own scale type decides how the image fits.
     */
    public static void loadGoodsImage(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.ic_goods_loading_default)
                .error(R.mipmap.ic_goods_loading_default)
                .into(imageView);
    }

    public static void loadMovieImage(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.ic_moive_loading_default)
                .error(R.mipmap.ic_moive_loading_default)
                .into(imageView);
    }

    public static void loadRoundedImage(Context context, ImageView imageView, String url, int radius) {
        RoundedCorners roundedCorners = new RoundedCorners(radius);
        // CenterCrop runs before RoundedCorners so the corners are cut on the already-cropped
        // bitmap; in the reverse order the crop could cut the rounding away. skipMemoryCache(true)
        // makes every call decode again instead of reusing an in-memory copy.
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), roundedCorners).skipMemoryCache(true);
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.ic_moive_loading_default)
                .error(R.mipmap.ic_moive_loading_default)
                .apply(options)
                .into(imageView);
    }
}
