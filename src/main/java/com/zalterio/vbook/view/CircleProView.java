/*
 * Draws a circular progress ring with a percentage in the middle and optional small lines of text
 * above and below it. Setting progress triggers a redraw, while hint texts are only stored and
 * show up on the next draw. onDraw reuses one Paint, reconfiguring it step by step, so each step
 * resets what the step before it changed.
 */
package com.zalterio.vbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalterio.vbook.R;

public class CircleProView extends View {
    private static final String TAG = "CircleProgressBar";
    private final Paint paint;
    private final Context context;
    private int strokeWidth = 8;// 圆弧宽度
    private final int padding = 2;
    private final RectF arcRect;
    private int maxProgress = 100;
    private int progress = 0;
    private String hintText1;
    private String hintText2;

    public CircleProView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 8 above is replaced here by 2 dp in pixels: at density 2.0, 2 * 2.0 + 0.5 = 4.5
        // truncates to 4 px.
        strokeWidth = dpToPx(context, padding);
        this.context = context;
        arcRect = new RectF();
        paint = new Paint();
    }

    public static int dpToPx(Context ctx, int dp) {
        float px;
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        px = dp * displayMetrics.density + 0.5f;
        return (int) px;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // 主线程中调用
        invalidate();// onDraw
    }

    public void setProgressNotInUiThread(int progress) {
        // 非主线程中调用
        this.progress = progress;
        postInvalidate();// onDraw
    }

    public String getHintText1() {
        return hintText1;
    }

    public void setHintText1(String hintText1) {
        this.hintText1 = hintText1;
    }

    public String getHintText2() {
        return hintText2;
    }

    public void setHintText2(String hintText2) {
        this.hintText2 = hintText2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // A non-square view draws in a square of its smaller side, anchored at the top-left
        // corner.
        if (width != height) {
            width = Math.min(width, height);
            height = width;
        }
        paint.setAntiAlias(true); // 设置画笔为抗锯齿
        paint.setColor(ContextCompat.getColor(context, R.color.trans_white_25)); // 设置画笔颜色
        canvas.drawColor(Color.TRANSPARENT); // 透明背景
        paint.setStrokeWidth(strokeWidth); // 线宽
        // Reset to STROKE because the text steps of the previous draw left the shared Paint in
        // FILL.
        paint.setStyle(Paint.Style.STROKE);

        // Insetting by half the stroke keeps the ring inside the view; int division makes a 5 px
        // stroke inset by 2.
        arcRect.left = strokeWidth / 2; // 左上角x
        arcRect.top = strokeWidth / 2; // 左上角y
        arcRect.right = width - strokeWidth / 2; // 右下角x
        arcRect.bottom = height - strokeWidth / 2; // 右下角y

        canvas.drawArc(arcRect, -90, 360, false, paint); // 绘制半透明白色外圆
        // Angle -90 is twelve o'clock and sweeps go clockwise. After the full faint track, the
        // white arc sweeps progress / maxProgress of 360 degrees, so 25 of 100 gives 90 degrees
        // and ends at three o'clock.
        paint.setColor(ContextCompat.getColor(context, R.color.white)); // 设置画笔颜色
        // 根据进度画圆弧
        canvas.drawArc(arcRect, -90, ((float) progress / (float) maxProgress) * 360, false, paint);

        paint.setStrokeWidth(2);
        // The label shows the raw progress value, so it matches the arc's share only when
        // maxProgress is 100.
        String text = progress + "%";
        int textHeight = height / 4;
        paint.setTextSize(textHeight);
        paint.setColor(ContextCompat.getColor(context, R.color.white));
        int textWidth = (int) paint.measureText(text, 0, text.length());
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Text size is a quarter of the side, with the baseline half a size below center: a side
        // of 200 gives size 50 and baseline 125.
        canvas.drawText(text, width / 2 - textWidth / 2, height / 2 + textHeight / 2, paint);

        // 在进度上面写一段小字
        if (!TextUtils.isEmpty(hintText1)) {
            paint.setStrokeWidth(2);
            String hintText = hintText1;
            int thintHeight = height / 8;
            paint.setTextSize(thintHeight);
            paint.setColor(ContextCompat.getColor(context, R.color.white));
            int thintWidth = (int) paint.measureText(hintText, 0, hintText.length());
            paint.setStyle(Paint.Style.FILL);
            // The upper hint uses an eighth of the side, with its baseline just below the
            // percentage size measured from the top: a side of 200 gives 50 + 12 = 62.
            canvas.drawText(hintText, width / 2 - thintWidth / 2, textHeight + thintHeight / 2, paint);
        }
        // 在进度下面写一段小字2
        if (!TextUtils.isEmpty(hintText2)) {
            paint.setStrokeWidth(2);
            String htintTexthtintText = hintText2;
            int thint1Height = height / 8;
            paint.setTextSize(thint1Height);
            int thint1Width = (int) paint.measureText(htintTexthtintText, 0, htintTexthtintText.length());
            paint.setStyle(Paint.Style.FILL);

            // No color is set for the lower hint, so it keeps the white set above; a side of 200
            // puts its baseline at 150 + 12 = 162.
            canvas.drawText(htintTexthtintText, width / 2 - thint1Width / 2, height * 3 / 4 + thint1Height / 2, paint);
        }
    }

}
