/*
 * Draws a tab indicator line for a MagicIndicator navigator, keeping the line settings in its own
 * fields that the overridden getters and setters read and write. The navigator hands over tab
 * positions through onPositionDataProvide. onPageScrolled then blends the paint color between
 * consecutive colors, computes lineRect from the current and next tab according to mode, shifts it
 * at the first and last tabs and invalidates, after which onDraw fills lineRect as a rounded
 * rectangle. Nothing is computed until position data and a scroll event arrive, and onPageSelected
 * and onPageScrollStateChanged leave the line unchanged.
 */
package com.zalterio.vbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;


import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Description: 电影指示器
 */
public final class ZalteRioTypeIndicator extends LinePagerIndicator {

    /**
     * Colors cycled by tab index; null or empty leaves the paint color as it is.
     */
    @Nullable
    private List<Integer> colors;
    @Nullable
    private Interpolator startInterpolator = new LinearInterpolator();
    @Nullable
    private Interpolator endInterpolator = new LinearInterpolator();
    private float yOffset;
    private float xOffset;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private int mode;
    /**
     * Reused every frame; it stays all zeros until the first onPageScrolled, so nothing visible is
     * drawn before then.
     */
    @NotNull
    private final RectF lineRect;
    @Nullable
    private Paint paint;
    @Nullable
    private List<? extends PositionData> positionDataList;

