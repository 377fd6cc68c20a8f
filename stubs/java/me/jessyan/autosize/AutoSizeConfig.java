// Stand-in for AndroidAutoSize's me.jessyan.autosize.AutoSizeConfig (not served by any registry): keeps the
// system's own screen metrics, and (once init() ran, e.g. from InitProvider) adapts each created activity and,
// with setCustomFragment(true), each created fragment that implements CustomAdapt.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.jessyan.autosize.internal.CustomAdapt;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private boolean customFragment;
    private boolean initialized;
    private boolean metricsCaptured;
    private float initDensity;
    private int initDensityDpi;
    private float initScaledDensity;
    private int screenWidth;
    private int screenHeight;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public boolean isCustomFragment() {
        return customFragment;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    /** Registers the activity (and fragment) callbacks that adapt each screen that implements CustomAdapt. */
    public AutoSizeConfig init(Application application) {
        if (initialized) {
            return this;
        }
        initialized = true;
        captureInitialMetrics(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                            new FragmentManager.FragmentLifecycleCallbacks() {
                                @Override
                                public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle state) {
                                    if (customFragment && f instanceof CustomAdapt && f.getActivity() != null) {
                                        AutoSize.autoConvertDensityOfCustomAdapt(f.getActivity(), (CustomAdapt) f);
                                    }
                                }
                            }, true);
                }
                adapt(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                adapt(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
        return this;
    }

    /**
     * Only screens that implement CustomAdapt are adapted in this stub; the library's
     * AutoSizeConfig adapts every activity, using the design size read from the manifest's
     * meta-data for those that do not implement CustomAdapt, unless they opt out with CancelAdapt.
     */
    private static void adapt(Activity activity) {
        if (activity instanceof CustomAdapt) {
            AutoSize.autoConvertDensityOfCustomAdapt(activity, (CustomAdapt) activity);
        }
    }

    void captureInitialMetrics(Context context) {
        if (metricsCaptured) {
            return;
        }
        metricsCaptured = true;
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        initDensity = metrics.density;
        initDensityDpi = metrics.densityDpi;
        initScaledDensity = metrics.scaledDensity;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public float getInitDensity() {
        return initDensity;
    }

    public int getInitDensityDpi() {
        return initDensityDpi;
    }

    public float getInitScaledDensity() {
        return initScaledDensity;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
