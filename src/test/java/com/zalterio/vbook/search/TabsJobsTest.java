/*
 * Exercises Home's tutorial videos tab and after-sales tab, plus the guide search screen, under
 * Robolectric against a stub server made in setUp and stopped in tearDown. Each test opens Home on
 * a tab with SearchTestKit.home and waits for the page fragment. It lays the window out with
 * SearchTestKit.layout so lists bind rows, then taps views and checks what was sent to the server,
 * which drawable a heart shows, or which intent was started. In the guide flow, the search intent
 * Home asked for is started by hand, and its result is handed back to Home through receiveResult.
 */
package com.zalterio.vbook.search;

import static com.zalterio.vbook.search.SearchTestKit.count;
import static com.zalterio.vbook.search.SearchTestKit.tap;
import static com.zalterio.vbook.search.SearchTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.TestKit;
import com.zalterio.vbook.activity.HomeActivity;
import com.zalterio.vbook.activity.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/** Home's tutorial videos tab (1) and after-sales tab (2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class TabsJobsTest {
    /**
     * Reassigned before each test and stopped after it; the tests read its last request parameters
     * per endpoint.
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
     * Reads the four tab labels in their order on the page, tx_1 to tx_4.
     */
    private static List<String> tabNames(View page) {
        return Arrays.asList(text(page, R.id.tx_1), text(page, R.id.tx_2), text(page, R.id.tx_3), text(page, R.id.tx_4));
    }

    /**
     * Assumes the id exists under root and is a TextView; otherwise the cast or the lookup fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown video list of the tutorial tab. */
    private static RecyclerView shownList(View page) {
        // The container holds one child per tab, and only the shown one is visible.
        View container = page.findViewById(R.id.fr);
        // Stays null when no child is visible, and callers check for that before counting.
        RecyclerView found = null;
        for (int i = 0; i < ((android.view.ViewGroup) container).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) container).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                // If several children were visible, the last one's list would win.
                found = child.findViewById(R.id.lv);
            }
        }
        return found;
    }

    @Test
    public void tutorialTabShowsServerTabsListsAndFavourite() throws Exception {
        ActivityController<HomeActivity> controller = SearchTestKit.home(1);
        HomeActivity home = controller.get();
        // The tab labels come from the server, so the wait is for the fourth label to be filled,
        // not just for the fragment to exist.
        waitFor("tabs", () -> SearchTestKit.page(home, 1) != null
                && !text(SearchTestKit.page(home, 1).getView(), R.id.tx_4).isEmpty());
        View page = SearchTestKit.page(home, 1).getView();
        assertEquals(Arrays.asList("安装教程", "使用指南", "常见问题", "清洁保养"), tabNames(page));
        // Lays out the window so the list binds rows that the count and getChildAt below can see.
        SearchTestKit.layout(home);
        waitFor("first tab's videos", () -> shownList(page) != null && count(shownList(page)) > 0);
        // The first tab's list is requested with type 1.
        assertEquals("1", first(server.lastParams("v1/instruction/type/list").get("type")));

        tap(page.findViewById(R.id.tx_2));
        SearchTestKit.layout(home);
        // Waits for both the type 2 request and a filled visible list, since the old tab's list
        // also has rows.
        waitFor("second tab's videos", () -> "2".equals(first(server.lastParams("v1/instruction/type/list").get("type")))
                && shownList(page) != null && count(shownList(page)) > 0);

        // the heart asks for login when logged out
        RecyclerView list = shownList(page);
        View heart = list.getChildAt(0).findViewById(R.id.im_xin);
        tap(heart);
        // While logged out, the heart tap opens the login screen for a result instead of calling
        // the server.
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.zalterio.vbook.activity.LoginActivity", login.getComponent().getClassName());

        // logged in, it toggles the favourite on the server; each row's heart follows its own state
        SearchTestKit.logIn(server);
        // With a token stored, the same tap now reaches the collection endpoint.
        tap(heart);
        waitFor("collected", () -> !server.lastParams("v1/user/collection").isEmpty());
        View heart1 = list.getChildAt(1).findViewById(R.id.im_xin);
        // Row 1 is tapped on then off, and row 0 off again, so both rows should end up empty.
        tap(heart1);
        tap(heart1);
        tap(heart);
        // Both rows showing sc_null shows that each heart keeps its own state through paired taps.
        for (int row = 0; row < 2; row++) {
            ImageView icon = list.getChildAt(row).findViewById(R.id.im_xin);
            assertEquals(R.mipmap.sc_null, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // a rebind shows the row's own state
        tap(heart1);
        // Row 1 was just turned on; rebinding every row shows whether the icon is redrawn from the
        // row's own state.
        list.getAdapter().notifyDataSetChanged();
        SearchTestKit.layout(home);
        ImageView icon = list.getChildAt(1).findViewById(R.id.im_xin);
        assertEquals(R.mipmap.sc, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // a detail page's favourite change for that row flips it and redraws its heart
        app.ui.util.LiveEventHub.INSTANCE.getChannel(app.ui.util.LiveDataBusKeys.accessor.getCollectionNotifKey())
                .setValue(new com.zalterio.vbook.bean.ZalteRioCollectionBean(101, 1, 0));
        // Lays out again after the favourite event so the changed row rebinds before its icon is
        // read.
        SearchTestKit.layout(home);
        icon = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.im_xin);
        // Row 1 was on after the rebind, so sc_null here means the event turned it off.
        assertEquals(R.mipmap.sc_null, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void afterSalesTabShowsHandbooksSearchesAndCalls() throws Exception {
        ActivityController<HomeActivity> controller = SearchTestKit.home(2);
        HomeActivity home = controller.get();
        waitFor("after-sales tab", () -> SearchTestKit.page(home, 2) != null);
        View page = SearchTestKit.page(home, 2).getView();
        RecyclerView books = page.findViewById(R.id.lv);
        WebView web = page.findViewById(R.id.wb);
        // The tab lists five handbooks and loads the first brand's page, id=1, into the web view.
        waitFor("handbooks", () -> count(books) == 5);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("v1/brand/after_sales?id=1"));
        assertEquals("400-100-0001", text(page, R.id.tx_phone));

        // Layout is needed before getChildAt(1) can return a bound row.
        SearchTestKit.layout(home);
        tap(books.getChildAt(1));
        // Tapping the row at position 1 loads id=2.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("v1/brand/after_sales?id=2"));

        // the guide search returns a brand's index, and the tab loads it
        tap(page.findViewById(R.id.view_ser));
        // The search screen is not started by Robolectric, so the captured intent is started by
        // hand below.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertTrue(request.intent.getBooleanExtra(SearchActivity.EXTRA_GUIDE_FLAG, false));
        ActivityController<SearchActivity> search = TestKit.start(request.intent);
        EditText edit = search.get().findViewById(R.id.et_search);
        edit.setText("Ember");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A matching brand finishes the search screen with a result.
        waitFor("brand found", () -> search.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search.get()).getResultCode());
        Intent data = shadowOf(search.get()).getResultIntent();
        assertEquals(4, data.getIntExtra("serache_index", -1));
        // Hands the search result back to Home as if the search screen had returned.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, data);
        TestKit.idle();
        // As with the row tap, where position 1 gave id=2, the returned index 4 loads id=5.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("v1/brand/after_sales?id=5"));

        // the call button dials the number once the permission is granted
        shadowOf((Application) TestKit.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(page.findViewById(R.id.view_phone));
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is the one shown in tx_phone, with the tel: scheme.
        assertEquals("tel:" + text(page, R.id.tx_phone), call.getDataString());
    }

    @Test
    public void guideSearchWithoutMatchShowsNotice() throws Exception {
        Intent intent = SearchActivity.guideIntent(TestKit.app());
        ActivityController<SearchActivity> search = TestKit.start(intent);
        EditText edit = search.get().findViewById(R.id.et_search);
        edit.setText("zzz");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With no match, a popup with a confirm view appears instead of a result.
        waitFor("no-result popup", () -> TestKit.find(search.get(), R.id.tv_guide_empty_sure) != null);
        // Unlike a match, a miss leaves the search screen open.
        assertTrue(!search.get().isFinishing());
        tap(TestKit.find(search.get(), R.id.tv_guide_empty_sure));
        // Confirming removes the popup, so the view can no longer be found.
        assertEquals(null, TestKit.find(search.get(), R.id.tv_guide_empty_sure));
    }

    /**
     * Gives null for a missing or empty parameter list, so equals checks on it never throw.
     */
    private static String first(List<String> values) {
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
