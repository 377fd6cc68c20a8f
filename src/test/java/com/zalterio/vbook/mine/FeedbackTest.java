package com.zalterio.vbook.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalterio.vbook.R;
import com.zalterio.vbook.TestKit;
import com.zalterio.vbook.activity.FeedbackActivity;
import com.zalterio.vbook.activity.ImageActivity;
import com.zalterio.vbook.activity.MsgActivity;
import com.zalterio.vbook.activity.NewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

/** Feedback with images, the message list and a thread that is marked read. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private StubServer server;
    /**
     * The sample user's token, used when the test calls server routes itself.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // The picture selector ignores a second open within 800 ms of the last (by the clock,
        // which starts again with each test).
        java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Half of Long.MIN_VALUE keeps "now minus last" from overflowing: now − (−2^62) stays
        // below Long.MAX_VALUE for any clock under 2^62, and it always exceeds 800.
        last.set(null, Long.MIN_VALUE / 2);
        TestKit.resetAppStatics();
        server = TestKit.startServer();
        // Depends on the server started just above, because the token comes from server.tokenFor.
        token = MineKit.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackWithAnImage_uploadsItThenSendsTextAndUrl() throws Exception {
        Activity feedback = TestKit.start(new Intent(TestKit.app(), FeedbackActivity.class)).get();
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("水壶不加热");
        // The grid's add cell opens the picture selector; it hands back the picked image.
        MineKit.tapRow(feedback, R.id.lv, 0, R.id.fiv);
        // The picker is started for a result; next() pops it, so receiveResult can match the
        // request code.
        Intent picker = MineKit.next(feedback);
        assertNotNull(picker);
        File png = MineKit.png("feedback.png");
        LocalMedia media = new LocalMedia();
        // The path and the compressed path both point at the written PNG, and the media is flagged
        // as compressed.
        media.setPath(png.getPath());
        media.setCompressPath(png.getPath());
        media.setCompressed(true);
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(media))));
        TestKit.idle();
        // The counter shows the number of picked images out of the limit of 8.
        assertEquals("图片上传(1/8)", ((TextView) feedback.findViewById(R.id.tx_img_num)).getText().toString());

        MineKit.tap(feedback, R.id.feedback_submit);
        // The screen finishes only after the upload and the post succeed; waitFor allows up to 15
        // s.
        assertTrue(MineKit.waitFor(feedback::isFinishing));
        String list = MineKit.get(server, token, "v1/user/feedback/list?pageSize=1&pageNum=10");
        assertTrue(list, list.contains("水壶不加热"));
        // The posted feedback carries the uploaded image's server path, so the image was uploaded
        // before the text was sent.
        assertTrue(server.lastParams("v1/user/feedback").toString().contains("/htdocs/uploads/feedback/"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as drawn
    public void messageListOpensThread_threadIsMarkedRead_imageOpensFullScreen() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("describe", "洗衣机报错E3");
        params.put("images", "[\"" + server.baseUrl() + "files/avatar.png\"]");
        // Posts the feedback over HTTP as the user, so the server already holds a message with an
        // image before the screen opens.
        MineKit.post(server, token, "v1/user/feedback", params);

        // The feedback screen shows the server's unread reply and opens the messages.
        org.robolectric.android.controller.ActivityController<FeedbackActivity> feedback =
                TestKit.start(new Intent(TestKit.app(), FeedbackActivity.class));
        // new_img is the unread marker; it appears once the screen's request returns.
        assertTrue(MineKit.waitFor(() -> TestKit.find(feedback.get(), R.id.new_img) != null));
        MineKit.tap(feedback.get(), R.id.msg_img);
        Activity messages = TestKit.start(MineKit.next(feedback.get())).get();
        assertTrue(MineKit.waitFor(() -> MineKit.count(messages, R.id.lv) >= 1));
        // The unread dot on the row shows that the message has not been read yet.
        assertTrue(MineKit.waitFor(() -> TestKit.find(messages, R.id.v_msg_dot) != null));
        MineKit.row(TestKit.find(messages, R.id.lv), 0).performClick();
        Intent thread = MineKit.next(messages);
        assertEquals(NewsActivity.class.getName(), thread.getComponent().getClassName());

        Activity news = TestKit.start(thread).get();
        // The first bubble shows the posted description once the thread has loaded.
        assertTrue(MineKit.waitFor(() -> "洗衣机报错E3".equals(((TextView) news.findViewById(R.id.tx_msg_1)).getText().toString())));
        // The reply of the answered message is shown.
        assertTrue(TestKit.texts(news).toString(), TestKit.find(news, R.id.tx_msg_2) != null
                && ((TextView) news.findViewById(R.id.tx_msg_2)).getText().toString().contains("洗衣机报错E3"));
        // At a phone's width (360dp) the reply wraps within its row, its start on the screen.
        View decor = news.getWindow().getDecorView();
        // Forces an exact 360 by 760 measure and layout, so that the reply's position and width
        // can be read without a real window.
        decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(760, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 360, 760);
        int[] reply = new int[2];
        news.findViewById(R.id.tx_msg_2).getLocationInWindow(reply);
        // The reply's left edge is at or after 0, and its right edge is at or before 360.
        assertTrue(reply[0] >= 0 && reply[0] + news.findViewById(R.id.tx_msg_2).getWidth() <= 360);
        // Back in the list the row is read.
        assertTrue(MineKit.waitFor(() -> TestKit.find(messages, R.id.v_msg_dot) == null));
        // Pausing and resuming makes the feedback screen check its unread state again, after which
        // new_img should be gone.
        feedback.pause().resume();
        assertTrue(MineKit.waitFor(() -> TestKit.find(feedback.get(), R.id.new_img) == null));

        // The thread's image list has one row, from the single URL in the posted images array.
        assertTrue(MineKit.waitFor(() -> MineKit.count(news, R.id.lv) == 1));
        MineKit.row(TestKit.find(news, R.id.lv), 0).performClick();
        Intent image = MineKit.next(news);
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());

        // A message the server no longer has (404): the loading popup closes.
        Activity gone = TestKit.start(new Intent(thread).putExtra("id", 99999)).get();
        // Passes only once the loading popup has closed after the failed request.
        assertTrue(MineKit.waitFor(() -> !TestKit.popupShown(gone)));
    }

    /** n picked images (the last one's file is gone when missingLast) handed back by the picture selector. */
    private static void pickImages(Activity feedback, int n, boolean missingLast) throws Exception {
        java.util.ArrayList<LocalMedia> picked = new java.util.ArrayList<>();
        for (int i = 0; i < n; i++) {
            File png = MineKit.png("img" + i + ".png");
            if (missingLast && i == n - 1) {
                // Deleting the file after it is written leaves a media entry whose file is gone,
                // so its upload fails.
                png.delete();
            }
            LocalMedia media = new LocalMedia();
            media.setPath(png.getPath());
            media.setCompressPath(png.getPath());
            media.setCompressed(true);
            picked.add(media);
        }
        MineKit.tapRow(feedback, R.id.lv, 0, R.id.fiv);
        // Answers the picker's intent at once with all n entries, as if they had been picked
        // together.
        shadowOf(feedback).receiveResult(MineKit.next(feedback), Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        TestKit.idle();
    }

    @Test
    public void feedbackRules_badTextSendsNothing_eightImagesFillTheGrid_failedUploadSendsNothing_leavingAsks() throws Exception {
        Activity feedback = TestKit.start(new Intent(TestKit.app(), FeedbackActivity.class)).get();
        EditText edit = feedback.findViewById(R.id.feedback_edit);
        edit.setText("水壶坏了?");
        // The counter is characters typed out of 200; the text here has 5 characters.
        assertEquals("5/200", ((TextView) feedback.findViewById(R.id.limit_number_text)).getText().toString());
        MineKit.tap(feedback, R.id.feedback_submit);
        assertEquals(feedback.getString(R.string.feedback_error_irregular), ShadowToast.getTextOfLatestToast());
        // The empty parameter map shows that the route was never called.
        assertTrue(server.lastParams("v1/user/feedback").isEmpty());

        // Eight images fill the grid: no add cell is left.
        pickImages(feedback, 8, true);
        assertEquals("图片上传(8/8)", ((TextView) feedback.findViewById(R.id.tx_img_num)).getText().toString());
        // The list has exactly 8 rows, one per image, with no add cell.
        assertEquals(8, MineKit.count(feedback, R.id.lv));

        // One image can't be uploaded: the error shows, the text is not sent and the screen stays.
        edit.setText("水壶不加热");
        MineKit.tap(feedback, R.id.feedback_submit);
        // Waits for the upload-error toast, which comes after the server's reply.
        assertTrue(MineKit.waitFor(() -> "网络好像有点儿问题，请检查后重试".equals(ShadowToast.getTextOfLatestToast())));
        TestKit.idleUntil(() -> false, 500);
        // After a further 500 ms there is still no feedback post, and the screen stays open.
        assertTrue(server.lastParams("v1/user/feedback").isEmpty());
        assertFalse(feedback.isFinishing());

        // Leaving with unsent text asks first.
        feedback.onBackPressed();
        TestKit.idle();
        assertFalse(feedback.isFinishing());
        MineKit.tap(feedback, R.id.dialog_sure);
        assertTrue(feedback.isFinishing());
    }
}
