package com.zalterio.vbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The launch screen's intro video. It fills the space its layout gives it instead of keeping the
 * video's aspect ratio.
 */
public class VideoViews extends VideoView {

    public VideoViews(Context context) {
        super(context);
    }

    public VideoViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
