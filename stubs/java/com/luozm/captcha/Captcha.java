// Stand-in for the slide captcha com.luozm.captcha.Captcha (luozm/Captcha, not served by any registry). It shows
// the picture with a square gap cut at a random place and the matching piece at the left edge; the user slides
// the piece with the slider under it. On release it checks the piece against the gap (within a tenth of the
// piece's size): a match calls onAccess(ms taken), a miss onFailed(count), and the miss that reaches the
// maximum onMaxFailed(); the text a callback returns is shown under the slider. reset() cuts a new gap.
package com.luozm.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Random;

public class Captcha extends LinearLayout {
    private static final int SLIDER_MAX = 1000;

    public interface CaptchaListener {
        /** The piece was put into the gap; time = ms from the first touch. Returns the text to show. */
        String onAccess(long time);

        /** A miss; failCount = misses so far. Returns the text to show. */
        String onFailed(int failCount);

        /** The miss that reached the maximum; the slider is then locked. Returns the text to show. */
        String onMaxFailed();
    }

    private final PuzzleView puzzleView;
    private final SeekBar seekBar;
    private final TextView resultText;
    private final Random random = new Random();

    private CaptchaListener captchaListener;
    private int maxFailedCount = 3;
    private int failCount;
    private long startTime;
    private boolean locked;
    /** Where the gap's left edge lies, as a fraction of the piece's travel (0 = left end, 1 = right end). */
    private float gapFraction;
    private float gapTopFraction;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        puzzleView = new PuzzleView(context);
        addView(puzzleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        seekBar.setMax(SLIDER_MAX);
        LayoutParams sliderParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        sliderParams.topMargin = dp(8);
        addView(seekBar, sliderParams);
        resultText = new TextView(context);
        resultText.setVisibility(GONE);
        addView(resultText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                puzzleView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (startTime == 0) {
                    startTime = SystemClock.elapsedRealtime();
                }
                hideText();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                verify();
            }
        });
        newGap();
    }

    public void setCaptchaListener(CaptchaListener captchaListener) {
        this.captchaListener = captchaListener;
    }

    public void setMaxFailedCount(int maxFailedCount) {
        this.maxFailedCount = maxFailedCount;
    }

    public int getMaxFailedCount() {
        return maxFailedCount;
    }

    public void setBitmap(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        int width = drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : dp(300);
        int height = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : dp(150);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        setBitmap(bitmap);
    }

    public void setBitmap(Bitmap bitmap) {
        puzzleView.bitmap = bitmap;
        newGap();
        puzzleView.requestLayout();
        puzzleView.invalidate();
    }

    /** A new gap, the piece back at the start; clearFailed also forgets the misses so far. */
    public void reset(boolean clearFailed) {
        if (clearFailed) {
            failCount = 0;
        }
        newGap();
        hideText();
    }

    public void hideText() {
        resultText.setVisibility(GONE);
    }

    private void newGap() {
        // Not in the first fifth, so the piece always has to move.
        gapFraction = 0.2f + random.nextFloat() * 0.8f;
        gapTopFraction = random.nextFloat();
        startTime = 0;
        locked = false;
        seekBar.setEnabled(true);
        seekBar.setProgress(0);
        puzzleView.invalidate();
    }

    private void verify() {
        if (locked) {
            return;
        }
        float pieceFraction = seekBar.getProgress() / (float) SLIDER_MAX;
        float travel = Math.max(1, puzzleView.getWidth() - puzzleView.blockSize());
        float tolerance = puzzleView.getWidth() > 0 ? puzzleView.blockSize() * 0.1f / travel : 0.03f;
        String text;
        if (Math.abs(pieceFraction - gapFraction) <= tolerance) {
            locked = true;
            seekBar.setEnabled(false);
            long time = startTime == 0 ? 0 : SystemClock.elapsedRealtime() - startTime;
            text = captchaListener != null ? captchaListener.onAccess(time) : null;
        } else {
            failCount++;
            if (failCount >= maxFailedCount) {
                locked = true;
                seekBar.setEnabled(false);
                text = captchaListener != null ? captchaListener.onMaxFailed() : null;
            } else {
                text = captchaListener != null ? captchaListener.onFailed(failCount) : null;
                seekBar.setProgress(0);
            }
        }
        if (text != null && !text.isEmpty()) {
            resultText.setText(text);
            resultText.setVisibility(VISIBLE);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The picture with the gap and the piece that follows the slider. */
    private final class PuzzleView extends View {
        Bitmap bitmap;
        private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        PuzzleView(Context context) {
            super(context);
            shadePaint.setColor(0x99000000);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(3);
        }

        int blockSize() {
            return Math.max(1, Math.min(getWidth(), getHeight()) / 4);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            float ratio = bitmap != null && bitmap.getWidth() > 0 ? bitmap.getHeight() / (float) bitmap.getWidth() : 0.5f;
            setMeasuredDimension(width, resolveSize(Math.round(width * ratio), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            if (width == 0 || height == 0) {
                return;
            }
            Rect whole = new Rect(0, 0, width, height);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, whole, bitmapPaint);
            } else {
                canvas.drawColor(Color.LTGRAY);
            }
            int block = blockSize();
            int travel = width - block;
            int gapLeft = Math.round(travel * gapFraction);
            int top = Math.round((height - block) * gapTopFraction);
            RectF gap = new RectF(gapLeft, top, gapLeft + block, top + block);
            canvas.drawRect(gap, shadePaint);
            canvas.drawRect(gap, borderPaint);
            int pieceLeft = Math.round(travel * (seekBar.getProgress() / (float) SLIDER_MAX));
            Rect piece = new Rect(pieceLeft, top, pieceLeft + block, top + block);
            if (bitmap != null) {
                float sx = bitmap.getWidth() / (float) width;
                float sy = bitmap.getHeight() / (float) height;
                Rect source = new Rect(Math.round(gapLeft * sx), Math.round(top * sy),
                        Math.round((gapLeft + block) * sx), Math.round((top + block) * sy));
                canvas.drawBitmap(bitmap, source, piece, bitmapPaint);
            } else {
                canvas.drawRect(piece, borderPaint);
            }
            canvas.drawRect(piece, borderPaint);
        }
    }
}
