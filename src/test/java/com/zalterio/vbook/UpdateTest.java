package com.zalterio.vbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.widget.TextView;

import com.zalterio.vbook.activity.HomeActivity;
import com.zalterio.vbook.bean.UpdateBeanData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

import app.ui.util.LiveDataBusKeys;
import app.ui.util.LiveEventHub;
import app.ui.util.PrefsHelper;
import app.ui.util.UrlUtil;
import stubs.server.StubServer;

/** The update check at start, the update popup and the APK download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts, so that preferences, event observers and the popup left
        // over from an earlier test don't reach the new Home.
        TestKit.resetAppStatics();
        // Must come before Home starts, because it sets the base URL that the app's requests read.
        server = TestKit.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerVersion_popupShows_downloadShowsProgressAndStoresTheApk() throws Exception {
        HomeActivity home = TestKit.<HomeActivity>start(new Intent(TestKit.app(), HomeActivity.class)).get();
        // The popup only appears once the server's reply has been handled; until then find()
        // returns null because nothing with that id is shown.
        assertTrue("update popup", TestKit.idleUntil(() -> TestKit.find(home, R.id.update_sure) != null, 5000));
        // The app sends its own version name as the versionName parameter, and lastParams holds a
        // list of values per name.
        assertEquals("1.0.0", server.lastParams("v1/version/upgrade").get("versionName").get(0));
        TextView version = TestKit.find(home, R.id.update_version);
        // The label is "V" followed by the server's version, so the 2.1.0 reply is shown as
        // "V2.1.0".
        assertEquals("V2.1.0", version.getText().toString());

        TestKit.find(home, R.id.update_sure).performClick();
        // one task at a time: the small download can end, and close the popup, within one idle
        for (int i = 0; i < 20 && TestKit.find(home, R.id.update_progress) == null; i++) {
            // Runs one task per turn, up to 20 turns, so the loop can stop as soon as the progress
            // view appears and before the download could close it.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNotNull("progress shows", TestKit.find(home, R.id.update_progress));
        // Once the download starts, the popup's "sure" button is no longer shown.
        assertNull(TestKit.find(home, R.id.update_sure));

        // Gets the file before waiting, so it can be checked after the progress view goes away.
        File apk = UrlUtil.ApkInstaller.INSTANCE.apkFile();
        assertTrue("download ends", TestKit.idleUntil(() -> TestKit.find(home, R.id.update_progress) == null, 5000));
        assertTrue(apk.isFile() && apk.length() > 0);
        // The preferences record which version finished downloading.
        assertEquals("2.1.0", PrefsHelper.getDownloadFinished());
        // The next activity started from the application is the installer intent: ACTION_VIEW with
        // the APK MIME type.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void later_closesThePopup() throws Exception {
        HomeActivity home = TestKit.<HomeActivity>start(new Intent(TestKit.app(), HomeActivity.class)).get();
        assertTrue(TestKit.idleUntil(() -> TestKit.find(home, R.id.update_cancel) != null, 5000));
        TestKit.find(home, R.id.update_cancel).performClick();
        TestKit.idle();
        assertNull(TestKit.find(home, R.id.update_sure));
    }

    /** is_upload 2: the popup stays on back, and its only way out leaves the app. */
    @Test
    public void forcedUpdate_cannotBeDismissed_exitLeavesTheApp() throws Exception {
        // The normal popup is closed first, so that the later update_cancel lookup finds only the
        // forced popup's button.
        HomeActivity home = TestKit.<HomeActivity>start(new Intent(TestKit.app(), HomeActivity.class)).get();
        assertTrue(TestKit.idleUntil(() -> TestKit.find(home, R.id.update_cancel) != null, 5000));
        TestKit.find(home, R.id.update_cancel).performClick();
        TestKit.idle();

        UpdateBeanData forced = new UpdateBeanData();
        forced.version_code = "3.0.0";
        forced.upgrade_point = "必须更新";
        forced.app_url = server.baseUrl() + "files/vbook.apk";
        forced.is_upload = 2;
        Message message = Message.obtain();
        message.what = 100006;
        message.obj = forced;
        // A Message with what 100006 and the forced data as its obj, posted on the
        // download-progress channel, makes Home show the popup again.
        LiveEventHub.INSTANCE.<Message>with(LiveDataBusKeys.getDownloadProgress()).setValue(message);
        TestKit.idle();
        TextView exit = TestKit.find(home, R.id.update_cancel);
        // With is_upload 2 the cancel button reads update_exit, so it becomes the only way out.
        assertEquals(home.getString(R.string.update_exit), exit.getText().toString());

        home.getOnBackPressedDispatcher().onBackPressed();
        TestKit.idle();
        assertNotNull("back keeps a forced update open", TestKit.find(home, R.id.update_sure));
        // Clears any earlier kill record, so that wasKilled reflects only this click.
        ShadowProcess.clearKilledProcesses();
        exit.performClick();
        TestKit.idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
