/*
 * Builds a centred XPopup loading dialog with optional text and image. LoadingPopupBuilder
 * collects the values and passes them to a private constructor. When the popup is created,
 * onCreate looks up the two views and then applies the stored values, so refreshViews only works
 * after findViews has run.
 */
package com.zalterio.vbook.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.CenterPopupView;
import com.zalterio.vbook.R;

import org.jetbrains.annotations.NotNull;

/**
 * 自定义加载弹窗
 * 可设置文本，图像
 */
public class LoadingPopupCenter extends CenterPopupView implements View.OnClickListener {

    private ImageView imageView;
    private TextView contentView;
    private int imageResId;
    private String content;


    /**
     * Fluent builder: each setter returns the same builder, and build passes whatever was set, so
     * unset fields stay as null text and image id 0.
     */
    public static class LoadingPopupBuilder {

        private Context context;
        private String content;
        private int imageResId;

        public LoadingPopupBuilder(Context context) {
            this.context = context;
        }

        public LoadingPopupBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public LoadingPopupBuilder setImageResId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        public LoadingPopupCenter build() {
            return new LoadingPopupCenter(context, content, imageResId);
        }
    }

    /**
     * Chains to the public constructor first so the parent popup is set up, then stores the values
     * that refreshViews reads later.
     */
    private LoadingPopupCenter(@NonNull @NotNull Context context, String content, int imageResId) {
        this(context);
        this.content = content;
        this.imageResId = imageResId;
    }

    public LoadingPopupCenter(@NonNull @NotNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        findViews();
        refreshViews();
        initListeners();
    }


    public void findViews() {
        imageView = findViewById(R.id.loading_image);
        contentView = findViewById(R.id.loading_content);
    }

    public void refreshViews() {
        // Null or empty text leaves the text view as the layout defines it, including its
        // visibility; only real text sets it and makes it VISIBLE.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setVisibility(VISIBLE);
        }
        // An id of 0 means no image was given; otherwise Glide loads the drawable resource id,
        // boxed as Integer, into the image view.
        if (imageResId != 0) {
            Glide.with(this).load(Integer.valueOf(imageResId)).into(imageView);
        }
    }

    public void initListeners() {
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.loading_popup_center_layout;
    }
}
