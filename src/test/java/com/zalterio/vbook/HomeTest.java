/*
 * Robolectric tests of HomeActivity's four bottom tabs, the login gate on the "mine" tab,
 * back-twice exit and the expired-token dialog, each run against a fresh StubServer. The tabs are
 * found by walking the bottom indicator's view tree for a shared item id. The shown page is looked
 * up through the fragment tag that ViewPager2 gives each page. A login is simulated by storing a
 * server-issued token, then delivering the login result or the login-success event that Home
 * observes.
 */
package com.zalterio.vbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.zalterio.vbook.activity.HomeActivity;
import com.zalterio.vbook.activity.LoginActivity;
import com.zalterio.vbook.fragment.ZalteRioHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.fragment.AfterSalesFragment;
import app.fragment.ExplainFragment;
import app.fragment.PersonalFragment;
import app.ui.util.LiveDataBusKeys;
import app.ui.util.LiveEventHub;
import app.ui.util.PrefsHelper;
import app.ui.util.UserSession;
import stubs.server.StubServer;

/** Home's tabs, login asked on "mine", back twice exits. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Started in setUp and stopped in tearDown, so lastParams only holds requests from the current
     * test.
     */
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
     * Returns the controller rather than the activity, so callers can also drive Home's lifecycle.
     */
    private static ActivityController<HomeActivity> startHome() throws Exception {
        return TestKit.start(new Intent(TestKit.app(), HomeActivity.class));
    }

    /** The bottom tab views, left to right. */
    private static List<View> tabs(Activity home) {
        List<View> out = new ArrayList<>();
        // The depth-first walk in child order keeps the tabs in the order they hold in the
        // indicator.
        collect(home.findViewById(R.id.home_bottom_indicator), out);
        return out;
    }

    /**
     * The root itself is tested too. Children of every ViewGroup are searched even when the group
     * matched, so nested matches are also collected.
     */
    private static void collect(View view, List<View> out) {
        if (view.getId() == R.id.home_bottom_item_click) {
            out.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static Fragment shownPage(FragmentActivity home) {
        ViewPager2 pager = home.findViewById(R.id.home_viewpager);
        // Relies on the "f" plus item id tag that ViewPager2's FragmentStateAdapter gives each
        // page. The result is null if the current page's fragment has not been created yet.
        return home.getSupportFragmentManager().findFragmentByTag("f" + pager.getAdapter().getItemId(pager.getCurrentItem()));
    }

    @Test
    public void fourTabs_tapShowsPage_mineAsksLoginThenOpensMine() throws Exception {
        HomeActivity home = startHome().get();
        // The four titles come from the resource array, and every one of them must appear among
        // the texts on screen.
        String[] titles = home.getResources().getStringArray(R.array.home_bottom_title);
        assertEquals(4, titles.length);
        List<String> shown = TestKit.texts(home);
        assertTrue(shown.containsAll(Arrays.asList(titles)));
        List<View> tabs = tabs(home);
        assertEquals(4, tabs.size());
        ViewPager2 pager = home.findViewById(R.id.home_viewpager);
        // The first page is shown at start.
        assertTrue(shownPage(home) instanceof ZalteRioHomeFragment);

        tabs.get(1).performClick();
        TestKit.idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shownPage(home) instanceof ExplainFragment);
        tabs.get(2).performClick();
        TestKit.idle();
        assertTrue(shownPage(home) instanceof AfterSalesFragment);

        // Logged out: "mine" opens login instead of the page.
        tabs.get(3).performClick();
        TestKit.idle();
        // The login intent is read from the startActivityForResult record. The pager stays on item
        // 2, because "mine" is not selected until login returns.
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, pager.getCurrentItem());

        // After login Home goes on to "mine".
        PrefsHelper.putString3(home, UserSession.TOKEN_KEY, server.tokenFor("13800000001"));
        // With the token stored first, RESULT_OK makes Home go on to item 3.
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, new Intent());
        TestKit.idle();
        assertEquals(3, pager.getCurrentItem());
        // Kept so it can be compared with the page after the login event.
        Fragment mine = shownPage(home);
        assertTrue(mine instanceof PersonalFragment);

        // LoginActivity's "login done" event: Home rebuilds its pages for the new user.
        LiveEventHub.INSTANCE.with(LiveDataBusKeys.getLoginSuccess()).setValue(android.os.Message.obtain());
        // After the event, the mine page is still selected but is a new PersonalFragment instance,
        // which shows the pages were rebuilt.
        TestKit.idle();
        assertTrue(shownPage(home) instanceof PersonalFragment);
        assertNotSame(mine, shownPage(home));
    }

    @Test
    public void backTwiceExits() throws Exception {
        HomeActivity home = startHome().get();
        // Clears Robolectric's record of killed processes, so wasKilled only reflects this test's
        // presses.
        ShadowProcess.clearKilledProcesses();
        home.onBackPressed();
        // A single back press does not kill the process; a second press right after it does.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        home.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backOnceThenWait_doesNotExit() throws Exception {
        HomeActivity home = startHome().get();
        ShadowProcess.clearKilledProcesses();
        home.onBackPressed();
        // 1.5 s of looper time lets the first press lapse, so the second press counts as a first
        // one again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        home.onBackPressed();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A request answered with statusCode 401 asks to log in again. */
    @Test
    public void loggedOutStart_noExpiredDialog() throws Exception {
        // The mine tab (kept offscreen) loads the works list at start, without a token.
        HomeActivity home = startHome().get();
        // Waits until the offscreen page's tokenless request reaches the server, so the check
        // below runs after its response could have come back.
        assertTrue(TestKit.idleUntil(() -> !server.lastParams("v1/user/instructions").isEmpty(), 5000));
        String expired = home.getString(R.string.login_statue_expired);
        // A false result after 2 s means the expired message never appeared on screen.
        assertFalse(TestKit.idleUntil(() -> TestKit.texts(home).contains(expired), 2000));
    }

    @Test
    public void expiredToken_dialogClearsTheSession_andReturnsHome() throws Exception {
        // The token is stored before Home starts, and the server does not know it.
        PrefsHelper.putString3(TestKit.app(), UserSession.TOKEN_KEY, "expired-token");
        HomeActivity home = startHome().get();
        String expired = home.getString(R.string.login_statue_expired);
        // "mine" loads the user's data with the token; the server no longer knows it.
        tabs(home).get(3).performClick();
        assertTrue(TestKit.idleUntil(() -> TestKit.texts(home).contains(expired), 5000));
        // Confirming the dialog clears the session and starts Home again with type 0.
        TestKit.find(home, R.id.dialog_sure).performClick();
        TestKit.idle();
        assertFalse(UserSession.isLoggedIn());
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(0, again.getIntExtra("type", -1));
    }
}
