/*
 * Draws the letters in equal vertical cells and maps the height of a touch to the same cells,
 * highlighting the current letter. The listener is called only when the finger enters a different
 * letter, and always when the finger lifts; a flag tells whether the finger is still down.
 * setCurrentLetter highlights a letter without any callback.
 */
package com.zalterio.vbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Vertical A-Z letter index. Touching or dragging over it reports the letter under the finger.
 */
public class SlideBar extends View {
    /**
     * There are 27 entries, so each drawing and touch cell is one 27th of the view's height.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterTouchListener listener;
    private String currentLetter;

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOnTouchLetterChangeListenner(OnLetterTouchListener listener) {
        this.listener = listener;
    }

    public void setCurrentLetter(String letter) {
        currentLetter = letter;
        invalidate();
    }

    public String getCurrentLetter() {
        return currentLetter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(LETTERS[i].equals(currentLetter) ? Color.parseColor("#FE7D3C") : Color.parseColor("#9E9E9F"));
            // The baseline sits three quarters of the way down each cell. With a height of 540,
            // each cell is 20 tall and A is drawn at y 15.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * (i + 0.75f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Example: with a height of 540, y 100 gives 100 / 540 * 27 = 5, the letter F. Touches
            // above or below the view are clamped to the first or last entry.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            index = Math.max(0, Math.min(LETTERS.length - 1, index));
            boolean touching = action != MotionEvent.ACTION_UP;
            // On ACTION_UP the listener fires even when the letter is unchanged, so the receiver
            // learns that the touch ended.
            if (!LETTERS[index].equals(currentLetter) || !touching) {
                currentLetter = LETTERS[index];
                invalidate();
                if (listener != null) {
                    listener.onLetterChanged(touching, currentLetter);
                }
            }
            // Consuming these actions keeps the move events of the gesture coming. ACTION_CANCEL
            // falls through to the default handling and causes no callback.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnLetterTouchListener {
        void onLetterChanged(boolean touch, String letter);
    }
}
