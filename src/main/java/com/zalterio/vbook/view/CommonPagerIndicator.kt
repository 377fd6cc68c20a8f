/*
 * Draws one drawable along the tabs of a MagicIndicator navigator. onPositionDataProvide stores
 * each tab's bounds, onPageScrolled turns the current scroll into a rectangle between the centres
 * of the current and next tab, and onDraw paints the drawable in that rectangle. The size and
 * offset setters only store values, so they take effect at the next scroll event;
 * setIndicatorDrawable also redraws.
 */
package com.zalterio.vbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * A MagicIndicator indicator that draws a drawable, centred over the chosen tab, and slides it
 * along while the pages scroll. Sizes are in pixels; a width of 0 takes the tab's width.
 */
class CommonPagerIndicator(context: Context) : View(context), IPagerIndicator {

    private var indicatorDrawable: Drawable? = null
    private var drawableHeight = 0f
    private var drawableWidth = 0f
    private var yOffset = 0f
    private var positionDataList: List<PositionData> = emptyList()
    private val drawableRect = Rect()

    fun setIndicatorDrawable(drawable: Drawable?) {
        indicatorDrawable = drawable
        invalidate()
    }

    fun setDrawableHeight(height: Float) {
        drawableHeight = height
    }

    fun setDrawableWidth(width: Float) {
        drawableWidth = width
    }

    /** Distance of the drawable from the indicator's top edge. */
    fun setYOffset(offset: Float) {
        yOffset = offset
    }

    override fun onDraw(canvas: Canvas) {
        indicatorDrawable?.let {
            it.bounds = drawableRect
            it.draw(canvas)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Until the navigator has supplied positions there is nothing to place the drawable on,
        // and the previous rectangle stays.
        if (positionDataList.isEmpty()) {
            return
        }
        val current = FragmentContainerHelper.getImitativePositionData(positionDataList, position)
        // For position + 1 past the last tab the helper supplies an imitated position, so the last
        // page needs no special case.
        val next = FragmentContainerHelper.getImitativePositionData(positionDataList, position + 1)
        val width = if (drawableWidth > 0f) drawableWidth else current.width().toFloat()
        val currentCenter = current.mLeft + current.width() / 2f
        val nextCenter = next.mLeft + next.width() / 2f
        // Example: centres 100 and 300 with positionOffset 0.25 give 150. The width is not
        // blended: it stays the current tab's width or the fixed one.
        val center = currentCenter + (nextCenter - currentCenter) * positionOffset
        val top = yOffset
        // With no height set, the drawable runs from yOffset to the bottom of this view.
        val bottom = if (drawableHeight > 0f) top + drawableHeight else height.toFloat()
        drawableRect.set((center - width / 2f).toInt(), top.toInt(), (center + width / 2f).toInt(), bottom.toInt())
        invalidate()
    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        positionDataList = dataList
    }
}
