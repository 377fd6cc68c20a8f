package app.ui.util;

import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

import o.c.a.d;

@i.h0(d1 = {"\0\u0012\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u001a\u0012\u0010\0\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0004\u00a8\u0006\u0005"}, d2 = {"bind", "", "Lnet/lucode/hackware/magicindicator/MagicIndicator;", "viewpager", "Landroidx/viewpager2/widget/ViewPager2;", "app_officialRelease"}, k = 2, mv = {1, 5, 1}, xi = 48)
public final class MagicIndicatorExtensionsKt {
    
    public static final void bind(@d()
    MagicIndicator $this$bind, @d()
    ViewPager2 viewpager) {
        // Forward the pager's scroll events to the indicator
        viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                $this$bind.a(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                $this$bind.b(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                $this$bind.c(position);
            }
        });
    }
}