    @Override
    public void onPositionDataProvide(@Nullable List<? extends PositionData> dataList) {
        this.positionDataList = dataList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without position data there is nothing to place the line against, so the call does
        // nothing and the previous frame stays.
        if (this.positionDataList != null && !this.positionDataList.isEmpty()) {
            if (this.colors != null) {
                if (this.colors.size() > 0) {
                    // Colors wrap by index: with three colors and position 2, the current color is
                    // colors[2] and the next is colors[0]; positionOffset 0.5 then gives the
                    // halfway ARGB blend.
                    Integer currentColor = this.colors.get(Math.abs(position) % this.colors.size());
                    Integer nextColor = this.colors.get(Math.abs(position + 1) % this.colors.size());
                    int currentColorInt = currentColor;
                    int color = ArgbEvaluatorHolder.eval(positionOffset, currentColorInt, nextColor);
                    Paint paint = this.paint;
                    if (paint != null) {
                        paint.setColor(color);
                    }
                }
            }

            float startXOffset;
            float nextRightX;
            float x;
            float rightX;

            // position + 1 equals the list size when the last tab is current, so both lookups go
            // through the helper rather than indexing the list.
            PositionData current = FragmentContainerHelper.getImitativePositionData((List) this.positionDataList, position);
            PositionData next = FragmentContainerHelper.getImitativePositionData((List) this.positionDataList, position + 1);
            switch(this.mode) {
                // Mode 1 uses the tab's content bounds and the default branch uses the full tab
                // bounds; both are inset by xOffset on each side.
                case 1:
                    startXOffset = current.mContentLeft + this.xOffset;
                    x = next.mContentLeft + this.xOffset;
                    rightX = current.mContentRight - this.xOffset;
                    nextRightX = next.mContentRight - this.xOffset;
                    break;
                case 2:
                    // Mode 2 centres a fixed lineWidth on mLeft + width()/2. For example, mLeft=100, width()=60
                    // and lineWidth=30 give left 115 and right 145.
                    startXOffset = current.mLeft + (current.width() - this.lineWidth) / (float)2;
                    x = next.mLeft + (next.width() - this.lineWidth) / (float)2;
                    rightX = current.mLeft + (current.width() + this.lineWidth) / (float)2;
                    nextRightX = next.mLeft + (next.width() + this.lineWidth) / (float)2;
                    break;
                default:
                    startXOffset = current.mLeft + this.xOffset;
                    x = next.mLeft + this.xOffset;
                    rightX = current.mRight - this.xOffset;
                    nextRightX = next.mRight - this.xOffset;
            }

            // Each edge moves from the current tab's edge to the next tab's as positionOffset goes
            // from 0 to 1: with left edges 100 and 300 and the linear default, an offset of 0.25
            // puts the left edge at 150. Separate interpolators let the two edges move at
            // different rates.
            this.lineRect.left = startXOffset + (x - startXOffset) * this.startInterpolator.getInterpolation(positionOffset);
            this.lineRect.right = rightX + (nextRightX - rightX) * this.endInterpolator.getInterpolation(positionOffset);
            // The line sits yOffset above the bottom of the view: a height of 120 px, lineHeight 9
            // and yOffset 0 give top 111 and bottom 120.
            this.lineRect.top = (float)this.getHeight() - this.lineHeight - this.yOffset;
            this.lineRect.bottom = (float)this.getHeight() - this.yOffset;
            // 首尾两项的指示线各偏移 19dp 的一半
            if (position == 0) {
                // position stays 0 while scrolling from the first tab toward the second, so this
                // shift holds until position changes; with a single tab only this branch runs.
                this.lineRect.left -= UIUtil.dip2px(getContext(), 19.0) / 2;
                this.lineRect.right -= UIUtil.dip2px(getContext(), 19.0) / 2;
            } else {
                if (position == this.positionDataList.size() - 1) {
                    this.lineRect.left += UIUtil.dip2px(getContext(), 19.0) / 2;
                    this.lineRect.right += UIUtil.dip2px(getContext(), 19.0) / 2;
                }
            }

            // Schedules onDraw so the new rect and color appear.
            this.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void setColors(@NotNull Integer... colors) {
        // Arrays.asList wraps the varargs array, so later writes to that array show through.
        this.colors = java.util.Arrays.asList(colors);

    }


    @Override
    public final float getYOffset() {
        return this.yOffset;
    }

    @Override
    public final void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    public final float getXOffset() {
        return this.xOffset;
    }

    @Override
    public final void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    @Override
    @Nullable
    public final Interpolator getStartInterpolator() {
        return this.startInterpolator;
    }

    @Override
    public final void setStartInterpolator(@Nullable Interpolator startInterpolator) {
        // A null interpolator is replaced by a linear one, so onPageScrolled never dereferences
        // null.
        this.startInterpolator = startInterpolator;
        if (this.startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }

    }

    @Override
    @Nullable
    public final Interpolator getEndInterpolator() {
        return this.endInterpolator;
    }

    @Override
    public final void setEndInterpolator(@Nullable Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
        if (this.endInterpolator == null) {
            this.endInterpolator = new LinearInterpolator();
        }

    }

    @Override
    public final float getLineHeight() {
        return this.lineHeight;
    }

    @Override
    public final void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public final float getLineWidth() {
        return this.lineWidth;
    }

    @Override
    public final void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public final float getRoundRadius() {
        return this.roundRadius;
    }

    @Override
    public final void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    @Override
    public final int getMode() {
        return this.mode;
    }

    @Override
    public final void setMode(int mode) {
        // Only modes 0, 1 and 2 are accepted; any other value throws and leaves the current mode
        // unchanged.
        if (mode == 2 || mode == 0 || mode == 1) {
            this.mode = mode;
            return;
        }

        throw new IllegalArgumentException("mode " + mode + " not supported.");
    }

    @Override
    @Nullable
    public List<Integer> getColors() {
        return this.colors;
    }

    public void reset() {
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        // Uses the same radius on both axes; roundRadius 0, the default, gives square corners.
        float radius = this.roundRadius;
        Paint paint = this.paint;
        canvas.drawRoundRect(this.lineRect, radius, radius, paint);
    }

    @Override
    @Nullable
    public final Paint getPaint() {
        return this.paint;
    }

    public ZalteRioTypeIndicator(@Nullable Context context) {
        super(context);
        this.lineRect = new RectF();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so edges are smoothed, and FILL makes the rect solid.
        this.paint = new Paint(1);
        Paint paint = this.paint;
        paint.setStyle(Paint.Style.FILL);
        // Defaults are 3dp high and 10dp wide, converted to pixels; lineWidth only matters in mode
        // 2.
        this.lineHeight = UIUtil.dip2px(context, 3.0);
        this.lineWidth = UIUtil.dip2px(context, 10.0);
    }
}
