/*
 * Keeps a MagicIndicator in step with a ViewPager2 by registering a page-change callback that
 * forwards scroll state, scroll offsets and selection unchanged.
 */
package app.ui.util;

import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.jetbrains.annotations.NotNull;

public final class MagicIndicatorExtensionsKt {
    
    /**
     * Each call adds another callback and this method removes none, so binding the same pair twice
     * delivers every event to the indicator twice.
     */
    public static final void bind(@NotNull
    MagicIndicator indicator, @NotNull
    ViewPager2 viewpager) {
        // Forward the pager's scroll events to the indicator
        viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }
}
