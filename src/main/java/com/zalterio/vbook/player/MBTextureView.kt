package com.zalterio.vbook.player

import android.content.Context
import cn.jzvd.JZTextureView

/**
 * The players' texture view: JZTextureView, which keeps the video's aspect ratio.
 */
class MBTextureView(context: Context) : JZTextureView(context)
