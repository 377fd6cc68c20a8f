/*
 * Forwards the scroll, selection and scroll-state callbacks of a ViewPager2 to a MagicIndicator,
 * so the indicator follows both swipes and page changes made in code.
 */
package com.zalterio.vbook.utils

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Makes a tab indicator follow the pages of a ViewPager2.
 */
object IndicatorHelper {
    @JvmStatic
    fun bind(indicator: MagicIndicator, viewPager: ViewPager2) {
        // The callback is registered and never removed, so it lives as long as the pager. Calling
        // bind twice for the same pair forwards each event twice.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                indicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                indicator.onPageScrollStateChanged(state)
            }
        })
    }
}
