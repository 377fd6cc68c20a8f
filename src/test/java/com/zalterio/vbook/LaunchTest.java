/*
 * Robolectric tests of LoadActivity's first launch, its refusal path and a second launch opened by
 * a deep link, each run against a fresh StubServer. A first launch shows the privacy popup, then
 * the permission notice, then a splash video whose completion starts HomeActivity. Consent flags
 * are kept in preferences, and SDK start-up is read from MyApplication. Completion is fired
 * through the listener that Robolectric's video view shadow recorded.
 */
package com.zalterio.vbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalterio.vbook.activity.HomeActivity;
import com.zalterio.vbook.activity.LoadActivity;
import com.zalterio.vbook.activity.ZalteRioDetailActivity;
import com.zalterio.vbook.view.VideoViews;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ui.util.PrefKeys;
import app.ui.util.PrefsHelper;
import stubs.server.StubServer;

/** The launch screen, its consent popups and the way to Home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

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

    /**
     * Calls the recorded completion listener with a null player, then idles so the start of Home
     * gets recorded.
     */
    private static void finishVideo(Activity load) {
        VideoViews video = load.findViewById(R.id.vd);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        TestKit.idle();
    }

    private static boolean pref(String key) {
        // A missing key reads as false, so a flag never written counts as unset.
        return PrefsHelper.getBoolean(TestKit.app(), key, false);
    }

    @Test
    public void firstLaunch_agreeThenNoticeThenVideo_opensHome() throws Exception {
        ActivityController<Activity> controller = TestKit.start(TestKit.launcherIntent());
        Activity load = controller.get();
        assertTrue(load instanceof LoadActivity);
        // SDKs are not started before the user agrees.
        assertFalse(MyApplication.getInstance().isSdkStarted());

        TestKit.find(load, R.id.privacy_pop_agree).performClick();
        TestKit.idle();
        assertTrue(pref(PrefKeys.privacyAgreedKey));
        assertTrue("SDKs start after consent", MyApplication.getInstance().isSdkStarted());
        // find returns null once the privacy popup is gone.
        assertNull(TestKit.find(load, R.id.privacy_pop_agree));

        TestKit.find(load, R.id.permission_pop_cancel).performClick();
        TestKit.idle();
        assertTrue("cancel also counts as seen", pref(PrefKeys.permissionDescKey));
        // A null result means no activity was started before the video ended.
        assertNull("Home waits for the video", shadowOf(load).getNextStartedActivity());

        finishVideo(load);
        Intent next = shadowOf(load).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(load.isFinishing());
    }

    @Test
    public void firstLaunch_disagreeClosesTheApp() throws Exception {
        Activity load = TestKit.start(TestKit.launcherIntent()).get();
        TestKit.find(load, R.id.privacy_pop_disagree).performClick();
        TestKit.idle();
        assertTrue(load.isFinishing());
        assertFalse(pref(PrefKeys.privacyAgreedKey));
        assertFalse(MyApplication.getInstance().isSdkStarted());
    }

    @Test
    public void secondLaunch_linkTypeAndIdReachHomeAndOpenTheDetail() throws Exception {
        // Both flags are set beforehand, so this launch behaves as a second launch with no popups.
        PrefsHelper.putBoolean(PrefKeys.privacyAgreedKey, true);
        PrefsHelper.putBoolean(PrefKeys.permissionDescKey, true);
        // The link's type and id query values reach Home as the string extras detailType and
        // detailId.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zalterio://vbook?type=1&id=3"));
        link.setClass(TestKit.app(), LoadActivity.class);
        Activity load = TestKit.start(link).get();
        assertNull("no popups on a second launch", TestKit.find(load, R.id.privacy_pop_agree));
        assertNull(TestKit.find(load, R.id.permission_pop_sure));
        assertTrue(MyApplication.getInstance().isSdkStarted());

        finishVideo(load);
        Intent home = shadowOf(load).getNextStartedActivity();
        assertEquals("1", home.getStringExtra("detailType"));
        assertEquals("3", home.getStringExtra("detailId"));

        // Home is started from the recorded intent and opens the detail screen from those extras.
        ActivityController<Activity> homeController = TestKit.start(home);
        Intent detail = shadowOf(homeController.get()).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(ZalteRioDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Recreated (a rotation), Home does not open the detail a second time.
        homeController.recreate();
        // recreate builds a new Home from saved state; no new start is recorded, so the detail
        // opens only once.
        assertNull(shadowOf(homeController.get()).getNextStartedActivity());

        // A link whose type is not a number opens nothing, and Home stays.
        Intent odd = new Intent(TestKit.app(), HomeActivity.class).putExtra("detailType", "abc").putExtra("detailId", "3");
        // A detailType of "abc" is not a number, so Home opens nothing and does not finish.
        Activity oddHome = TestKit.start(odd).get();
        assertFalse(oddHome.isFinishing());
        assertNull(shadowOf(oddHome).getNextStartedActivity());
    }
}
