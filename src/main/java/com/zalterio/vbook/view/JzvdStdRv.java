package com.zalterio.vbook.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * Preview player of a picked or published video: the standard Jiaozi player with its poster and
 * start button.
 */
public class JzvdStdRv extends JzvdStd {

    public JzvdStdRv(Context context) {
        super(context);
    }

    public JzvdStdRv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
