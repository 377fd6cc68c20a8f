/*
 * Robolectric tests for search at a fixed screen configuration: opening the search screen from the
 * tutorial tab, hints while typing, history kept in preferences under search_tag, and the result
 * screen's tabs, sorts, brand filter, empty-result recommendations and scoped searches. Each test
 * resets app statics and starts a stub server; no login is made. Most tests start
 * SearchResultActivity directly through results, which forces a layout pass so RecyclerView rows
 * exist, then wait for rows and read the server's lastParams to check which request parameters the
 * screen sent.
 */
package com.zalterio.vbook.search;

import static com.zalterio.vbook.search.SearchTestKit.count;
import static com.zalterio.vbook.search.SearchTestKit.settled;
import static com.zalterio.vbook.search.SearchTestKit.tap;
import static com.zalterio.vbook.search.SearchTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.TestKit;
import com.zalterio.vbook.activity.HomeActivity;
import com.zalterio.vbook.activity.SearchActivity;
import com.zalterio.vbook.activity.SearchResultActivity;
import com.zalterio.vbook.activity.ZalteRioDetailActivity;
import com.zalterio.vbook.bean.GoodsCollectBean;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import app.ui.adapter.Collect3dAdapter;
import app.ui.adapter.MyCollectAdapter;
import app.ui.util.PrefsHelper;
import stubs.server.StubServer;

