package com.zalterio.vbook.player

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.ui.util.dpToPx
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.BlurTransformation
import com.zalterio.vbook.MyApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Returns the watermark's top-left corner as [x, y] fractions of this view's width and height. A
 * spacing of 0 falls back to the matching scale fraction. Any other spacing is treated as dp,
 * converted to pixels and divided by the view's measured width or height.
 */
fun View.findWatermarkLocation(widthSpacing: Float = 20f, heightSpacing: Float = 20f, widthScale: Float = 0.1f, heightScale: Float = 0.1f): List<Float> {
    val list = ArrayList<Float>()
    val x = if (widthSpacing == 0f) widthScale else (widthSpacing.toInt().dpToPx() / width).toFloat()
    val y = if (heightSpacing == 0f) heightScale else (heightSpacing.toInt().dpToPx() / height).toFloat()
    list.add(x)
    list.add(y)
    return list
}

/**
 * full screen
 */
fun View.fullScreenLocation(videoWidth: Float,videoHeight: Float,widthSpacing: Float = 20f, heightSpacing: Float = 20f): List<Float> {
    // Returns [x, y] fractions of this view that place a point the given dp spacing inside the
    // top-left corner of the video, with the video fitted inside the view and empty bars filling
    // the rest.
    val list = ArrayList<Float>()
    // Comparing the two aspect ratios decides where the bars go: a wider video fills the width and
    // leaves bars above and below, otherwise it fills the height and leaves bars left and right.
    val videoRatio = videoWidth / videoHeight
    val vidwopRatio = width.toFloat() / height
    //以横坐标为准
    if (videoRatio > vidwopRatio) {
        // Wider video: x is just the spacing fraction, while y also skips the top bar, which is (1
        // - viewRatio / videoRatio) / 2 of the height; e.g. a 1:1 view with a 16:9 video gives (1
        // - 0.5625) / 2 = 0.21875.
        val bx = (widthSpacing.toInt().dpToPx() / width).toFloat() //视频的有效点
        //把加在空闲部分的比率加在最后面
        val by = (1 - vidwopRatio / videoRatio) / 2 + (heightSpacing.toInt().dpToPx() / height).toFloat()
        list.add(bx)
        list.add(by)
    } else {
        // Taller video: 1 - videoRatio * height / width is the share of the width the video leaves
        // empty, and half of it is the left bar added before the spacing.
        val by = (heightSpacing.toInt().dpToPx() / height).toFloat()
        val xb = 1 - videoRatio * height / width
        //把加在空闲部分的比率加在最后面
        val bx = xb / 2 + (widthSpacing.toInt().dpToPx() / width).toFloat()
        list.add(bx)
        list.add(by)
    }
    return list
}

/**
 * Works like fullScreenLocation, but a zero spacing uses the scale as a fraction of the displayed
 * video rather than a dp offset; the result is still [x, y] fractions of this view.
 */
fun View.addWatermark(videoWidth: Float,videoHeight: Float,widthSpacing: Float = 20f, heightSpacing: Float = 20f, widthScale: Float = 0.1f, heightScale: Float = 0.1f): List<Float> {
    val list = ArrayList<Float>()
    val videoRatio = videoWidth / videoHeight
    val vidwopRatio = width.toFloat() / height
    //以横坐标为准
    if (videoRatio > vidwopRatio) {
        val xtl = if (widthSpacing == 0f) widthScale else (widthSpacing.toInt().dpToPx() / width).toFloat()
        // width / videoRatio is the displayed video height in pixels, so the scale is measured
        // from the video's centre and shifted back by 0.5; e.g. a 1000x1000 view, videoRatio 2 and
        // heightScale 0.1 give (0.1 - 0.5) * 500 / 1000 + 0.5 = 0.3, the 250 px bar plus 50 px.
        val by = if (heightSpacing == 0f) {
            (heightScale - 0.5f) * width / videoRatio / height + 0.5f
        } else {
            (heightSpacing.toInt().dpToPx() / height).toFloat() + (1 - vidwopRatio / videoRatio) / 2
        }
        list.add(xtl)
        list.add(by)
    } else {
        val ytl = if (heightSpacing == 0f) heightScale else (heightSpacing.toInt().dpToPx() / height).toFloat()
        // Same mapping on the horizontal axis, with height * videoRatio as the displayed video
        // width; the list is still filled x first, then y.
        val xb = if (widthSpacing == 0f) {
            (widthScale - 0.5f) * height * videoRatio / width + 0.5f
        } else {
            (widthSpacing.toInt().dpToPx() / width).toFloat() + (1 - videoRatio * height / width) / 2
        }
        list.add(xb)
        list.add(ytl)
    }
    return list
}

/**
 * Maps the watermark rectangle from video coordinates onto this layout (video scaled to fill it)
 * and draws it, clipped where the video is cut off at the layout's edges.
 */
