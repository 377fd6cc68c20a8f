/*
 * Draws a horizontal progress bar as two rounded rectangles. The track spans the whole view, and
 * over it a bar spans the stored fraction of the width. updateProgress clamps and stores the
 * fraction, then redraws.
 */
package com.zalterio.vbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Horizontal download progress bar: a grey track and an orange part for the downloaded share.
 */
public class DownloadProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFEEEEEE);
        progressPaint.setColor(0xFFFF7A2F);
    }

    /** percentage from 0 to 1; values outside are held to the ends. */
    public void updateProgress(float percentage) {
        // Example: 1.4 becomes 1 and -0.2 becomes 0, so the bar never extends past the track.
        progress = Math.max(0f, Math.min(1f, percentage));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height gives both rectangles fully rounded ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The bar reuses the same RectF: the track is already drawn, so overwriting it is
        // harmless.
        rect.set(0, 0, getWidth() * progress, getHeight());
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
