package app.ui.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = {"\0\u001a\n\0\n\u0002\u0010\u0007\n\u0002\b\b\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u001a\u0015\u0010\t\u001a\u00020\n*\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH\u0086\b\"\u001a\u0010\0\u001a\u00020\u0001X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0002\u0010\u0003\"\u0004\b\u0004\u0010\u0005\"\u001a\u0010\u0006\u001a\u00020\u0001X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\u0003\"\u0004\b\b\u0010\u0005\u00a8\u0006\u000e"}, d2 = {"sNoncompatDensity", "", "getSNoncompatDensity", "()F", "setSNoncompatDensity", "(F)V", "sNoncompatScaledDensity", "getSNoncompatScaledDensity", "setSNoncompatScaledDensity", "setCustomDensity", "", "Landroid/app/Activity;", "application", "Landroid/app/Application;", "app_officialRelease"},
    k = 2,
    mv = {1, 5, 1},
    xi = 48
)
public final class ScreenDensityKt {
    private static float noncompatDensity;
    private static float noncompatScaledDensity;

    public static final float getNoncompatDensity() {
        return noncompatDensity;
    }

    public static final float getNoncompatScaledDensity() {
        return noncompatScaledDensity;
    }

    public static final void setCustomDensity(@NotNull Activity activity, @NotNull Application application) {
        DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        float targetDensity;
        if (getNoncompatDensity() == 0.0F) {
            setNoncompatDensity(appDisplayMetrics.density);
            setNoncompatScaledDensity(appDisplayMetrics.scaledDensity);
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(@NotNull Configuration newConfig) {
                    if (newConfig.fontScale > 0.0F) {
                        ScreenDensityKt.setNoncompatScaledDensity(application.getResources().getDisplayMetrics().scaledDensity);
                    }

                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        // Scale so that the screen width spans 375 dp
        targetDensity = (float)appDisplayMetrics.widthPixels / (float)375;
        float targetScaledDensity = targetDensity * (getNoncompatScaledDensity() / getNoncompatDensity());
        int targetDensityDpi = (int)(targetDensity * (float)160);
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        displayMetrics.density = targetDensity;
        displayMetrics.scaledDensity = targetScaledDensity;
        displayMetrics.densityDpi = targetDensityDpi;

    }

    public static final void setNoncompatDensity(float density) {
        noncompatDensity = density;
    }

    public static final void setNoncompatScaledDensity(float scaledDensity) {
        noncompatScaledDensity = scaledDensity;
    }
}