/** Search: entry from the tutorial tab's search bar, history and hints, results by tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class SearchJobsTest {
    /**
     * Replaced in every setUp and stopped in tearDown; lastParams on it shows what the screens
     * sent.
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

    /** The search screen as the tutorial tab's search bar opens it. */
    private ActivityController<SearchActivity> openSearch() throws Exception {
        // Waits until page 1's fragment exists before reaching into its view for the search bar.
        ActivityController<HomeActivity> home = SearchTestKit.home(1);
        waitFor("tutorial tab", () -> SearchTestKit.page(home.get(), 1) != null);
        tapExplainSearch(home.get());
        Intent intent = SearchTestKit.nextStarted(home.get());
        // The tutorial tab's search bar must start SearchActivity; the intent is then started by
        // the test.
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return TestKit.start(intent);
    }

    private void tapExplainSearch(HomeActivity home) {
        View page = SearchTestKit.page(home, 1).getView();
        // view_ser lives inside the tutorial page's fragment view, not directly in the activity
        // layout.
        tap(page.findViewById(R.id.view_ser));
    }

    private static void search(SearchActivity activity, String text) {
        EditText edit = activity.findViewById(R.id.et_search);
        edit.setText(text);
        // onEditorAction with IME_ACTION_SEARCH acts like pressing the keyboard's search key; idle
        // then runs the work it posts.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestKit.idle();
    }

    private static String history() {
        // Returns "[]" when nothing is stored; the stored string is checked with indexOf to test
        // order.
        return PrefsHelper.getString(TestKit.app(), "search_tag", "[]");
    }

    @Test
    public void typingShowsHintsAndSearchingKeepsHistory() throws Exception {
        ActivityController<SearchActivity> controller = openSearch();
        SearchActivity activity = controller.get();
        RecyclerView hints = activity.findViewById(R.id.rv_search_words);

        ((EditText) activity.findViewById(R.id.et_search)).setText("电水壶");
        // Hints appear from typing alone, before any search is made.
        waitFor("hints", () -> hints.getVisibility() == View.VISIBLE && count(hints) > 0);

        search(activity, "电水壶");
        // The search starts the result screen for a result, so the intent is read from the
        // for-result queue.
        Intent result = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("电水壶", result.getStringExtra(SearchResultActivity.EXTRA_SEARCH_CONTENT));
        search(activity, "洗衣机");
        // Discards the second search's intent so later reads see only new starts.
        shadowOf(activity).getNextStartedActivityForResult();
        // The history tags refresh on resume, after both searches are stored.
        controller.pause().resume();
        TestKit.idle();
        // The newer search is stored first, so 洗衣机 precedes 电水壶.
        assertTrue(history().indexOf("洗衣机") < history().indexOf("电水壶"));

        // a history tag searches again and moves to the front
        TagFlowLayout tags = activity.findViewById(R.id.tag_search_history);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_history_title).getVisibility());
        // Two distinct searches give exactly two tags.
        assertEquals(2, tags.getAdapter().getCount());
        // Tag 1 is 电水壶, because the newer 洗衣机 sits at index 0.
        tap(tags.getChildAt(1));
        TestKit.idle();
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("电水壶", again.getStringExtra(SearchResultActivity.EXTRA_SEARCH_CONTENT));
        // Searching again from a tag moves it back to the front of the stored history.
        assertTrue(history().indexOf("电水壶") < history().indexOf("洗衣机"));

        // a blank search without a tip starts nothing
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // drop what earlier steps started
        }
        search(activity, "");
        ShadowActivity.IntentForResult none = shadowOf(activity).getNextStartedActivityForResult();
        // The message shows the extras of anything started, and null is expected, so any start
        // fails the test.
        assertEquals(none == null ? null : none.intent.getExtras().toString(), null, none);

        // deleting asks, then clears
        tap(activity.findViewById(R.id.iv_history_del));
        // Deleting shows a confirm popup first, and nothing is cleared until its button is tapped.
        View confirm = TestKit.find(activity, R.id.tv_confirm);
        assertNotNull("confirm popup", confirm);
        tap(confirm);
        // Clearing leaves the stored value at "[]" and hides the history header.
        assertEquals("[]", history());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_history_title).getVisibility());
    }

    private ActivityController<SearchResultActivity> results(String text, String key) throws Exception {
        Intent intent = new Intent(TestKit.app(), SearchResultActivity.class);
        intent.putExtra(SearchResultActivity.EXTRA_SEARCH_CONTENT, text);
        // key may be null for an unscoped search; scopedSearchDropsAllTab passes "1".
        intent.putExtra(SearchActivity.EXTRA_SEARCH_KEY, key);
        ActivityController<SearchResultActivity> c = TestKit.start(intent);
        // Forces a layout pass so the result lists create row views that count and the taps can
        // reach.
        SearchTestKit.layout(c.get());
        return c;
    }

    @Test
    public void resultsByTabWithSortAndBrandFilter() throws Exception {
        ActivityController<SearchResultActivity> controller = results("洗衣机", null);
        SearchResultActivity activity = controller.get();
        // The all tab fills three lists, videos, goods and manuals, from one search.
        waitFor("all tab", () -> count(activity.findViewById(R.id.rv_movie)) > 0);
        assertTrue(count(activity.findViewById(R.id.rv_goods)) > 0);
        assertTrue(count(activity.findViewById(R.id.rv_manual)) > 0);

        // video tab: sort by collections goes to the server and changes the order
        activity.setCurrentTab(1);
        TestKit.idle();
        SearchTestKit.layout(activity);
        waitFor("video tab", () -> count(activity.findViewById(R.id.rv_search_movie)) > 0);
        settled(activity.findViewById(R.id.rv_search_movie));
        tap(activity.videoFragment.getView().findViewById(R.id.tv_sort_collect));
        // The collect sort is sent to the server as searchType 4.
        waitFor("sorted", () -> "4".equals(first(server.lastParams("v1/instruction/search").get("searchType"))));
        RecyclerView videos = activity.findViewById(R.id.rv_search_movie);
        // most collected first: 洗衣机安装与调平 (20) before 洗衣机报错E3 (5)
        waitFor("most collected first", () -> count(videos) > 1
                && ((MyCollectAdapter) videos.getAdapter()).getData().get(0).id == 6);

        // goods tab: its sort tabs reach the server too
        activity.setCurrentTab(2);
        TestKit.idle();
        waitFor("goods tab", () -> count(activity.findViewById(R.id.rv_search_goods)) > 0);
        settled(activity.findViewById(R.id.rv_search_goods));
        // The share sort on the goods tab is sent as searchType 5.
        tap(activity.threeDFragment.getView().findViewById(R.id.tv_sort_share));
        waitFor("goods sorted", () -> "5".equals(first(server.lastParams("v1/search/goods").get("searchType"))));
        settled(activity.findViewById(R.id.rv_search_goods));

        // brand filter: pick one brand, results narrow to it
        tap(activity.threeDFragment.getView().findViewById(R.id.tv_filter_brand));
        RecyclerView brands = TestKit.find(activity, R.id.rv_brand);
        assertNotNull("brand dialog", brands);
        waitFor("brands", () -> count(brands) > 0);
        SearchTestKit.layout(activity);
        // The dialog's list gets an exact 800 by 2000 size and a layout so its rows become child
        // views that brandRow can scan.
        brands.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        brands.layout(0, 0, 800, 2000);
        View row = brandRow(brands, "Delta Home");
        tap(row);
        tap(TestKit.find(activity, R.id.btn_brand_sure));
        // Choosing Delta Home is sent to the server as brandIds 4.
        waitFor("filtered", () -> "4".equals(first(server.lastParams("v1/search/goods").get("brandIds"))));
        RecyclerView goods = activity.findViewById(R.id.rv_search_goods);
        // Every loaded item must carry the chosen brand; the final isEmpty check stops an empty
        // list from passing the loop.
        waitFor("only Delta Home", () -> {
            List<GoodsCollectBean.DataDTO.ListDTO> data = ((Collect3dAdapter) goods.getAdapter()).getData();
            for (GoodsCollectBean.DataDTO.ListDTO item : data) {
                if (!"Delta Home".equals(item.brandName)) {
                    return false;
                }
            }
            return !data.isEmpty();
        });
    }

    @Test
    public void threeDResultOpensItsGoodsPage() throws Exception {
        SearchResultActivity activity = results("洗衣机", null).get();
        activity.setCurrentTab(2);
        TestKit.idle();
        SearchTestKit.layout(activity);
        RecyclerView goods = activity.findViewById(R.id.rv_search_goods);
        waitFor("goods tab", () -> count(goods) > 0);
        // Taps the first goods result's 3D item, which starts the detail screen.
        tap(goods.getChildAt(0).findViewById(R.id.cl_3d_item));
        // a goods-only detail (no instruction id, sent as 0): the 3D page, not "removed"
        ZalteRioDetailActivity detail = TestKit.<ZalteRioDetailActivity>start(SearchTestKit.nextStarted(activity)).get();
        // The detail screen shows the 3D fragment, found by its tag SanDFragment.
        waitFor("3D page", () -> detail.getSupportFragmentManager().findFragmentByTag("SanDFragment") != null);
    }

    /**
     * Scans only child views that currently exist, so the list must be laid out first; a missing
     * name fails with an AssertionError.
     */
    private static View brandRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tx = list.getChildAt(i).findViewById(R.id.tx_name);
            if (tx != null && name.equals(tx.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no brand row " + name);
    }

    private static String first(List<String> values) {
        // Returns null for a missing or empty parameter list, so comparisons against it fail
        // instead of throwing.
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    @Test
    public void noResultShowsRecommendationsAndTagSearchesAgain() throws Exception {
        ActivityController<SearchResultActivity> controller = results("zzzz", null);
        SearchResultActivity activity = controller.get();
        // An unmatched search still fills the video list with more than one fallback item.
        waitFor("fallback list", () -> count(activity.findViewById(R.id.rv_movie)) > 1);
        TagFlowLayout tags = TestKit.find(activity, R.id.tag_search_recommend);
        assertNotNull(tags);
        waitFor("recommended tags", () -> tags.getAdapter() != null && tags.getAdapter().getCount() > 0);
        // The first tag's text is kept before the tap so the new search can be compared with it.
        String tag = (String) tags.getAdapter().getItem(0);
        tap(tags.getChildAt(0));
        waitFor("search by tag", () -> tag.equals(((TextView) activity.findViewById(R.id.tv_search_content)).getText().toString()));
        // The tag search reaches the server as searchName on v1/search/all.
        waitFor("tag searched", () -> tag.equals(first(server.lastParams("v1/search/all").get("searchName"))));
    }

    @Test
    public void scopedSearchDropsAllTab() throws Exception {
        ActivityController<SearchResultActivity> controller = results("安装", "1");
        SearchResultActivity activity = controller.get();
        // A scoped search shows three tabs and leaves out the 全部 tab.
        assertEquals(3, SearchResultActivity.getTitles(activity).size());
        assertFalse(SearchResultActivity.getTitles(activity).contains("全部"));
        waitFor("scoped videos", () -> count(activity.findViewById(R.id.rv_search_movie)) > 0);
        // The scope key passed in the intent is sent unchanged to the video search as key.
        assertEquals("1", first(server.lastParams("v1/instruction/search").get("key")));
    }
}
