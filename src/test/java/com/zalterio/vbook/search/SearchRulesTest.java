/*
 * Checks the search history helper, the search result screen's sort, scope and brand filter
 * requests, and the after-sales tab's handbook reload, all under Robolectric against a stub
 * server. Each test gets a server from setUp, and tearDown stops it. The screen tests use
 * SearchTestKit to wait for lists to fill and for their refresh layouts to go idle before tapping.
 * They then read the query parameters the server last received for an endpoint. The idle wait
 * matters because a list that is still refreshing ignores sort and filter taps.
 */
package com.zalterio.vbook.search;

import static com.zalterio.vbook.search.SearchTestKit.count;
import static com.zalterio.vbook.search.SearchTestKit.settled;
import static com.zalterio.vbook.search.SearchTestKit.tap;
import static com.zalterio.vbook.search.SearchTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.TestKit;
import com.zalterio.vbook.activity.HomeActivity;
import com.zalterio.vbook.activity.SearchActivity;
import com.zalterio.vbook.activity.SearchResultActivity;
import com.zalterio.vbook.bean.TagBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.fragment.AfterSalesFragment;
import app.ui.util.AppUtilsKt;
import stubs.server.StubServer;

/** The rules the search and after-sales jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class SearchRulesTest {
    /**
     * Reassigned in setUp before each test and stopped in tearDown after it, so the tests only
     * read requests made while they run.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Clears state held in app statics by an earlier test before a new server is started for
        // this one.
        TestKit.resetAppStatics();
        server = TestKit.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Turns a history list into its tag strings in the same order, so a whole list can be checked
     * with one assertEquals.
     */
    private static List<String> tags(List<TagBean> list) {
        List<String> out = new ArrayList<>();
        for (TagBean t : list) {
            out.add(t.tag);
        }
        return out;
    }

    @Test
    public void historyKeepsTenNewestFirstAndMovesARepeatToTheFront() {
        // Starts from null, so the first call has to build a history from nothing; twelve inserts
        // of t1 to t12 overflow the ten-entry limit by two.
        List<TagBean> history = null;
        for (int i = 1; i <= 12; i++) {
            history = AppUtilsKt.changeNewTagToFirst(history, "t" + i, "");
        }
        // Newest first means t12 leads and the two oldest, t1 and t2, are dropped, leaving t3 at
        // index 9.
        assertEquals(10, history.size());
        assertEquals("t12", history.get(0).tag);
        assertEquals("t3", history.get(9).tag);

        // t5 is already present, so the expected list is t5 followed by t12 down to t3 without t5:
        // still ten entries, moved rather than duplicated.
        history = AppUtilsKt.changeNewTagToFirst(history, "t5", "");
        List<String> expected = new ArrayList<>();
        expected.add("t5");
        for (int i = 12; i >= 3; i--) {
            if (i != 5) {
                expected.add("t" + i);
            }
        }
        assertEquals(expected, tags(history));
    }

    @Test
    public void goodsSortAndScopeReachTheServer_manualsKeepTheScope() throws Exception {
        Intent intent = new Intent(TestKit.app(), SearchResultActivity.class);
        intent.putExtra(SearchResultActivity.EXTRA_SEARCH_CONTENT, "Home");
        // The scope "2" is expected back as the key parameter on every goods request below, on
        // both tabs.
        intent.putExtra(SearchActivity.EXTRA_SEARCH_KEY, "2");
        ActivityController<SearchResultActivity> c = TestKit.start(intent);
        SearchResultActivity activity = c.get();
        activity.setCurrentTab(1);
        TestKit.idle();
        waitFor("goods", () -> count(activity.findViewById(R.id.rv_search_goods)) > 0);
        // Without waiting for the refresh layout to go idle, the sort tap below would be ignored.
        settled(activity.findViewById(R.id.rv_search_goods));
        tap(activity.threeDFragment.getView().findViewById(R.id.tv_sort_collect));
        // The first helper yields null while the parameter is absent, so the lambda just keeps
        // polling until the sorted request arrives with searchType 4.
        waitFor("sorted goods", () -> "4".equals(first(server.lastParams("v1/search/goods").get("searchType"))));
        assertEquals("2", first(server.lastParams("v1/search/goods").get("key")));
        // the manuals tab keeps the same scope when pulled to refresh
        activity.setCurrentTab(3);
        TestKit.idle();
        // Settles the manuals list before forcing a refresh, for the same reason as the sort tap.
        settled(activity.findViewById(R.id.rv_search_manual));
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) activity.findViewById(R.id.s_r_search_manual)).autoRefresh();
        // The manuals tab hits the same goods endpoint, told apart here by a type of 4, and must
        // still carry key 2.
        waitFor("manuals", () -> "4".equals(first(server.lastParams("v1/search/goods").get("type"))));
        assertEquals("2", first(server.lastParams("v1/search/goods").get("key")));
    }

    @Test
    public void brandResetClearsAConfirmedFilter() throws Exception {
        Intent intent = new Intent(TestKit.app(), SearchResultActivity.class);
        intent.putExtra(SearchResultActivity.EXTRA_SEARCH_CONTENT, "安装");
        ActivityController<SearchResultActivity> c = TestKit.start(intent);
        SearchResultActivity activity = c.get();
        activity.setCurrentTab(1);
        TestKit.idle();
        waitFor("videos", () -> count(activity.findViewById(R.id.rv_search_movie)) > 0);
        settled(activity.findViewById(R.id.rv_search_movie));
        tap(activity.findViewById(R.id.tv_filter_brand));
        // The brand list is found through TestKit.find rather than the activity's content view,
        // and is not laid out by the app, so it is measured and laid out by hand at 800 by 2000
        // below; only then does getChildAt(1) return a bound row.
        RecyclerView brands = TestKit.find(activity, R.id.rv_brand);
        waitFor("brands", () -> count(brands) > 0);
        brands.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        brands.layout(0, 0, 800, 2000);
        tap(brands.getChildAt(1));
        tap(TestKit.find(activity, R.id.btn_brand_sure));
        // A confirmed brand choice shows up as a brandIds parameter on the instruction search
        // request.
        waitFor("filtered", () -> server.lastParams("v1/instruction/search").containsKey("brandIds"));
        // Settles again so that reopening the filter is not swallowed by the refresh the filter
        // started.
        settled(activity.findViewById(R.id.rv_search_movie));

        tap(activity.findViewById(R.id.tv_filter_brand));
        tap(TestKit.find(activity, R.id.btn_brand_reset));
        tap(TestKit.find(activity, R.id.btn_brand_sure));
        // After reset and confirm, the request must leave brandIds out entirely.
        waitFor("unfiltered", () -> !server.lastParams("v1/instruction/search").containsKey("brandIds"));
    }

    @Test
    public void reloadingHandbooksKeepsOneSpacing() throws Exception {
        ActivityController<HomeActivity> home = SearchTestKit.home(2);
        // page returns null until the after-sales fragment has a view.
        waitFor("after-sales tab", () -> SearchTestKit.page(home.get(), 2) != null);
        AfterSalesFragment page = (AfterSalesFragment) SearchTestKit.page(home.get(), 2);
        RecyclerView books = page.getView().findViewById(R.id.lv);
        waitFor("handbooks", () -> count(books) == 5);
        // Loads the handbooks a second time by calling the view model directly, as a reload would.
        page.viewModel.loadHandBooks(page.getContext());
        // The condition never holds, so this only lets up to 1500 ms of app time pass for the
        // reload to land.
        TestKit.idleUntil(() -> false, 1500);
        // A reload that added its spacing decoration again would give 2 here, not 1.
        assertEquals(1, books.getItemDecorationCount());
        assertFalse(page.getView().findViewById(R.id.place_view).isShown());
    }

    /**
     * The server keeps each parameter as a list; a missing or empty one gives null, so the equals
     * checks in the wait lambdas never throw.
     */
    private static String first(List<String> values) {
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
