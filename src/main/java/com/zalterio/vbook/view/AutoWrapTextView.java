/*
 * TextView that breaks a string into lines itself, inserting a newline wherever StaticLayout ends
 * the first line at the view's content width. wrapText repeatedly measures the first line of the
 * remaining text, appends it with a newline and continues with the rest, and autoSplitText just
 * calls wrapText.
 */
package com.zalterio.vbook.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class AutoWrapTextView extends AppCompatTextView {
    public AutoWrapTextView(@NonNull Context context) {
        super(context);
    }

    public AutoWrapTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoWrapTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lays the text out at the given width and returns the index just past its first line; null or
     * empty text gives 0.
     */
    private int measureLineEnd(String text, TextPaint paint, int width) {
        if (text == null || "".equals(text)) {
            return 0;
        } else {
            StaticLayout staticLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            return staticLayout.getLineEnd(0);
        }
    }

    private float measureCharWidth(char ch) {
        float[] widths = new float[1];
        this.getPaint().getTextWidths(new char[]{ch}, 0, 1, widths);
        return widths[0];
    }

    public String wrapText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            // The width comes from the last measure pass minus horizontal padding, so the result
            // depends on the view having been measured.
            int width = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
            StringBuilder stringBuilder = new StringBuilder();
            boolean loop = true;

            while(loop) {
                int lineEnd = this.measureLineEnd(text, this.getPaint(), width);
                // Example: if the remaining text is abcdef and only abcd fits, lineEnd is 4, so
                // abcd plus a newline is appended and ef is measured next. When the whole
                // remainder fits, lineEnd equals its length and the loop ends without a trailing
                // newline.
                if (lineEnd == text.length()) {
                    stringBuilder.append(text);
                    loop = false;
                } else {
                    stringBuilder.append(text.substring(0, lineEnd));
                    stringBuilder.append("\n");
                    text = text.substring(lineEnd);
                }
            }

            String string = stringBuilder.toString();
            return string;
        }
    }



    public String autoSplitText(String text) {
        return wrapText(text);
    }
}
