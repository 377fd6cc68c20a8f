package com.zalterio.vbook.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The hand image of the AR plane-scan hint; the instructions controller swings it in a circle.
 */
public class ARNoticeImage extends AppCompatImageView {
    public ARNoticeImage(Context context) {
        super(context);
    }

    public ARNoticeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
