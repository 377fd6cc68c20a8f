/*
 * Loads images through Glide for a media picker's ImageEngine hooks and for a few extra callers,
 * all through one lazily created shared instance. Every method first asks ActivityStateChecker
 * whether the context is alive, and silently does nothing when it is not, so no request starts
 * against a finishing or destroyed Activity. The bitmap loaders install custom targets: one rounds
 * the corners of folder thumbnails, and two send each decoded bitmap to either a plain ImageView
 * or a SubsamplingScaleImageView, depending on MediaUtils.isLongImg. The other methods pass the
 * URL straight to Glide.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;

/**
 * description ： 基于Glide的图片加载器
 */
public class GlideImageLoader implements ImageEngine {

    private GlideImageLoader() {
    }


    /**
     * Double-checked lock: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    private static GlideImageLoader instance;

    /**
     * Not an ImageEngine override; asGif asks Glide to decode the URL as an animated GIF rather
     * than a still bitmap.
     */
    public void loadAsGifImage(@NonNull Context context, @NonNull String gifUrl, @NonNull ImageView imageView) {
        if (!ActivityStateChecker.isContextAlive(context)) {
            return;
        }
        Glide.with(context).asGif().load(gifUrl).into(imageView);
    }

    @Override
    public void loadFolderImage(@NonNull final Context context, @NonNull String url, @NonNull final ImageView imageView) {
        if (!ActivityStateChecker.isContextAlive(context)) {
            return;
        }
        // sizeMultiplier scales the 180x180 override, so the bitmap is decoded at about 90x90
        // pixels and then centre-cropped. The anonymous target replaces the default setResource so
        // the view gets a rounded drawable instead of the raw bitmap.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().sizeMultiplier(0.5f).into(new BitmapImageViewTarget(imageView) {
            @Override
            public void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // Radius 8 is in pixels and rounds all four corners; the target keeps the captured
                // context so it can build the drawable when the bitmap arrives.
                circularBitmapDrawable.setCornerRadius(8);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityStateChecker.isContextAlive(context)) {
            return;
        }
        // No override, so Glide sizes the request from the ImageView's measured size.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Both views must belong to the same page. longImage is dereferenced whenever a bitmap
     * arrives, so it must not be null, while callback may be null.
     */
    @Override
    public void loadImage(@NonNull final Context context, @NonNull final String url, @NonNull final ImageView imageView, final SubsamplingScaleImageView longImage, final OnImageCompleteCallback callback) {
        if (!ActivityStateChecker.isContextAlive(context)) {
            return;
        }
        // The callback gets onShowLoading() when the load starts, and onHideLoading() both on
        // failure and when a bitmap arrives.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The super calls keep ImageViewTarget's default handling of the error and
                // placeholder drawables on imageView.
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholderDrawable) {
                super.onLoadStarted(placeholderDrawable);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void setResource(@Nullable Bitmap resource) {
                // onHideLoading() fires before the null check, so the callback is told the load
                // finished even when no bitmap arrived.
                if (callback != null) {
                    callback.onHideLoading();
                }
                if (resource != null) {
                    // The result of MediaUtils.isLongImg on the bitmap's width and height picks which
                    // view shows it; the other becomes GONE.
                    boolean isLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImage.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(!isLongImg ? View.VISIBLE : View.GONE);
                    if (isLongImg) {
                        // 长图
                        longImage.setQuickScaleEnabled(true);
                        longImage.setZoomEnabled(true);
                        longImage.setDoubleTapZoomDuration(100);
                        // A centre-crop minimum scale means the long image always at least fills
                        // both view dimensions, so a tall bitmap opens filling the width instead
                        // of shrunk to fit.
                        longImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImage.setDoubleTapZoomDpi(2);
                        // cachedBitmap marks the bitmap as owned elsewhere, so the view does not
                        // recycle it. The ImageViewState passes scale 0, centre (0,0) and
                        // orientation 0 as the starting state.
                        longImage.setImage(ImageSource.cachedBitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                    } else {
                        // 普通图片
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, final SubsamplingScaleImageView longImage) {
        if (!ActivityStateChecker.isContextAlive(context)) {
            return;
        }

        // Same routing as the callback overload, but with no loading callbacks and no onLoadFailed
        // override, so a failed load leaves both views' visibility as it was.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {

            @Override
            public void setResource(@Nullable Bitmap resource) {

                if (resource != null) {
                    boolean isLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImage.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(!isLongImg ? View.VISIBLE : View.GONE);
                    if (isLongImg) {
                        // 长图
                        longImage.setQuickScaleEnabled(true);
                        longImage.setZoomEnabled(true);
                        longImage.setDoubleTapZoomDuration(100);
                        longImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImage.setDoubleTapZoomDpi(2);
                        longImage.setImage(ImageSource.cachedBitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                    } else {
                        // 普通图片
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityStateChecker.isContextAlive(context)) {
            return;
        }
        // Fixed 200x200 centre-cropped request, regardless of the ImageView's size.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
