package com.zalterio.vbook;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalterio.vbook.activity.HomeActivity;
import com.zalterio.vbook.view.VideoViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StubServer;

/**
 * The start command (not a test of the suite; its name doesn't end in Test):
 * {@code mvn -o -B test -Dtest=StartApp}. It starts the stand-in server, starts the app from the
 * manifest's launcher intent as Android would, and goes the way a first-time user goes: the
 * privacy popup (taps "agree"), the permission notice (taps "sure"), the intro video to its end,
 * then Home on its first tab with the server's data. Each screen is printed (activity and texts)
 * and saved as target/screenshots/start_*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = TestKit.startServer();
        try {
            Intent launch = TestKit.launcherIntent();
            System.out.println("[start] server " + server.baseUrl() + ", launcher " + launch.getComponent().getClassName());
            ActivityController<Activity> load = TestKit.start(launch);
            Activity activity = load.get();
            show(activity, "start_1_privacy");

            tap(activity, R.id.privacy_pop_agree);
            show(activity, "start_2_permission_notice");

            tap(activity, R.id.permission_pop_sure);
            // The intro video plays to its end.
            VideoViews video = activity.findViewById(R.id.vd);
            shadowOf(video).getOnCompletionListener().onCompletion(null);
            TestKit.idle();

            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull("no screen after the launch screen", next);
            ActivityController<HomeActivity> home = TestKit.start(next);
            HomeActivity homeActivity = home.get();
            // Home's first tab loads its data from the server; the update check finds version 2.1.0.
            TestKit.idleUntil(() -> server.lastParams("v1/instruction/home") != null
                    && TestKit.find(homeActivity, R.id.update_cancel) != null, 8000);
            TestKit.idleUntil(() -> false, 500);
            show(homeActivity, "start_3_home");

            // The user closes the popups ("以后再说", and "确定" on a notice if there is one).
            tap(homeActivity, R.id.update_cancel);
            View notice = TestKit.find(homeActivity, R.id.dialog_sure);
            if (notice != null) {
                notice.performClick();
                TestKit.idle();
            }
            show(homeActivity, "start_4_home_first_tab");
        } finally {
            server.stop();
        }
    }

    private static void tap(Activity activity, int id) {
        View view = TestKit.find(activity, id);
        assertNotNull("not shown: " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        TestKit.idle();
    }

    private static void show(Activity activity, String name) throws Exception {
        TestKit.idle();
        System.out.println("[start] screen " + activity.getClass().getSimpleName() + ": " + TestKit.texts(activity));
        System.out.println("[start] screenshot " + TestKit.screenshot(activity, name).getAbsolutePath());
    }
}
