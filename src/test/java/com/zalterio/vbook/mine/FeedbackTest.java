package com.zalterio.vbook.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

/** Issue 14: feedback with images, the message list and a thread that is marked read. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private StubServer server;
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

    @Test
    public void feedbackWithAnImage_uploadsItThenSendsTextAndUrl() throws Exception {
        Activity feedback = TestKit.start(new Intent(TestKit.app(), FeedbackActivity.class)).get();
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("水壶不加热");
        // The grid's add cell opens the picture selector; it hands back the picked image.
        MineKit.tapRow(feedback, R.id.lv, 0, R.id.fiv);
        Intent picker = MineKit.next(feedback);
        assertNotNull(picker);
        File png = MineKit.png("feedback.png");
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        media.setCompressPath(png.getPath());
        media.setCompressed(true);
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(media))));
        TestKit.idle();
        assertEquals("图片上传(1/8)", ((TextView) feedback.findViewById(R.id.tx_img_num)).getText().toString());

        MineKit.tap(feedback, R.id.feedback_submit);
        assertTrue(MineKit.waitFor(feedback::isFinishing));
        String list = MineKit.get(server, token, "v1/user/feedback/list?pageSize=1&pageNum=10");
        assertTrue(list, list.contains("水壶不加热"));
        assertTrue(server.lastParams("v1/user/feedback").toString().contains("/htdocs/uploads/feedback/"));
    }

    @Test
    public void messageListOpensThread_threadIsMarkedRead_imageOpensFullScreen() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("describe", "洗衣机报错E3");
        params.put("images", "[\"" + server.baseUrl() + "files/avatar.png\"]");
        MineKit.post(server, token, "v1/user/feedback", params);

        Activity messages = TestKit.start(new Intent(TestKit.app(), MsgActivity.class)).get();
        assertTrue(MineKit.waitFor(() -> MineKit.count(messages, R.id.lv) >= 1));
        assertTrue(MineKit.waitFor(() -> TestKit.find(messages, R.id.v_msg_dot) != null));
        MineKit.tapRow(messages, R.id.lv, 0, R.id.tv_msg_describe);
        Intent thread = MineKit.next(messages);
        assertEquals(NewsActivity.class.getName(), thread.getComponent().getClassName());

        Activity news = TestKit.start(thread).get();
        assertTrue(MineKit.waitFor(() -> "洗衣机报错E3".equals(((TextView) news.findViewById(R.id.tx_msg_1)).getText().toString())));
        assertTrue(((TextView) news.findViewById(R.id.tx_msg_2)).getText().toString().contains("洗衣机报错E3"));
        // Back in the list the row is read.
        assertTrue(MineKit.waitFor(() -> TestKit.find(messages, R.id.v_msg_dot) == null));
        assertFalse(MineKit.get(server, token, "v1/user/feedback/tips").contains("\"is_tips\":1"));

        MineKit.tapRow(news, R.id.lv, 0, R.id.im);
        Intent image = MineKit.next(news);
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
    }
}
