package com.zalterio.vbook.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zalterio.vbook.TestKit;
import com.zalterio.vbook.activity.HomeActivity;

import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.ui.util.PrefsHelper;
import stubs.server.StubServer;

/** Shared steps of the search and tab tests: Home on a tab, taps, waiting for lists. */
final class SearchTestKit {

    private SearchTestKit() {
    }

    /** Home as the launch screen starts it, switched to a bottom tab. */
    static ActivityController<HomeActivity> home(int tab) throws Exception {
        Intent intent = new Intent(TestKit.app(), HomeActivity.class);
        intent.putExtra("type", HomeActivity.NORMAL);
        ActivityController<HomeActivity> home = TestKit.start(intent);
        home.get().getViewPager().setCurrentItem(tab, false);
        TestKit.idle();
        return home;
    }

    /** The fragment of a Home page (the ViewPager2 tags its pages "f" + item id). */
    static Fragment page(HomeActivity home, int tab) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getClass().getSimpleName().equals(tab == 1 ? "ExplainFragment" : "AfterSalesFragment")) {
                return f;
            }
        }
        return null;
    }

    static void logIn(StubServer server) {
        PrefsHelper.putString(TestKit.app(), "u_token", server.tokenFor("13800000000"));
    }

    static int count(View list) {
        RecyclerView.Adapter<?> adapter = list == null ? null : ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Lets the app run until the condition holds: replies come from the server's thread, and
     * delays and animations need the main looper's clock to move on, as in MineKit.
     */
    static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        if (!TestKit.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        }, 8000)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /**
     * Waits until the pull-to-refresh layout around a list is idle again: while it still refreshes
     * or plays its finish animation, it ignores a sort or filter tap (the server's reply may come
     * after the test has seen the request).
     */
    static void settled(View list) {
        View view = list;
        while (!(view instanceof SmartRefreshLayout)) {
            view = (View) view.getParent();
        }
        SmartRefreshLayout layout = (SmartRefreshLayout) view;
        waitFor("list settled", () -> layout.getState() == RefreshState.None);
    }

    static void tap(View view) {
        view.performClick();
        TestKit.idle();
    }

    /** Lays out the activity's window at a phone size so lists bind their rows. */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 2200);
        TestKit.idle();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
