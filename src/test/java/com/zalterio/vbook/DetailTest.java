/*
 * Exercises the detail activity in its video, 3D and manual modes, plus the related-videos list,
 * the full-screen image viewer and the goods page, each against a stub server started per test.
 * Screens are opened with the extras the lists use. Each test waits until the expected fragment is
 * attached, has a view and is not hidden, then clicks views. It checks either the stub server's
 * last request parameters or the next intent Robolectric recorded. Tests that skip login run
 * logged out, and two of them rely on that to see the login screen open.
 */
package com.zalterio.vbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.activity.ARActivity;
import com.zalterio.vbook.activity.AboutVideoActivity;
import com.zalterio.vbook.activity.CommodityDetailActivity;
import com.zalterio.vbook.activity.ImageActivity;
import com.zalterio.vbook.activity.LoginActivity;
import com.zalterio.vbook.activity.ZalteRioDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import app.fragment.PdfFragment;
import app.fragment.ThreeDDetailFragment;
import app.fragment.VideoDetailFragment;
import app.ui.util.PrefsHelper;
import app.ui.util.UserSession;
import stubs.server.StubServer;

/** The detail screen (video, 3D, manual), related videos, full-screen image and the goods page. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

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

    private void login() {
        // A token the stub server issues for a fixed number is stored under the session token key,
        // and tests call this before opening a screen.
        PrefsHelper.putString3(TestKit.app(), UserSession.TOKEN_KEY, server.tokenFor("13800000001"));
    }

    private String param(String path, String key) {
        // Returns the first value of a parameter from the last request on that path, or null when
        // the key is absent or has no values. For example, param("v1/share", "shareId") gives "1"
        // after item 1 is shared.
        List<String> v = server.lastParams(path).getOrDefault(key, Collections.emptyList());
        return v.isEmpty() ? null : v.get(0);
    }

    /** The intent the lists build (ZalteRioDetailActivity.startZalteRioDetailActivity). */
    private static ZalteRioDetailActivity openDetail(Integer id, int goodsId, int type) throws Exception {
        Intent intent = new Intent(TestKit.app(), ZalteRioDetailActivity.class);
        // A null id leaves the extra out entirely instead of storing a default.
        if (id != null) {
            intent.putExtra("id", id);
        }
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("type", type);
        return TestKit.<ZalteRioDetailActivity>start(intent).get();
    }

    private static <F extends Fragment> F shown(ZalteRioDetailActivity detail, Class<F> type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            // Only a fragment with a view that is not hidden counts as shown, so a hidden fragment
            // of the same type in the manager returns null.
            if (type.isInstance(f) && f.getView() != null && !f.isHidden()) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void videoPagePlaysFavouritesSharesAndOpensRelated() throws Exception {
        login();
        ZalteRioDetailActivity detail = openDetail(1, 1, ZalteRioDetailActivity.VIDEO_TYPE);
        assertTrue(TestKit.idleUntil(() -> shown(detail, VideoDetailFragment.class) != null, 10000));
        cn.jzvd.Jzvd player = detail.findViewById(R.id.video_detail_player);
        // The player's data source is filled only after the detail request answers, so the title
        // is read after waiting for it.
        assertTrue(TestKit.idleUntil(() -> player.jzDataSource != null, 10000));
        assertEquals("电水壶首次使用", player.jzDataSource.title);

        detail.findViewById(R.id.video_detail_collection_click).performClick();
        // The favourite request must carry the item id 1 as instruId.
        assertTrue(TestKit.idleUntil(() -> "1".equals(param("v1/user/collection", "instruId")), 10000));

        detail.findViewById(R.id.video_detail_share_click).performClick();
        assertTrue(TestKit.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        // The share request is checked only after the dialog appears, and it must carry the item
        // id as shareId.
        assertEquals("1", param("v1/share", "shareId"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // QQ
        assertTrue(TestKit.idleUntil(() -> TestKit.app().getString(R.string.feed_share_success)
                .equals(ShadowToast.getTextOfLatestToast()), 10000));

        detail.findViewById(R.id.detail_about_click).performClick();
        // getNextStartedActivity hands back the recorded intent without launching it, so the test
        // starts the related list itself.
        Intent about = shadowOf(detail).getNextStartedActivity();
        assertEquals(AboutVideoActivity.class.getName(), about.getComponent().getClassName());
        AboutVideoActivity related = TestKit.<AboutVideoActivity>start(about).get();
        RecyclerView rows = related.findViewById(R.id.three_d_about_content);
        assertTrue(TestKit.idleUntil(() -> rows.getChildCount() > 0, 10000));
        // Clicking the first related row must open another detail screen, again in video mode.
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(related).getNextStartedActivity();
        assertEquals(ZalteRioDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ZalteRioDetailActivity.VIDEO_TYPE, next.getIntExtra("type", -1));
    }

    @Test
    public void threeDPageLoadsModelPageAndOpensAr() throws Exception {
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x30000; // an AR-capable device
        shadowOf((ActivityManager) TestKit.app().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // a first-time user: the camera permission is asked for once the page is up
        ZalteRioDetailActivity detail = openDetail(1, 1, ZalteRioDetailActivity.THREE_D_TYPE);
        assertTrue(TestKit.idleUntil(() -> shown(detail, ThreeDDetailFragment.class) != null, 10000));
        // The camera request is read from the shadow without any user action, so it is made as
        // soon as the 3D page is up.
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf((Application) TestKit.app()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is recorded on the shadow application and the result is delivered with the
        // recorded request code, as a real permission dialog would do.
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TestKit.idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ar_im).getVisibility());
        FrameLayout web = detail.findViewById(R.id.web_content);
        // The page's WebView is added to web_content at runtime, so the wait is for exactly one
        // child.
        assertTrue(TestKit.idleUntil(() -> web.getChildCount() == 1, 10000));
        String url = shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.contains("viewer3d.html"));

        detail.findViewById(R.id.video_detail_ar_click).performClick();
        Intent ar = shadowOf(detail).getNextStartedActivity();
        assertEquals(ARActivity.class.getName(), ar.getComponent().getClassName());
        // The AR intent carries the model URL, which must end in model.glb.
        assertTrue(ar.getStringExtra("modelPath").endsWith("model.glb"));

        // favourite asks for login while logged out
        detail.findViewById(R.id.video_detail_collection_click).performClick();
        // No token was stored in this test, so the favourite click opens LoginActivity instead of
        // sending a request.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void manualShowsPagesCatalogueAndFullScreenImage() throws Exception {
        login();
        // goods 2 has its manual as page images
        ZalteRioDetailActivity detail = openDetail(3, 2, ZalteRioDetailActivity.PDF_TYPE);
        assertTrue(TestKit.idleUntil(() -> shown(detail, PdfFragment.class) != null, 10000));
        RecyclerView pages = detail.findViewById(R.id.rv_pdf_img);
        // Goods 2 yields three page images. The wait requires all three in the adapter and at
        // least one row laid out before rows are clicked.
        assertTrue(TestKit.idleUntil(() -> pages.getAdapter().getItemCount() == 3 && pages.getChildCount() > 0, 10000));

        detail.findViewById(R.id.iv_catalog_click).performClick();
        // The catalogue view is looked up with TestKit.find and polled until it has three chapter
        // rows.
        assertTrue(TestKit.idleUntil(() -> {
            RecyclerView chapters = TestKit.find(detail, R.id.rv_pdf_catalog);
            return chapters != null && chapters.getChildCount() == 3;
        }, 10000));
        RecyclerView chapters = TestKit.find(detail, R.id.rv_pdf_catalog);
        chapters.getChildAt(1).performClick(); // "煮饭", page 2
        TestKit.idle();
        // Chapter row 1 points to page 2, so after the click the page list's first visible
        // position must be index 1.
        assertEquals(1, ((androidx.recyclerview.widget.LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());

        detail.findViewById(R.id.iv_collect_pdf_click).performClick();
        // The manual favourite goes to the goods collection path with type 4.
        assertTrue(TestKit.idleUntil(() -> "4".equals(param("v1/user/goods/collection", "type")), 10000));

        // a page image opens full screen; a tap closes it
        pages.getChildAt(0).findViewById(R.id.iv_pdf_img).performClick();
        // Clicking a page image records an ImageActivity intent, which the test then launches
        // itself.
        Intent image = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        ImageActivity full = TestKit.<ImageActivity>start(image).get();
        android.widget.ImageView photo = full.findViewById(R.id.im);
        photo.setImageDrawable(new android.graphics.drawable.ColorDrawable(0xFF888888)); // as if the picture had loaded
        TestKit.idle();
        long now = android.os.SystemClock.uptimeMillis();
        // A DOWN and an UP at (10,10), 50 ms apart, form a tap. The 500 ms of looper time covers
        // any delayed handling before finishing is checked.
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(full.isFinishing());
    }

    @Test
    public void manualFileOpensInViewer() throws Exception {
        // Goods 1's manual is a file, so the fragment loads a WebView instead of page images. The
        // wait lasts until that WebView has loaded a URL.
        ZalteRioDetailActivity detail = openDetail(1, 1, ZalteRioDetailActivity.PDF_TYPE);
        assertTrue(TestKit.idleUntil(() -> {
            PdfFragment pdf = shown(detail, PdfFragment.class);
            return pdf != null && shadowOf(pdf.pdfWebView).getLastLoadedUrl() != null;
        }, 10000));
        String url = shadowOf((WebView) detail.findViewById(R.id.web_pdf)).getLastLoadedUrl();
        // The URL must be the bundled pdf.js viewer with a file parameter ending in manual.pdf.
        // Opening the asset proves the viewer is packaged.
        assertTrue(url, url.startsWith("file:///android_asset/pdfjs/web/viewer.html?file=") && url.endsWith("manual.pdf"));
        assertNotNull(TestKit.app().getAssets().open("pdfjs/web/viewer.html"));
    }

    @Test
    public void removedItemToastsAndCloses() throws Exception {
        // Item 999 with goods 0 is answered as removed, so the screen must show the removed toast
        // and then finish.
        ZalteRioDetailActivity detail = openDetail(999, 0, ZalteRioDetailActivity.VIDEO_TYPE);
        String removed = TestKit.app().getString(R.string.related_content_has_been_removed);
        assertTrue(TestKit.idleUntil(() -> removed.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(TestKit.idleUntil(detail::isFinishing, 10000));
    }

    @Test
    public void networkErrorShowsPlaceholderAndRetryReloads() throws Exception {
        // The port is saved before stopping so the server can restart on the same address the app
        // already uses, letting the retry reach it.
        int port = server.port();
        server.stop();
        ZalteRioDetailActivity detail = openDetail(1, 1, ZalteRioDetailActivity.VIDEO_TYPE);
        View placeholder = detail.findViewById(R.id.place_holder_view);
        assertTrue(TestKit.idleUntil(() -> placeholder.getVisibility() == View.VISIBLE, 10000));

        server = StubServer.start(port);
        detail.findViewById(R.id.place_holder_button).performClick();
        assertTrue(TestKit.idleUntil(() -> shown(detail, VideoDetailFragment.class) != null, 10000));
        // After a successful reload the error placeholder is hidden with GONE, not just covered by
        // the fragment.
        assertEquals(View.GONE, placeholder.getVisibility());
    }

    @Test
    public void goodsPageShowsTabsFavouriteShareAnd3d() throws Exception {
        Intent intent = new Intent(TestKit.app(), CommodityDetailActivity.class);
        intent.putExtra("id", 1);
        intent.putExtra("isThreeLevel", false);
        // The goods page is opened for goods 1 with isThreeLevel false and no stored token.
        CommodityDetailActivity goods = TestKit.<CommodityDetailActivity>start(intent).get();
        TextView title = goods.findViewById(R.id.three_d_title);
        assertTrue(TestKit.idleUntil(() -> title.getText().toString().contains("Aurora 电水壶 K1"), 10000));
        androidx.viewpager2.widget.ViewPager2 pager = goods.findViewById(R.id.commodity_viewpager);
        // The pager has exactly three tabs.
        assertEquals(3, pager.getAdapter().getItemCount());
        // the first tab lists the goods' instructions of its type
        assertTrue(TestKit.idleUntil(() -> {
            RecyclerView grid = TestKit.find(goods, R.id.commondity_use_detail_recy);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
        }, 10000));
        // The first tab's grid is filled from v1/goods/instructions, requested with goodsId 1.
        assertEquals("1", param("v1/goods/instructions", "goodsId"));
        // a card opens its video
        RecyclerView grid = TestKit.find(goods, R.id.commondity_use_detail_recy);
        assertTrue(TestKit.idleUntil(() -> grid.getChildCount() > 0, 10000));
        grid.getChildAt(0).performClick();
        Intent video = shadowOf(goods).getNextStartedActivity();
        assertEquals(ZalteRioDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(ZalteRioDetailActivity.VIDEO_TYPE, video.getIntExtra("type", -1));
        // The card's intent carries goodsId 1 and id 1 along with video mode.
        assertEquals(1, video.getIntExtra("goodsId", -1));
        assertEquals(1, video.getIntExtra("id", -1));

        goods.findViewById(R.id.three_d_like_click).performClick();
        // Logged out, the like button opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());

        goods.findViewById(R.id.three_d_share_click).performClick();
        // The goods share is recognised by type "2" on v1/share, whereas the item share above was
        // checked by shareId.
        assertTrue(TestKit.idleUntil(() -> "2".equals(param("v1/share", "type")), 10000));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.commodity_head_ar).getVisibility());
        // the 3D icon opens the goods' 3D page
        View threeDIcon = goods.findViewById(R.id.commodity_head_3d);
        assertEquals(View.VISIBLE, threeDIcon.getVisibility());
        threeDIcon.performClick();
        Intent threeD = shadowOf(goods).getNextStartedActivity();
        // The 3D icon's intent carries THREE_D_TYPE and the goods id 1.
        assertEquals(ZalteRioDetailActivity.THREE_D_TYPE, threeD.getIntExtra("type", -1));
        assertEquals(1, threeD.getIntExtra("goodsId", -1));
    }
}
