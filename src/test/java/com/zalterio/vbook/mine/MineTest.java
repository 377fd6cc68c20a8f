/*
 * Robolectric tests for the mine tab and the screens it opens (settings, profile editing,
 * favourites, works and the review screen), each run against a fresh stub server. Every test
 * starts from setUp, which resets app statics, starts the server and logs in, keeping the token so
 * the test can ask the server directly what the app changed. MineKit and TestKit helpers tap
 * views, read the next intent an activity started, and feed results back, since Robolectric
 * records started activities instead of running them. Loads finish asynchronously, so checks poll
 * with waitFor, and a pause/resume cycle is how a test makes a screen reload after server data
 * changed.
 */
package com.zalterio.vbook.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalterio.vbook.R;
import com.zalterio.vbook.TestKit;
import com.zalterio.vbook.activity.CheckDetailActivity;
import com.zalterio.vbook.activity.EditActivity;
import com.zalterio.vbook.activity.HomeActivity;
import com.zalterio.vbook.activity.SetActivity;
import com.zalterio.vbook.activity.ZalteRioDetailActivity;
import com.zalterio.vbook.bean.TipsInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Collections;

import app.ui.util.PrefsHelper;
import app.ui.util.UserSession;
import stubs.server.StubServer;

/** The mine tab (profile, tips, favourites, works), the review screen and profile editing. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Replaced in every setUp and stopped in tearDown, so each test talks to its own server
     * instance.
     */
    private StubServer server;
    /**
     * Session token from MineKit.login; the direct get, get0 and post calls use it to read or
     * change server state without going through the UI.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // Runs first, before the server starts and before login, so the login below acts on the
        // state this leaves.
        TestKit.resetAppStatics();
        server = TestKit.startServer();
        token = MineKit.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Casts the found view to TextView, so a view of another type fails with ClassCastException
     * and a missing one with NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) TestKit.find(a, id)).getText().toString();
    }

    @Test
    public void mineShowsServerProfileMaskedPhoneAndTipsDot() throws Exception {
        ActivityController<HomeActivity> home = MineKit.homeOnMine();
        // The page stores the server's profile; it shows it from the session when it comes back.
        assertTrue(MineKit.waitFor(() -> !PrefsHelper.getString(TestKit.app(), UserSession.NAME_KEY, "").isEmpty()));
        // This pause/resume cycle is what makes the page re-read the stored session and fill the
        // name and phone fields.
        home.pause().resume();
        TestKit.idle();
        assertEquals("示例用户", text(home.get(), R.id.tv_user_name));
        // The expected text keeps three leading and four trailing digits and replaces the four in
        // between with stars.
        assertEquals("138****0001", text(home.get(), R.id.tv_user_phone));
        // The server has version 2.1.0 and the app is 1.0.0: is_upload 1 shows the dot.
        assertTrue(MineKit.waitFor(() -> TestKit.find(home.get(), R.id.v_msg_tip) != null));

        MineKit.tap(home.get(), R.id.iv_setting);
        Intent settings = MineKit.next(home.get());
        assertEquals(SetActivity.class.getName(), settings.getComponent().getClassName());
        // Settings receives the tips bean as a parcelable extra, so the dot's data travels with
        // the intent rather than being fetched again.
        TipsInfoBean tips = settings.getParcelableExtra(SetActivity.EXTRA_TIPS_KEY);
        // is_upload() returns an Integer, so the expected value is boxed to make assertEquals
        // compare two objects.
        assertEquals(Integer.valueOf(1), tips.is_upload());
        MineKit.tap(home.get(), R.id.tv_user_name);
        assertEquals(EditActivity.class.getName(), MineKit.next(home.get()).getComponent().getClassName());
    }

    @Test
    public void favouritesListPage_openDetail_offlineItemIsRemoved() throws Exception {
        ActivityController<HomeActivity> homeController = MineKit.homeOnMine();
        HomeActivity home = homeController.get();
        // One favourite already exists before this test collects another.
        assertTrue(MineKit.waitRows(home, R.id.rv_collects, 1));
        // On its video page the user collects their own work 11, which is then taken offline (deleted).
        Intent open = new Intent(TestKit.app(), ZalteRioDetailActivity.class);
        open.putExtra("id", 11);
        open.putExtra("goodsId", 2);
        open.putExtra("type", ZalteRioDetailActivity.VIDEO_TYPE);
        ActivityController<ZalteRioDetailActivity> video = TestKit.start(open);
        // The collect button is tapped only once the player has a data source, meaning the detail
        // has finished loading.
        assertTrue(MineKit.waitFor(() -> {
            cn.jzvd.Jzvd player = video.get().findViewById(R.id.video_detail_player);
            return player != null && player.jzDataSource != null;
        }));
        MineKit.tap(video.get(), R.id.video_detail_collection_click);
        // Polls the server until the collection list holds work 11; the trailing comma keeps the
        // match off longer ids that start with 11, such as 110.
        assertTrue(MineKit.waitFor(() -> MineKit.get0(server, token, "v1/user/collections?pageSize=1&pageNum=10").contains("\"id\":11,")));
        video.pause().stop().destroy();
        MineKit.post(server, token, "v1/instruction/delete", Collections.singletonMap("instruId", "11"));
        // The detail screen told the list that a favourite changed; the list reloads on return.
        homeController.pause().resume();
        assertTrue(MineKit.waitRows(home, R.id.rv_collects, 2));
        // The two rows are the only page, so load-more is closed without asking for page 2.
        java.lang.reflect.Field noMore = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mFooterNoMoreData");
        noMore.setAccessible(true);
        assertTrue(MineKit.waitFor(() -> {
            try {
                return (Boolean) noMore.get(home.findViewById(R.id.s_r_collects));
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so the reflection failure is
                // rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        }));

        // Latest first: the offline work; its dialog's "取消收藏" removes the favourite.
        MineKit.tapRow(home, R.id.rv_collects, 0, R.id.ll_mycollect_item_root);
        // The dialog's button text is checked before tapping it, so a different dialog would fail
        // here.
        assertEquals("取消收藏", ((TextView) MineKit.shown(home, R.id.tv_cancel)).getText().toString());
        MineKit.tap(home, R.id.tv_cancel);
        assertTrue(MineKit.waitRows(home, R.id.rv_collects, 1));
        // A single read is enough here because waitRows already saw the list shrink to one row.
        assertFalse(MineKit.get(server, token, "v1/user/collections?pageSize=1&pageNum=10").contains("\"id\":11,"));

        MineKit.tapRow(home, R.id.rv_collects, 0, R.id.ll_mycollect_item_root);
        Intent detail = MineKit.next(home);
        assertEquals(ZalteRioDetailActivity.class.getName(), detail.getComponent().getClassName());
        // With the offline work gone, row 0 is the remaining favourite, whose detail intent
        // carries id 2.
        assertEquals(2, detail.getIntExtra("id", -1));
        assertEquals(1, detail.getIntExtra("type", -1));

        // 3D favourites (goods 1) open in 3D mode, manuals (goods 3) in PDF mode.
        MineKit.tap(home, R.id.tv_movie_goods);
        // The goods list fills only after its tab is chosen, so the test waits for the first item
        // view before tapping it.
        assertTrue(MineKit.waitFor(() -> TestKit.find(home, R.id.cl_3d_item) != null));
        MineKit.tapRow(home, R.id.rv_collect_goods, 0, R.id.cl_3d_item);
        Intent threeD = MineKit.next(home);
        assertEquals(1, threeD.getIntExtra("goodsId", -1));
        assertEquals(0, threeD.getIntExtra("type", -1));
        MineKit.tap(home, R.id.tv_movie_manual);
        assertTrue(MineKit.waitFor(() -> TestKit.find(home, R.id.cv_manual_root) != null));
        MineKit.tapRow(home, R.id.rv_collect_manual, 0, R.id.cv_manual_root);
        Intent manual = MineKit.next(home);
        assertEquals(3, manual.getIntExtra("goodsId", -1));
        assertEquals(2, manual.getIntExtra("type", -1));
    }

    @Test
    public void worksShowStatus_reviewScreenDeletesTheWork() throws Exception {
        ActivityController<HomeActivity> homeController = MineKit.homeOnMine();
        HomeActivity home = homeController.get();
        ViewPager pager = TestKit.find(home, R.id.vp_person);
        // Page 1 of vp_person is the works list; idle lets the page switch and its load start.
        pager.setCurrentItem(1);
        TestKit.idle();
        MineKit.waitRows(home, R.id.rv_products, 3);
        assertEquals(3, MineKit.count(home, R.id.rv_products));
        // This wait's result is not asserted; the next line checks the same condition and uses
        // every visible text as its failure message.
        MineKit.waitFor(() -> TestKit.texts(home).contains("未通过审核") && TestKit.texts(home).contains("作品审核中"));
        assertTrue(TestKit.texts(home).toString(), TestKit.texts(home).contains("未通过审核") && TestKit.texts(home).contains("作品审核中"));

        // Newest first: 13 (rejected) opens the review screen, 11 (approved) its detail.
        MineKit.tapRow(home, R.id.rv_products, 2, R.id.ll_mycollect_item_root);
        assertEquals(ZalteRioDetailActivity.class.getName(), MineKit.next(home).getComponent().getClassName());
        MineKit.tapRow(home, R.id.rv_products, 0, R.id.ll_mycollect_item_root);
        Intent review = MineKit.next(home);
        assertEquals(CheckDetailActivity.class.getName(), review.getComponent().getClassName());
        // The review screen gets the work id as a String extra, not an int.
        assertEquals("13", review.getStringExtra("instruId"));

        Activity check = TestKit.start(review).get();
        // The review screen's content matches the stored title only after its load completes.
        assertTrue(MineKit.waitFor(() -> "我拍的油烟机清洗".equals(text(check, R.id.zalterio_bottom_bg_2_content))));
        // The update icon is present on a rejected work's review screen; PublishTest uses it to
        // edit the work.
        assertNotNull(TestKit.find(check, R.id.zalterio_detail_update_iv));
        MineKit.tap(check, R.id.zalterio_detail_delete_iv);
        MineKit.tap(check, R.id.tv_work_delete_sure);
        // Confirming the delete closes the review screen once the server has answered.
        assertTrue(MineKit.waitFor(check::isFinishing));
        // The server reports the deleted work with statusCode 404 inside the response body.
        assertTrue(MineKit.get(server, token, "v1/instruction?instruId=13").contains("\"statusCode\":404"));

        homeController.pause().resume();
        // Resuming the mine tab reloads the works list, which drops from three rows to two.
        assertTrue(MineKit.waitRows(home, R.id.rv_products, 2));
    }

    @Test
    public void profileEdit_photoCroppedUploaded_nicknameSaved() throws Exception {
        // Grants the camera permission to the application up front, so the picker runs with it
        // already held.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ActivityController<EditActivity> editController = TestKit.start(new Intent(TestKit.app(), EditActivity.class));

        // Photo: gallery -> crop 1:1 -> upload -> the server's profile photo.
        Intent crop = pickAndCrop(editController.get(), "photo.png");
        // A delta of 0 means the ratio must be exactly 1; the default of 0 also fails the check
        // when the extra is absent.
        assertEquals(1f, crop.getFloatExtra(com.yalantis.ucrop.UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        // The screen is recreated (e.g. rotated) while the crop is open; the new one takes the result.
        Activity edit = editController.recreate().get();
        MineKit.answer(edit, crop);
        // Polls the static cached image URL until it points at the server's upload folder.
        assertTrue(MineKit.waitFor(() -> UserSession.cachedImage.contains("/htdocs/uploads/userPhoto/")));
        // The server's profile must contain the same URL the app cached, so both sides agree on
        // the new photo.
        assertTrue(MineKit.get(server, token, "v4/user/info").contains(UserSession.cachedImage));

        // Nickname: confirm only for a non-blank name.
        MineKit.tap(edit, R.id.re_text);
        EditText input = TestKit.find(edit, R.id.ed_text);
        input.setText("   ");
        // Three spaces keep the button disabled, so the check trims the text rather than only
        // rejecting an empty field.
        assertFalse(TestKit.find(edit, R.id.bt).isEnabled());
        input.setText("新昵称");
        View confirm = TestKit.find(edit, R.id.bt);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // The nickname is first confirmed on the server, then in the stored session below.
        assertTrue(MineKit.waitFor(() -> MineKit.get0(server, token, "v4/user/info").contains("新昵称")));
        assertTrue(MineKit.waitFor(() -> "新昵称".equals(PrefsHelper.getString(edit, UserSession.NAME_KEY, ""))));

        // Leaving while a new photo is still being uploaded: its answer reaches a closed screen quietly.
        ActivityController<EditActivity> leaving = TestKit.start(new Intent(TestKit.app(), EditActivity.class));
        // A second EditActivity starts its own pick and crop, separate from the one used above.
        Intent crop2 = pickAndCrop(leaving.get(), "photo2.png");
        // Robolectric only records the crop intent, so the test starts the crop screen itself.
        ActivityController<Activity> cropper = TestKit.start(crop2);
        // Idles until the crop screen finishes, giving up after a limit of 5000.
        TestKit.idleUntil(() -> cropper.get().isFinishing(), 5000);
        // Hands the crop's result code and data to the waiting screen, which begins the upload.
        shadowOf(leaving.get()).receiveResult(crop2, shadowOf(cropper.get()).getResultCode(), shadowOf(cropper.get()).getResultIntent());
        // The screen is destroyed right after the upload starts, so its answer arrives after
        // destruction.
        leaving.pause().stop().destroy();
        // The condition is never true, so this idles for the full 1500 limit and lets the late
        // upload answer arrive; the test passes if nothing throws.
        TestKit.idleUntil(() -> false, 1500);
    }

    /** Opens the photo picker's gallery on the profile screen, picks a new image and returns the crop it starts. */
    private static Intent pickAndCrop(Activity edit, String name) throws Exception {
        // im opens the photo picker and bt_2 chooses the gallery, whose intent is then read from
        // the started queue.
        MineKit.tap(edit, R.id.im);
        MineKit.tap(edit, R.id.bt_2);
        Intent gallery = MineKit.next(edit);
        File photo = MineKit.png(name);
        // The result copies the gallery intent and sets the new image's file Uri as its data, as a
        // real picker answer would.
        MineKit.answer(edit, gallery, new Intent(gallery).setData(android.net.Uri.fromFile(photo)));
        // Handing back the picked image makes the screen start the crop, and that intent is
        // returned.
        return MineKit.next(edit);
    }

    @Test
    public void reviewScreen_arAnd3dOpenTheWorksModel() throws Exception {
        // Opens the review screen directly with work 12's id as a String extra.
        Activity check = TestKit.start(new Intent(TestKit.app(), CheckDetailActivity.class).putExtra("instruId", "12")).get();
        assertTrue(MineKit.waitFor(() -> "我拍的洗衣机使用技巧".equals(text(check, R.id.zalterio_bottom_bg_2_content))));
        MineKit.tap(check, R.id.moviewbook_ar_iv);
        Intent ar = MineKit.next(check);
        assertEquals(com.zalterio.vbook.activity.ARActivity.class.getName(), ar.getComponent().getClassName());
        // The model path is used as the failure message and must end with files/model.glb.
        assertTrue(ar.getStringExtra("modelPath"), ar.getStringExtra("modelPath").endsWith("files/model.glb"));
        // The 3D button opens the goods' 3D page.
        MineKit.tap(check, R.id.moviewbook_three_d_iv);
        Intent threeD = MineKit.next(check);
        assertEquals(ZalteRioDetailActivity.class.getName(), threeD.getComponent().getClassName());
        assertEquals(ZalteRioDetailActivity.THREE_D_TYPE, threeD.getIntExtra("type", -1));
        // The 3D intent carries work 12's goods id, 4.
        assertEquals(4, threeD.getIntExtra("goodsId", -1));
    }
}