fun FrameLayout.calculateWatermarkSizeAndPosition(
        imageview: ImageView,
        videoHeight: Float,
        videoWidth: Float,
        watermarkX: Float, watermarkY: Float, watermarkHeight: Float, watermarkWidth: Float, heightSpacing: Float, widthSpacing: Float
) {

    val videoRatio = videoWidth / videoHeight
    val viewRatio = this.width.toFloat() / this.height

    // Position and size become fractions of the video so they can be rescaled to the covering
    // size.
    val xa = watermarkX / videoWidth
    val ya = watermarkY / videoHeight
    val widthPer = watermarkWidth / videoWidth
    val heightPer = watermarkHeight / videoHeight

    if (videoRatio > viewRatio) {
        // Wider video: scaled to the layout height, its width overflows and matchVideoRemainWidth
        // is hidden on each side; e.g. a 2000x500 video in a 1000x500 layout keeps width 2000,
        // hides 500 per side, visible right edge at 1500.
        val matchVideoWidth = this.height * videoRatio
        val matchVideoRemainWidth = (matchVideoWidth - this.width) / 2

        val computeWidth = matchVideoWidth * widthPer
        val computeHeight = this.height * heightPer
        val computeX = xa * matchVideoWidth
        val computeY = ya * this.height
        val matchVideoRight = matchVideoWidth - matchVideoRemainWidth

        when {
            // Starts in the hidden left strip: only the part past the strip is drawn, at x 0; with
            // x 400 and width 200 above, 100 px are drawn, and nothing if the whole watermark lies
            // in the strip.
            computeX > 0f && computeX < matchVideoRemainWidth -> {
                val left = matchVideoRemainWidth - computeX
                if (left < computeWidth) {
                    drawWatermark(imageview, computeWidth - left, computeHeight, 0f, computeY)
                }
            }
            // Crosses the visible right edge: the width is cut at that edge, and this.width - left
            // equals computeX minus the hidden strip, so the position stays true.
            computeX < matchVideoRight && computeX > matchVideoRight - computeWidth -> {
                val left = matchVideoRight - computeX
                drawWatermark(imageview, left, computeHeight, this.width - left, computeY)
            }
            computeX >= matchVideoRight -> {
                // starts beyond the visible width, nothing to draw
            }
            else -> {
                // Fully visible, and also any computeX of 0 or less: shifting left by the hidden
                // strip gives layout coordinates.
                drawWatermark(imageview, computeWidth, computeHeight, computeX - matchVideoRemainWidth, computeY)
            }
        }
    } else {
        // Taller video: the same cases on the vertical axis, scaled to the layout width and cut at
        // top and bottom.
        val matchVideoHeitht = this.width / videoRatio
        val matchVideoReaminHeight = (matchVideoHeitht - this.height) / 2

        val computeWidth = this.width * widthPer
        val computeHeight = matchVideoHeitht * heightPer
        val computeY = ya * matchVideoHeitht
        val computeX = xa * this.width
        val matchVideoBottom = matchVideoHeitht - matchVideoReaminHeight

        when {
            computeY > 0f && computeY < matchVideoReaminHeight -> {
                val top = matchVideoReaminHeight - computeY
                if (top < computeHeight) {
                    drawWatermark(imageview, computeWidth, computeHeight - top, computeX, 0f)
                }
            }
            computeY < matchVideoBottom && computeY > matchVideoBottom - computeHeight -> {
                val bottom = matchVideoBottom - computeY
                drawWatermark(imageview, computeWidth, bottom, computeX, this.height - bottom)
            }
            computeY >= matchVideoBottom -> {
                // starts beyond the visible height, nothing to draw
            }
            else -> {
                drawWatermark(imageview, computeWidth, computeHeight, computeX, computeY - matchVideoReaminHeight)
            }
        }
    }
}

/**
 * Shows imageview in this layout as a blurred patch of the given size, placed by left and top
 * margins.
 */
fun FrameLayout.drawWatermark(imageview: ImageView, width: Float, height: Float, x: Float, y: Float) {
    val request = ImageRequest.Builder(context)
            .data(com.zalterio.vbook.R.mipmap.watermark_blur_bg)
            .transformations(BlurTransformation(MyApplication.getInstance(), 25.0f, 100.0f))
            .build()

    // Runs on the main thread because it changes views; the call itself returns before the image
    // is shown.
    GlobalScope.launch(Dispatchers.Main) {
        // Clearing first keeps one watermark per layout and detaches imageview if this layout held
        // it; the layout stays empty while the image loads.
        this@drawWatermark.removeAllViews()
        try {
            // Existing params are reused so only size and margins change.
            val layoutParams = imageview.layoutParams ?: FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            (layoutParams as FrameLayout.LayoutParams).apply {
                this.width = width.toInt()
                this.height = height.toInt()
                setMargins(x.toInt(), y.toInt(), 0, 0)
            }
            imageview.layoutParams = layoutParams
            imageview.scaleType = ImageView.ScaleType.CENTER_CROP
            // Suspends until Coil has loaded and blurred the image.
            val result = imageview.context.imageLoader.execute(request)
            imageview.setImageDrawable(result.drawable)
            // addView throws IllegalStateException if imageview still has another parent; the
            // catch then leaves the layout empty.
            this@drawWatermark.addView(imageview)
        } catch (e: IllegalStateException) {
            this@drawWatermark.removeAllViews()
        }
    }
}
