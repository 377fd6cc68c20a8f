package com.zalterio.vbook.feed;

import android.app.Activity;
import android.content.Intent;

import com.zalterio.vbook.TestKit;
import com.zalterio.vbook.activity.CommodityDetailActivity;
import com.zalterio.vbook.activity.HomeActivity;
import com.zalterio.vbook.activity.ZalteRioDetailActivity;
import com.zalterio.vbook.activity.ZalteRioKingKongSecActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StubServer;

/**
 * Screenshots of the home feed, the category list, the detail pages and the goods page
 * (not part of the suite; run with {@code mvn -o -B test -Dtest=FeedShots}), saved as
 * target/screenshots/feed_*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class FeedShots {

    private static void shoot(Intent intent, String name) throws Exception {
        Activity activity = TestKit.start(intent).get();
        // The condition is never true, so this always idles the main looper for the full 3000 ms
        // and the false result is ignored.
        TestKit.idleUntil(() -> false, 3000);
        System.out.println("[shot] " + TestKit.screenshot(activity, name));
    }

    /**
     * ZalteRioDetailActivity reads its content from the id, goodsId and type extras; the type
     * picks the video, 3D or PDF layout.
     */
    private static Intent detail(int id, int goodsId, int type) {
        Intent intent = new Intent(TestKit.app(), ZalteRioDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("type", type);
        return intent;
    }

    @Test
    public void shots() throws Exception {
        StubServer server = TestKit.startServer();
        try {
            // Screens are started one after another and none is finished, so earlier activities
            // stay alive during later shots.
            shoot(new Intent(TestKit.app(), HomeActivity.class), "feed_home");
            Intent category = new Intent(TestKit.app(), ZalteRioKingKongSecActivity.class);
            category.putExtra("type", 2);
            category.putExtra("tips", "使用指南");
            shoot(category, "feed_category");
            shoot(detail(1, 1, ZalteRioDetailActivity.VIDEO_TYPE), "feed_detail_video");
            shoot(detail(1, 1, ZalteRioDetailActivity.THREE_D_TYPE), "feed_detail_3d");
            shoot(detail(3, 2, ZalteRioDetailActivity.PDF_TYPE), "feed_detail_pdf");
            Intent goods = new Intent(TestKit.app(), CommodityDetailActivity.class);
            goods.putExtra("id", 1);
            shoot(goods, "feed_goods");
        } finally {
            server.stop();
        }
    }
}
