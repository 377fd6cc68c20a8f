package com.zalterio.vbook.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.TestKit;
import com.zalterio.vbook.activity.HomeActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import app.ui.util.PrefsHelper;
import app.ui.util.UserSession;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.StubServer;

/** Shared steps of the mine, publish and feedback tests: the sample user, Home's mine tab, server calls. */
final class MineKit {

    static final String MOBILE = "13800000001";

    private MineKit() {
    }

    /** Logs the sample user in (as LoginActivity stores it) and returns the token. */
    static String login(StubServer server) {
        String token = server.tokenFor(MOBILE);
        PrefsHelper.putString3(TestKit.app(), UserSession.TOKEN_KEY, token);
        return token;
    }

    /** Starts Home and taps its "mine" tab. */
    static ActivityController<HomeActivity> homeOnMine() throws Exception {
        ActivityController<HomeActivity> home = TestKit.start(new Intent(TestKit.app(), HomeActivity.class));
        View tab = nth(home.get().findViewById(R.id.home_bottom_indicator), R.id.home_bottom_item_click, new int[]{3});
        tab.performClick();
        TestKit.idle();
        return home;
    }

    private static View nth(View view, int id, int[] left) {
        if (view.getId() == id && left[0]-- == 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = nth(g.getChildAt(i), id, left);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int count(Activity activity, int recyclerId) {
        RecyclerView list = TestKit.find(activity, recyclerId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Waits until the shown list has n rows (lists of BRVAH show one empty-view row when empty). */
    static boolean waitRows(Activity activity, int recyclerId, int n) {
        return waitFor(() -> count(activity, recyclerId) == n);
    }

    /**
     * Lets the app run until the condition holds: replies come from the server's thread, and
     * refresh animations and layout passes need the main looper's clock to move on.
     */
    static boolean waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** Taps a row's view (the item root, as the list's child-click ids are). */
    static void tapRow(Activity activity, int recyclerId, int row, int viewId) {
        View item = row(TestKit.find(activity, recyclerId), row);
        View target = item.getId() == viewId ? item : item.findViewById(viewId);
        target.performClick();
        TestKit.idle();
    }

    /** A row's view of a list (laid out first if it has not been yet, e.g. in a popup). */
    static View row(RecyclerView list, int row) {
        if (list.findViewHolderForAdapterPosition(row) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /**
     * The shown view with this id that was added last (a popup over the screen), where
     * TestKit.find stops at the first view with the id, which may be a hidden one.
     */
    static <V extends View> V shown(Activity activity, int id) {
        View[] last = new View[1];
        for (View root : TestKit.roots(activity)) {
            visit(root, id, last);
        }
        @SuppressWarnings("unchecked") V v = (V) last[0];
        return v;
    }

    private static void visit(View view, int id, View[] last) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            last[0] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                visit(g.getChildAt(i), id, last);
            }
        }
    }

    static void tap(Activity activity, int id) {
        View v = shown(activity, id);
        if (v == null) {
            throw new AssertionError("not shown: " + activity.getResources().getResourceEntryName(id));
        }
        v.performClick();
        TestKit.idle();
    }

    /** The next activity the screen started (for result or not). */
    static Intent next(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult forResult = shadow.peekNextStartedActivityForResult();
        if (forResult != null) {
            shadow.getNextStartedActivityForResult();
            return forResult.intent;
        }
        return shadow.getNextStartedActivity();
    }

    /** Runs a started picker/crop stand-in and hands its answer back to the screen that asked. */
    static void answer(Activity asker, Intent started) throws Exception {
        answer(asker, started, started);
    }

    /** As answer(), the stand-in being given what the user picks (e.g. the image as its data). */
    static void answer(Activity asker, Intent started, Intent run) throws Exception {
        ActivityController<Activity> picker = TestKit.start(run);
        ShadowActivity shadow = shadowOf(picker.get());
        TestKit.idleUntil(() -> picker.get().isFinishing(), 5000);
        shadowOf(asker).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        TestKit.idle();
    }

    /** Hands the answer of a screen the test ran itself (it has finished) back to the screen that asked. */
    static void answer(Activity asker, Intent started, Activity done) {
        shadowOf(asker).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        TestKit.idle();
    }

    /** A small PNG in the app's cache folder, as a gallery would hand it over. */
    static File png(String name) throws Exception {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        File file = new File(TestKit.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Calls a server route as the logged-in user (e.g. a favourite made on another device). */
    static String post(StubServer server, String token, String path, Map<String, String> params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        params.forEach(form::add);
        Request request = new Request.Builder().url(server.baseUrl() + path).header("X-Token", token).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    static String get(StubServer server, String token, String pathAndQuery) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + pathAndQuery).header("X-Token", token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** get() for use inside a wait condition. */
    static String get0(StubServer server, String token, String pathAndQuery) {
        try {
            return get(server, token, pathAndQuery);
        } catch (Exception e) {
            return "";
        }
    }
}
