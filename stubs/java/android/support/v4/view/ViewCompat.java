package android.support.v4.view;
/*
 * Stand-in for the Android support library name that SmartRefreshLayout 2.1.0 (built against the
 * support library; Gradle users get it rewritten by Jetifier) refers to: the AndroidX class under the
 * old name.
 */
public class ViewCompat extends androidx.core.view.ViewCompat {
    protected ViewCompat() {
    }
}
