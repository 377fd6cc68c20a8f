package com.zalterio.vbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Thin horizontal progress line along the bottom of the video detail player.
 */
public class BottomProgressBar extends ProgressBar {

    public BottomProgressBar(Context context) {
        this(context, null);
    }

    public BottomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
