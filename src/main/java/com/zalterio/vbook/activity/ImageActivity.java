/*
 * Full-screen viewer for one image URL. start() passes the URL as the "img_url" extra and applies
 * an enter animation, initData loads it into the PhotoView with Glide, and a tap on the image
 * closes the screen with an exit animation.
 */
package com.zalterio.vbook.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;

public class ImageActivity extends BaseActivity {

    private PhotoView photoView;

    public static void start(Context context, String imgUrl) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra("img_url", imgUrl);
        // The cast below requires an Activity context. Any other Context throws ClassCastException
        // after the activity has already been launched.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.picture_anim_enter, R.anim.picture_anim_fade_in);
    }

    @Override
    public Class getViewModelClass() {
        return null;
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("img_url");
        Glide.with(this).load(url).into(photoView);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        photoView = findViewById(R.id.im);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Applied after finish so this exit transition replaces the default one.
                overridePendingTransition(0, R.anim.picture_anim_exit);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    public boolean isTransparentNavigationBar() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.color_000000);
    }
}
