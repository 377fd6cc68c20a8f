/*
 * Robolectric tests that drive HomeActivity's feed fragment and the category screen against a
 * StubServer started fresh for each test, then check what the UI shows and which parameters the
 * server last received. Loading is asynchronous, so each test polls with TestKit.idleUntil until
 * fragments, adapters and rows exist before acting on them. Private SmartRefreshLayout fields are
 * read by reflection to fire load-more and to watch the no-more-data flag. Launches are checked
 * through Robolectric's record of started intents, and the category intent is then started for
 * real to test that screen.
 */
package com.zalterio.vbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalterio.vbook.activity.HomeActivity;
import com.zalterio.vbook.activity.LoginActivity;
import com.zalterio.vbook.activity.SearchActivity;
import com.zalterio.vbook.activity.ZalteRioDetailActivity;
import com.zalterio.vbook.activity.ZalteRioKingKongSecActivity;
import com.zalterio.vbook.fragment.ZalteRioHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import app.fragment.ZalteRioListFragment;
import app.ui.util.PrefsHelper;
import app.ui.util.UserSession;
import stubs.server.StubServer;

/** The home feed (shortcuts, ask list, paging, detail entry) and the category list. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Started in setUp and stopped in tearDown, so lastParams only reflects requests made during
     * the current test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // App statics are reset before the server starts, so every test begins from the same
        // state.
        TestKit.resetAppStatics();
        server = TestKit.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the first fragment that is an instance of type, subclasses included. Returns null
     * when none matches or the list is empty, which lets callers keep polling while fragments are
     * still attaching.
     */
    private static <F extends Fragment> F find(List<Fragment> fragments, Class<F> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Returns -1 while the list or its adapter is missing, so a poll that compares against a
     * positive count keeps waiting instead of throwing.
     */
    private static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Returns the first value of key from the last request the server saw on path. Returns null
     * when the key was absent or had no values; getOrDefault turns a missing key into an empty
     * list.
     */
    private static String param(StubServer server, String path, String key) {
        List<String> v = server.lastParams(path).getOrDefault(key, Collections.emptyList());
        return v.isEmpty() ? null : v.get(0);
    }

    /** Home's first tab: the shortcut row and the ask list from the server; load more appends the last page. */
    @Test
    public void homeTabShowsShortcutsAndPagedAskList() throws Exception {
        // The feed fragment lives on Home's first page, so starting Home is enough to load it.
        FragmentActivity home = TestKit.<HomeActivity>start(new Intent(TestKit.app(), HomeActivity.class)).get();
        // One-element arrays let the polling lambda hand back what it finds, since captured locals
        // must be effectively final.
        ZalteRioHomeFragment[] feed = new ZalteRioHomeFragment[1];
        ZalteRioListFragment[] list = new ZalteRioListFragment[1];
        String[] state = new String[1];
        boolean loaded = TestKit.idleUntil(() -> {
            feed[0] = find(home.getSupportFragmentManager().getFragments(), ZalteRioHomeFragment.class);
            list[0] = feed[0] == null ? null : find(feed[0].getChildFragmentManager().getFragments(), ZalteRioListFragment.class);
            // Builds a snapshot for the failure message. -2 marks a fragment with no view yet and
            // -1 a list without an adapter, so a timeout shows which stage stalled. "shortcuts 4
            // rows 10" means four shortcut cells and a full first page of ten rows.
            state[0] = "feed " + feed[0] + " list " + list[0]
                    + " shortcuts " + (feed[0] == null || feed[0].getView() == null ? -2 : count(feed[0].getView().findViewById(R.id.zalterio_head_kingkong)))
                    + " rows " + (list[0] == null || list[0].getView() == null ? -2 : count(list[0].getView().findViewById(R.id.zalterio_content_list)));
            // Only the suffix is matched, because the fragment toString values at the start of the
            // snapshot vary from run to run.
            return state[0].endsWith("shortcuts 4 rows 10");
        }, 10000);
        // The last snapshot becomes the assertion message, so a timeout reports the state last
        // seen.
        assertTrue(state[0], loaded);
        RecyclerView rows = list[0].getView().findViewById(R.id.zalterio_content_list);

        // load more: page 2 holds the last 3 of 13 items
        SmartRefreshLayout refresh = list[0].getView().findViewById(R.id.refresh_layout);
        // the footer's pull gesture ends in the listener the list set
        java.lang.reflect.Field loadMore = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        // mLoadMoreListener is private, so it is opened by reflection and called directly rather
        // than driving a footer drag.
        loadMore.setAccessible(true);
        ((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) loadMore.get(refresh)).onLoadMore(refresh);
        // More than 10 rows means the second page was appended to the first rather than replacing
        // it.
        assertTrue(TestKit.idleUntil(() -> count(rows) > 10, 10000));
        // These are the paging values the server recorded on its last home request, which is the
        // load-more call.
        assertEquals("2", param(server, "v1/instruction/home", "pageSize"));
        assertEquals("10", param(server, "v1/instruction/home", "pageNum"));
        // a page shorter than 10 rows was the last: load more is closed
        java.lang.reflect.Field noMore = SmartRefreshLayout.class.getDeclaredField("mFooterNoMoreData");
        noMore.setAccessible(true);
        // The flag is private and may be set after the page arrives. The looper advances 100 ms
        // per step for at most 20 steps, 2 seconds of looper time in all.
        for (int i = 0; i < 20 && !(Boolean) noMore.get(refresh); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue((Boolean) noMore.get(refresh));

        // a card opens the detail screen with its item on the video page
        rows.scrollToPosition(0);
        // Idling lets the RecyclerView lay out position 0, so findViewHolderForAdapterPosition
        // returns a holder instead of null.
        TestKit.idle();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the intent instead of opening the detail screen, so its extras can
        // be read here.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ZalteRioDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The -1 default makes a missing type extra fail the comparison.
        assertEquals(ZalteRioDetailActivity.VIDEO_TYPE, detail.getIntExtra("type", -1));
        assertTrue(detail.getExtras().containsKey("id"));
    }

    /** The ask list tabs: "newest" shows its own list (tab 3) over a hidden "recommended" one; going back reuses the first. */
    @Test
    public void askListTabsSwitchBetweenTwoLists() throws Exception {
        FragmentActivity home = TestKit.<HomeActivity>start(new Intent(TestKit.app(), HomeActivity.class)).get();
        ZalteRioHomeFragment[] feed = new ZalteRioHomeFragment[1];
        // Waits until the feed view exists and the last home request carried tab 1, the list shown
        // at start.
        assertTrue(TestKit.idleUntil(() -> {
            feed[0] = find(home.getSupportFragmentManager().getFragments(), ZalteRioHomeFragment.class);
            return feed[0] != null && feed[0].getView() != null && "1".equals(param(server, "v1/instruction/home", "tab"));
        }, 10000));
        // The tab strip is a MagicIndicator with a CommonNavigator; its title views are clicked
        // the way a user taps a tab.
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator tabs =
                (net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator)
                        ((net.lucode.hackware.magicindicator.MagicIndicator) feed[0].getView().findViewById(R.id.commodity_viewpager_type)).getNavigator();
        ((View) tabs.getPagerTitleView(1)).performClick();
        // Tapping the second title makes the feed request its list with tab 3.
        assertTrue(TestKit.idleUntil(() -> "3".equals(param(server, "v1/instruction/home", "tab")), 10000));
        // The first list stays in the child fragment manager, only hidden, while the second is
        // shown.
        List<Fragment> lists = feed[0].getChildFragmentManager().getFragments();
        assertEquals(2, lists.size());
        assertTrue(lists.get(0).isHidden());
        assertTrue(!lists.get(1).isHidden());

        ((View) tabs.getPagerTitleView(0)).performClick();
        TestKit.idle();
        lists = feed[0].getChildFragmentManager().getFragments();
        assertEquals(2, lists.size());
        assertTrue(!lists.get(0).isHidden());
        assertTrue(lists.get(1).isHidden());
    }

    /** A shortcut opens its category list; it pages, searches within the category, favourites and goes back. */
    @Test
    public void shortcutOpensCategoryList() throws Exception {
        FragmentActivity home = TestKit.<HomeActivity>start(new Intent(TestKit.app(), HomeActivity.class)).get();
        RecyclerView[] shortcuts = new RecyclerView[1];
        // The poll needs four items in the adapter and at least one laid-out child, because
        // getChildAt only returns bound views.
        assertTrue(TestKit.idleUntil(() -> {
            ZalteRioHomeFragment feed = find(home.getSupportFragmentManager().getFragments(), ZalteRioHomeFragment.class);
            shortcuts[0] = feed == null || feed.getView() == null ? null : feed.getView().findViewById(R.id.zalterio_head_kingkong);
            return count(shortcuts[0]) == 4 && shortcuts[0].getChildCount() > 0;
        }, 10000));
        // Clicking the first cell records an intent for the category screen carrying type 1.
        shortcuts[0].getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ZalteRioKingKongSecActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("type", -1));

        // The recorded intent is started for real, so the category screen runs with the extras the
        // shortcut set.
        ZalteRioKingKongSecActivity category = TestKit.<ZalteRioKingKongSecActivity>start(open).get();
        RecyclerView rows = category.findViewById(R.id.sec_recy);
        // Rows are clicked by child index below, so both adapter items must also be laid out as
        // children.
        assertTrue(TestKit.idleUntil(() -> count(rows) == 2 && rows.getChildCount() == 2, 10000));
        // The category request carries the type that came from the shortcut's intent.
        assertEquals("1", param(server, "v1/instruction/type/list", "type"));
        assertEquals("1", param(server, "v1/instruction/type/list", "pageSize"));

        // favourite: logged out it asks for login
        rows.getChildAt(0).findViewById(R.id.collect_image).performClick();
        TestKit.idle();
        // With no token stored, the favourite tap starts LoginActivity for a result, read from
        // Robolectric's record of startActivityForResult.
        Intent login = shadowOf(category).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // logged in it toggles on the server
        PrefsHelper.putString3(category, UserSession.TOKEN_KEY, server.tokenFor("13800000001"));
        // With a server-issued token stored, the same tap sends the collection request, seen
        // through its instruId parameter.
        rows.getChildAt(0).findViewById(R.id.collect_image).performClick();
        assertTrue(TestKit.idleUntil(() -> param(server, "v1/user/collection", "instruId") != null, 10000));

        // search within the category, then back
        category.findViewById(R.id.search_view).performClick();
        // Search is started as a plain activity, not for a result.
        Intent search = shadowOf(category).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        category.findViewById(R.id.back_view).performClick();
        // isFinishing is already true right after the click, with no idling needed.
        assertTrue(category.isFinishing());
    }
}
