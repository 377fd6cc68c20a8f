package com.zalterio.vbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalterio.vbook.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.ui.util.PrefsHelper;
import app.ui.util.UrlUtil;
import stubs.server.StubServer;

/** Issue 6 job 4: the update check at start, the update popup and the APK download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestKit.resetAppStatics();
        server = TestKit.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerVersion_popupShows_downloadShowsProgressAndStoresTheApk() throws Exception {
        HomeActivity home = TestKit.<HomeActivity>start(new Intent(TestKit.app(), HomeActivity.class)).get();
        assertTrue("update popup", TestKit.idleUntil(() -> TestKit.find(home, R.id.update_sure) != null, 5000));
        assertEquals("1.0.0", server.lastParams("v1/version/upgrade").get("versionName").get(0));
        TextView version = TestKit.find(home, R.id.update_version);
        assertEquals("V2.1.0", version.getText().toString());

        TestKit.find(home, R.id.update_sure).performClick();
        TestKit.idle();
        assertNotNull("progress shows", TestKit.find(home, R.id.update_progress));
        assertNull(TestKit.find(home, R.id.update_sure));

        File apk = UrlUtil.ApkInstaller.INSTANCE.apkFile();
        assertTrue("download ends", TestKit.idleUntil(() -> TestKit.find(home, R.id.update_progress) == null, 5000));
        assertTrue(apk.isFile() && apk.length() > 0);
        assertEquals("2.1.0", PrefsHelper.getDownloadFinished());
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
}
