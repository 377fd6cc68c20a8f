package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
/*
 * Stand-in for the Android support library name that SmartRefreshLayout 2.1.0 (built against the
 * support library; Gradle users get it rewritten by Jetifier) refers to: the AndroidX class under the
 * old name.
 */
public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
