/*
 * Drives the AR screen under Robolectric against a stub server that each test starts in setUp and
 * stops in tearDown. One test reaches the screen through the 3D detail page and closes the
 * first-run notice. It then waits for the model download, checks that exactly one .glb file was
 * cached, and taps a tracked plane to add one scene child. Reopening the screen must reuse that
 * file without rewriting it. The other test sets the stored device-unsupported flag and expects a
 * notice whose confirm button finishes the activity.
 */
package com.zalterio.vbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.google.ar.sceneform.ArSceneView;
import com.zalterio.vbook.activity.ARActivity;
import com.zalterio.vbook.activity.ZalteRioDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import app.fragment.ZalteRioArFragment;
import app.ui.util.PathManager;
import app.ui.util.PrefKeys;
import app.ui.util.PrefsHelper;
import stubs.server.StubServer;

/** The AR screen (notice, model download and cache, placing on a tapped plane, unsupported device). */
@RunWith(RobolectricTestRunner.class)
public class ArTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Static app state is reset before anything else, so the outcome does not depend on which
        // test ran earlier.
        TestKit.resetAppStatics();
        server = TestKit.startServer();
        // The shadow ActivityManager is given a device configuration with this GLES version, so
        // the AR screen sees a capable device in both tests.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x30000; // OpenGL ES 3.0
        shadowOf((ActivityManager) TestKit.app().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The intent the 3D page's AR entry builds for goods 1. */
    private Intent arIntentFromDetail() throws Exception {
        // The detail screen is opened in 3D mode for item 1 and goods 1. The AR entry is clicked
        // only once it exists, and the intent Robolectric recorded is returned without being
        // launched.
        Intent intent = new Intent(TestKit.app(), ZalteRioDetailActivity.class);
        intent.putExtra("id", 1);
        intent.putExtra("goodsId", 1);
        intent.putExtra("type", ZalteRioDetailActivity.THREE_D_TYPE);
        ZalteRioDetailActivity detail = TestKit.<ZalteRioDetailActivity>start(intent).get();
        assertTrue(TestKit.idleUntil(() -> detail.findViewById(R.id.video_detail_ar_click) != null, 10000));
        detail.findViewById(R.id.video_detail_ar_click).performClick();
        return shadowOf(detail).getNextStartedActivity();
    }

    private static void frames(int millis) {
        // Advances the main looper clock by the given milliseconds and runs every task due in that
        // window, which is how the scene gets frames to process.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static File[] cachedModels() {
        // listFiles returns null when the 3d_model folder does not exist yet, so an empty array is
        // returned instead and callers can always read length.
        File[] files = new File(PathManager.getRootPath(), "3d_model").listFiles((dir, name) -> name.endsWith(".glb"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void noticeThenDownloadOnceThenTapPlacesModel() throws Exception {
        Intent open = arIntentFromDetail();
        assertEquals(ARActivity.class.getName(), open.getComponent().getClassName());

        ARActivity ar = TestKit.<ARActivity>start(open).get();
        // first time: the notice; closing it starts the download
        assertTrue(TestKit.idleUntil(() -> TestKit.find(ar, R.id.close_img) != null, 5000));
        TestKit.find(ar, R.id.close_img).performClick();
        // A non-null model means the download finished. The cache check that follows proves it
        // produced exactly one non-empty file.
        assertTrue(TestKit.idleUntil(() -> ar.getModel() != null, 10000));
        File[] cached = cachedModels();
        assertEquals(1, cached.length);
        assertTrue(cached[0].length() > 0);

        // a tap on the tracked floor places the model on a new anchor
        ZalteRioArFragment fragment = null;
        // The loop keeps the last ZalteRioArFragment in the manager, and the assert fails if none
        // is attached.
        for (Fragment f : ar.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZalteRioArFragment) {
                fragment = (ZalteRioArFragment) f;
            }
        }
        assertNotNull(fragment);
        ArSceneView scene = fragment.getArSceneView();
        // 1500 ms of simulated frames give the scene time to report a tracked plane before the tap
        // is sent.
        frames(1500);
        assertTrue(scene.hasTrackedPlane());
        int before = scene.getScene().getChildren().size();
        long t = SystemClock.uptimeMillis();
        // The tap point is the horizontal centre and 80% of the height, on the lower part of the
        // view. On a 1080x1920 view that is x=540, y=1536.
        float x = scene.getWidth() / 2f;
        float y = scene.getHeight() * 0.8f;
        // A DOWN at time t and an UP 40 ms later at the same point make a single tap, and both
        // events share downTime t.
        scene.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        scene.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        TestKit.idle();
        // Exactly one new child shows that the single tap placed a single anchored model.
        assertEquals(before + 1, scene.getScene().getChildren().size());

        // the second time the notice is not shown and the cached model is used as it is
        long written = cached[0].lastModified() - 60000;
        cached[0].setLastModified(written);
        ARActivity again = TestKit.<ARActivity>start(open).get();
        assertTrue(TestKit.idleUntil(() -> again.getModel() != null, 10000));
        assertEquals(written, cachedModels()[0].lastModified());
    }

    @Test
    public void unsupportedDeviceShowsNoticeAndCloses() throws Exception {
        // ARCore reported this device incompatible before; the flag is kept
        PrefsHelper.putBoolean(PrefKeys.arDeviceSupportKey, false);
        // This intent is built directly with a modelPath on the stub server, bypassing the detail
        // page, so only the stored flag decides the outcome.
        Intent intent = new Intent(TestKit.app(), ARActivity.class);
        intent.putExtra("modelPath", server.baseUrl() + "files/model.glb");
        ARActivity ar = TestKit.<ARActivity>start(intent).get();
        assertTrue(TestKit.idleUntil(() -> TestKit.find(ar, R.id.dialog_sure) != null, 5000));
        assertTrue(TestKit.texts(ar).contains(TestKit.app().getString(R.string.not_support_ar_notice)));
        TestKit.find(ar, R.id.dialog_sure).performClick();
        TestKit.idle();
        assertTrue(ar.isFinishing());
    }
}
