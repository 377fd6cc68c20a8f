/*
 * Robolectric tests of SetActivity's rows, version label, cache clearing and logout, plus the
 * account cancellation path. Before each test a server-issued token is stored, so the user starts
 * logged in. Settings are opened the way the mine page does it, through SetActivity.start from
 * Home. Rows are tapped by child index, and the resulting intent is read from Robolectric's
 * record. Dialogs are answered through their dialog_sure button, then the session state and the
 * intent back to Home are checked.
 */
package com.zalterio.vbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.activity.AccountManagementActivity;
import com.zalterio.vbook.activity.CancellationNoticeActivity;
import com.zalterio.vbook.activity.FeedbackActivity;
import com.zalterio.vbook.activity.HomeActivity;
import com.zalterio.vbook.activity.SetActivity;
import com.zalterio.vbook.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import app.ui.util.PrefsHelper;
import app.ui.util.UserSession;
import stubs.server.StubServer;

/** Settings rows, clear cache, version, logout; account cancellation. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String MOBILE = "13800000001";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestKit.resetAppStatics();
        server = TestKit.startServer();
        // A token the server issued for MOBILE makes UserSession logged in from the start of each
        // test.
        PrefsHelper.putString3(TestKit.app(), UserSession.TOKEN_KEY, server.tokenFor(MOBILE));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Settings as the "mine" page opens them (its caller is an activity). */
    private static Activity startSettings() throws Exception {
        Activity home = TestKit.<Activity>start(new Intent(TestKit.app(), HomeActivity.class)).get();
        // Called with an activity, start only records the intent; that intent is then started for
        // real.
        SetActivity.start(home, null);
        return TestKit.<Activity>start(shadowOf(home).getNextStartedActivity()).get();
    }

    /**
     * The child index matches the adapter position only while the rows are laid out from the top.
     * Returns the next started intent, or null if the tap started nothing.
     */
    private static Intent tapRow(Activity set, int row) {
        RecyclerView list = set.findViewById(R.id.setting_recy);
        list.getChildAt(row).performClick();
        TestKit.idle();
        return shadowOf(set).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreens_versionShows_clearCacheEmptiesTheCache() throws Exception {
        Activity set = startSettings();
        RecyclerView list = set.findViewById(R.id.setting_recy);
        // Six rows; rows 0 to 4 are tapped below.
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(((TextView) set.findViewById(R.id.tv_version)).getText().toString().endsWith("V1.0.0"));

        assertEquals(FeedbackActivity.class.getName(), tapRow(set, 0).getComponent().getClassName());
        Intent privacy = tapRow(set, 1);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        // The row carries a relative path, and WebViewActivity loads it joined to the server's
        // base URL.
        assertEquals("v1/user/privacy", privacy.getStringExtra("webview_url"));
        Activity page = TestKit.<Activity>start(privacy).get();
        android.webkit.WebView web = page.findViewById(R.id.webivew);
        assertEquals(server.baseUrl() + "v1/user/privacy", shadowOf(web).getLastLoadedUrl());
        assertEquals("v1/user/agreement", tapRow(set, 2).getStringExtra("webview_url"));
        assertEquals(AccountManagementActivity.class.getName(), tapRow(set, 3).getComponent().getClassName());

        // The file sits in a subfolder, so an empty listing below shows that both the file and its
        // folder were removed.
        File cached = new File(set.getCacheDir(), "img/cover.png");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[] {1, 2, 3});
        }
        // Row 4 clears the cache; clearing finishes asynchronously, so the check polls.
        tapRow(set, 4);
        assertTrue(TestKit.idleUntil(() -> set.getCacheDir().list().length == 0, 5000));
    }

    @Test
    public void logout_asks_clearsTheSession_andReturnsHomeOnTheFirstTab() throws Exception {
        Activity set = startSettings();
        set.findViewById(R.id.btn_logout).performClick();
        TestKit.idle();
        // Logout first shows a dialog, and nothing is cleared until it is confirmed.
        assertTrue("still logged in until confirmed", UserSession.isLoggedIn());
        TestKit.find(set, R.id.dialog_sure).performClick();
        TestKit.idle();
        assertFalse(UserSession.isLoggedIn());
        Intent home = shadowOf(set).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is reopened with type 0, the same value the expired-token dialog uses.
        assertEquals(0, home.getIntExtra("type", -1));
    }

    @Test
    public void accountCancellation_noticeConfirm_cancelsOnTheServer_andLogsOut() throws Exception {
        Activity account = TestKit.start(new Intent(TestKit.app(), AccountManagementActivity.class)).get();
        // Tapping the content opens a dialog; confirming it starts the cancellation notice screen.
        account.findViewById(R.id.account_manager_content).performClick();
        TestKit.idle();
        TestKit.find(account, R.id.dialog_sure).performClick();
        TestKit.idle();
        Intent notice = shadowOf(account).getNextStartedActivity();
        assertEquals(CancellationNoticeActivity.class.getName(), notice.getComponent().getClassName());

        Activity cancel = TestKit.start(notice).get();
        cancel.findViewById(R.id.cancellation_notice_confirm).performClick();
        // Confirming sends the cancel request; the screen then finishes, clears the session and
        // starts Home.
        assertTrue(TestKit.idleUntil(cancel::isFinishing, 5000));
        assertNotNull(server.lastParams("v1/user/cancel"));
        assertFalse(UserSession.isLoggedIn());
        assertEquals(HomeActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
    }
}
