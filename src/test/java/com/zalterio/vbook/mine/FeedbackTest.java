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
}
