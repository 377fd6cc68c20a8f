package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
/*
 * Stand-in for the Android support library name that SmartRefreshLayout 2.1.0 (built against the
 * support library; Gradle users get it rewritten by Jetifier) refers to: the AndroidX class under the
 * old name.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
