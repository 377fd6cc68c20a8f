/*
 * Robolectric tests for publishing a new work and updating an existing one through the publish
 * form, with the same per-test reset, server start and login as the mine tests. Private helpers
 * fill the form: pickVideo feeds a generated clip through the trimmer and waits for its upload,
 * pickCover answers the image picker and its crop, and pickCategoryBrandGoodsType walks the
 * category screen, the brand dialog, the goods screen and the type popup. Each test then submits
 * and checks what the server last received for v1/instruction or stored for the work, or, when a
 * field is missing or cleared, that submit is blocked and nothing was sent.
 */
package com.zalterio.vbook.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.TestKit;
import com.zalterio.vbook.activity.CheckDetailActivity;
import com.zalterio.vbook.activity.HomeActivity;
import com.zalterio.vbook.activity.PublishActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StubServer;

/** Publish a work (video, cover, category, brand, goods, type, title) and edit one. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * Replaced in every setUp; the retry test also stops it and assigns a restarted one mid-test.
     */
    private StubServer server;
    /**
     * Token from MineKit.login for direct reads of the works list and single works.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestKit.resetAppStatics();
        server = TestKit.startServer();
        token = MineKit.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looks the view up in the activity's own hierarchy and assumes it is a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A recorded portrait clip as the trimmer hands it over (the device reads its size). */
    private static File clip() throws Exception {
        // Reuses the same cache file name on each call, overwriting any earlier clip.
        File file = new File(TestKit.app().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes 300 * 1024 = 307200 zero bytes; the content is never parsed because the
            // metadata comes from the shadow below.
            out.write(new byte[300 * 1024]);
        }
        // ShadowMediaMetadataRetriever serves metadata keyed by the file path, so these entries
        // are what the app reads for this clip.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        // Height 1280 above width 720 makes the clip portrait.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        // The duration key is in milliseconds, so 12999 is just under 13 seconds.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12999");
        return file;
    }

    /** Picks a video through the trimmer and waits for its upload. */
    private static void pickVideo(Activity publish) throws Exception {
        MineKit.tap(publish, R.id.imv_add_video);
        // The tap starts the trimmer for a result; the test reads that intent instead of running a
        // trimmer.
        Intent trimmer = MineKit.next(publish);
        // Answers the trimmer with a copy of its intent whose data is the generated clip's file
        // Uri.
        MineKit.answer(publish, trimmer, new Intent(trimmer).setData(Uri.fromFile(clip())));
        // The success icon appears only after the upload to the server completes.
        assertTrue(MineKit.waitFor(() -> publish.findViewById(R.id.iv_video_up_success).isShown()));
    }

    /** Picks a cover in the image picker and crops it. */
    private static void pickCover(Activity publish) throws Exception {
        MineKit.tap(publish, R.id.imv_add_video_cover);
        Intent picker = MineKit.next(publish);
        // Answers the image picker with a generated cover image.
        MineKit.answer(publish, picker, new Intent(picker).setData(Uri.fromFile(MineKit.png("cover.png"))));
        // The picked image starts a crop, which is answered in turn to finish the cover.
        MineKit.answer(publish, MineKit.next(publish));
    }

    /** Chooses category 小厨电 / 电水壶 (111), brand Aurora (1), its goods K1 (1) and the type 安装教程. */
    private static void pickCategoryBrandGoodsType(Activity publish) throws Exception {
        MineKit.tap(publish, R.id.cl_select_type);
        Intent typeIntent = MineKit.next(publish);
        // Robolectric does not run started activities, so the category screen is started by the
        // test itself.
        Activity types = TestKit.start(typeIntent).get();
        assertTrue(MineKit.waitFor(() -> MineKit.count(types, R.id.rv_type_content) > 0));
        // Row 0 of the category list holds a nested third-level list, and its row 0 is the kettle
        // category.
        RecyclerView third = MineKit.row(TestKit.find(types, R.id.rv_type_content), 0).findViewById(R.id.rv_type_third_content);
        MineKit.row(third, 0).performClick();
        MineKit.tap(types, R.id.tv_title_right_tx);
        // Waits for the category screen to finish so its result is set before it is passed back.
        assertTrue(MineKit.waitFor(types::isFinishing));
        // Delivers the category screen's result to the publish form as the answer to typeIntent.
        MineKit.answer(publish, typeIntent, types);
        assertEquals("厨房电器/小厨电/电水壶", text(publish, R.id.tv_select_type_content));

        MineKit.tap(publish, R.id.cl_select_brand);
        // More than one row is required because the brand used is at index 1.
        assertTrue(MineKit.waitFor(() -> MineKit.count(publish, R.id.rv_brand) > 1));
        // The click goes to the row's re view, the view that handles selection.
        MineKit.row(TestKit.find(publish, R.id.rv_brand), 1).findViewById(R.id.re).performClick();
        MineKit.tap(publish, R.id.btn_brand_ok);
        assertEquals("Aurora", text(publish, R.id.tv_select_brand_content));

        MineKit.tap(publish, R.id.cl_select_commodity);
        Intent goodsIntent = MineKit.next(publish);
        Activity goods = TestKit.start(goodsIntent).get();
        assertTrue(MineKit.waitFor(() -> MineKit.count(goods, R.id.rv_commodity) > 0));
        MineKit.row(TestKit.find(goods, R.id.rv_commodity), 0).performClick();
        MineKit.tap(goods, R.id.btn_commodity_sure);
        MineKit.answer(publish, goodsIntent, goods);
        // The goods text is built from brand, category and goods name.
        assertEquals("Aurora 电水壶 K1 K1", text(publish, R.id.tv_select_commodity_content));

        MineKit.tap(publish, R.id.tv_select_movie_type);
        // The type popup's list is read through the activity's movieTypePopup field, since the
        // popup's content sits outside the activity's view hierarchy.
        RecyclerView movieTypes = ((PublishActivity) publish).movieTypePopup.contentView.findViewById(R.id.rv_movie_type);
        // The popup list is filled asynchronously and must reach four types.
        assertTrue(MineKit.waitFor(() -> movieTypes.getAdapter().getItemCount() == 4));
        MineKit.row(movieTypes, 0).findViewById(R.id.tv_movie_type_name).performClick();
        // Idle lets the click's posted work update the form before its text is read.
        TestKit.idle();
        assertEquals("安装教程", text(publish, R.id.tv_select_movie_type_content));
    }

    @Test
    public void publishFromMineTab_uploadsVideoAndCover_workIsUnderReview() throws Exception {
        org.robolectric.android.controller.ActivityController<HomeActivity> homeController = MineKit.homeOnMine();
        HomeActivity home = homeController.get();
        MineKit.tap(home, R.id.btn_pub);
        Activity publish = TestKit.start(MineKit.next(home)).get();

        pickVideo(publish);
        pickCover(publish);
        pickCategoryBrandGoodsType(publish);
        ((EditText) publish.findViewById(R.id.edt_input_content)).setText("电水壶开箱");
        // Submit is enabled only once video, cover, category, brand, goods, type and title are all
        // set.
        assertTrue(publish.findViewById(R.id.tv_title_right_tx).isEnabled());
        MineKit.tap(publish, R.id.tv_title_right_tx);

        // The form closes itself after a successful publish.
        assertTrue(MineKit.waitFor(publish::isFinishing));
        String sent = server.lastParams("v1/instruction").toString();
        // The sent parameters include both uploaded paths, the cover image and the video; the
        // failure message shows all of them.
        assertTrue(sent, sent.contains("/htdocs/uploads/productImage/master/") && sent.contains("/htdocs/uploads/productVideo/"));
        String works = MineKit.get(server, token, "v1/user/instructions?pageSize=1&pageNum=10");
        // (?s) lets .* span line breaks, and the pattern requires the title to appear before
        // is_examine 1 in the response.
        assertTrue(works, works.matches("(?s).*\"name\":\"电水壶开箱\".*\"is_examine\":1.*"));
        // Back on the mine tab, "works" is shown with the new work under review.
        homeController.pause().resume();
        // After publishing, the mine tab's pager shows page 1, the works list.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) TestKit.find(home, R.id.vp_person)).getCurrentItem());
        assertTrue(MineKit.waitFor(() -> TestKit.texts(home).contains("电水壶开箱")));
        assertTrue(TestKit.texts(home).contains("作品审核中"));
    }

    @Test
    public void updateFromReviewScreen_prefillsTheForm_publishUpdatesThatWork() throws Exception {
        Activity check = TestKit.start(new Intent(TestKit.app(), CheckDetailActivity.class).putExtra("instruId", "13")).get();
        // Waits for the update icon, which appears only after the review screen has loaded work
        // 13.
        assertTrue(MineKit.waitFor(() -> TestKit.find(check, R.id.zalterio_detail_update_iv) != null));
        MineKit.tap(check, R.id.zalterio_detail_update_iv);
        // The update tap starts the publish form for a result, and the test starts that form
        // itself.
        Intent update = MineKit.next(check);
        Activity publish = TestKit.start(update).get();

        EditText title = publish.findViewById(R.id.edt_input_content);
        // The form is prefilled asynchronously from the work, so the title is polled before the
        // other fields are checked.
        assertTrue(MineKit.waitFor(() -> "我拍的油烟机清洗".equals(title.getText().toString())));
        assertEquals("Cobalt", text(publish, R.id.tv_select_brand_content));
        assertEquals("清洁保养", text(publish, R.id.tv_select_movie_type_content));
        title.setText("油烟机清洗重拍");
        MineKit.tap(publish, R.id.tv_title_right_tx);

        assertTrue(MineKit.waitFor(publish::isFinishing));
        // The server now stores the new title for the same work id, 13.
        assertTrue(MineKit.get(server, token, "v1/instruction?instruId=13").contains("油烟机清洗重拍"));
        // A successful update closes the review screen.
        MineKit.answer(check, update, publish);
        assertTrue(check.isFinishing());
    }

    @Test
    public void publishRules_firstMissingFieldIsNamed_newBrandClearsGoods_failedVideoRetries() throws Exception {
        // Opens the form directly with INSTRU_ID_EXTRA set to -1, then fills every field except
        // the video.
        Activity publish = TestKit.start(new Intent(TestKit.app(), PublishActivity.class).putExtra(PublishActivity.INSTRU_ID_EXTRA, -1)).get();
        pickCover(publish);
        pickCategoryBrandGoodsType(publish);
        ((EditText) publish.findViewById(R.id.edt_input_content)).setText("电水壶开箱");
        // Everything but the video: the form names it and sends nothing.
        MineKit.tap(publish, R.id.tv_title_right_tx);
        // The toast names the missing video.
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
        // No parameters were recorded for v1/instruction, so nothing was sent.
        assertTrue(server.lastParams("v1/instruction").isEmpty());

        // Another brand clears the goods chosen under the first one.
        MineKit.tap(publish, R.id.cl_select_brand);
        assertTrue(MineKit.waitFor(() -> MineKit.count(publish, R.id.rv_brand) > 1));
        // Row index 3 is Birchwood, a different brand from the one chosen earlier.
        MineKit.row(TestKit.find(publish, R.id.rv_brand), 3).findViewById(R.id.re).performClick();
        MineKit.tap(publish, R.id.btn_brand_ok);
        assertEquals("Birchwood", text(publish, R.id.tv_select_brand_content));
        // Changing the brand empties the goods field, since the earlier goods belong to the old
        // brand.
        assertEquals("", text(publish, R.id.tv_select_commodity_content));
        // With the goods cleared, submit is disabled again.
        assertFalse(publish.findViewById(R.id.tv_title_right_tx).isEnabled());

        // The upload fails while the server is down: retry shows, and retry uploads it.
        server.stop();
        MineKit.tap(publish, R.id.imv_add_video);
        Intent trimmer = MineKit.next(publish);
        MineKit.answer(publish, trimmer, new Intent(trimmer).setData(Uri.fromFile(clip())));
        // A failed upload shows the retry control instead of the success icon.
        assertTrue(MineKit.waitFor(() -> publish.findViewById(R.id.tv_upload_retry).isShown()));
        // The restarted server replaces the field, and tearDown stops this new instance.
        server = TestKit.startServer();
        // (The address is taken per request, so the restarted server gets the retry.)
        MineKit.tap(publish, R.id.tv_upload_retry);
        assertTrue(MineKit.waitFor(() -> publish.findViewById(R.id.iv_video_up_success).isShown()));
        // After a successful retry the retry control is removed from layout (GONE), not merely
        // hidden.
        assertEquals(View.GONE, publish.findViewById(R.id.tv_upload_retry).getVisibility());
    }
}
