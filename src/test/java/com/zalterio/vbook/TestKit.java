package com.zalterio.vbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** Helpers the launch/login tests and StartApp share: server, waiting, views, screenshots. */
public final class TestKit {

    private TestKit() {
    }

    /** Starts the stand-in server on a free port and points the app's base URL at it. */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("vbook.baseUrl", server.baseUrl());
        return server;
    }

    /**
     * The app keeps some state in statics (the opened preferences, the session cache): each test
     * starts from a fresh application, so they are cleared.
     */
    public static void resetAppStatics() throws Exception {
        setStatic("app.ui.util.PrefsHelper", "prefs", null);
        // The event channels outlive a test's activities: observers of an earlier test would
        // still get this test's events.
        Field channels = Class.forName("app.ui.util.LiveEventHub").getDeclaredField("channels");
        channels.setAccessible(true);
        ((java.util.Map<?, ?>) channels.get(null)).clear();
        // The login-expired dialog is kept while it is up; one from an earlier test is gone.
        setStatic("app.ui.util.AppUtilsKt", "currentPopup", null);
        // AutoSize keeps the screen metrics of the first application it saw (one per process on a
        // phone): each test's application starts it afresh, as its InitProvider does.
        me.jessyan.autosize.AutoSizeConfig autoSize = me.jessyan.autosize.AutoSizeConfig.getInstance();
        for (Field f : autoSize.getClass().getDeclaredFields()) {
            if (f.getType() == boolean.class) {
                f.setAccessible(true);
                f.setBoolean(autoSize, false);
            }
        }
        autoSize.init((android.app.Application) app());
        for (Field f : Class.forName("app.ui.util.UserSession").getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getName().startsWith("cached") && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, f.getType() == String.class ? "" : null);
            }
        }
    }

    private static void setStatic(String cls, String field, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static Context app() {
        return ApplicationProvider.getApplicationContext();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (replies come from the server's thread). */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The launcher intent, as Android builds it from the manifest. */
    public static Intent launcherIntent() {
        Context ctx = app();
        return ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
    }

    /** Creates and shows the activity an intent names (e.g. the next one the app started). */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> ActivityController<A> start(Intent intent) throws Exception {
        Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller;
    }

    /** The activity's window and every dialog window shown over it, bottom to top. */
    public static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    /** The topmost shown view with this id, in the activity or a popup over it. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V find(Activity activity, int id) {
        List<View> roots = roots(activity);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return (V) v;
            }
        }
        return null;
    }

    /** Whether a popup (XPopup) is up over the activity, e.g. the loading popup of a request. */
    public static boolean popupShown(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof com.lxj.xpopup.core.BasePopupView && ((com.lxj.xpopup.core.BasePopupView) child).isShow()) {
                return true;
            }
        }
        return false;
    }

    /** The texts of all shown TextViews, in the activity and popups over it. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        for (View root : roots(activity)) {
            collectTexts(root, out);
        }
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window with its popups into target/screenshots/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> roots = roots(activity);
        for (View root : roots) {
            if (root != decor) {
                canvas.drawColor(0x80000000);
            }
            canvas.save();
            canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
