/*
 * Robolectric tests of LoginActivity's SMS login, run against a fresh StubServer: phone validation
 * enabling the send-code button, a slider captcha, the code the server records, the agreement tick
 * and the login call. startLogin passes a backType bundle, which a successful login returns in its
 * result intent. The captcha is passed by reading its private gap fraction and setting the SeekBar
 * there between the listener's start and stop tracking calls. The helpers are static and
 * package-visible.
 */
package com.zalterio.vbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.luozm.captcha.Captcha;
import com.zalterio.vbook.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.ui.util.PrefsHelper;
import app.ui.util.UserSession;
import stubs.server.StubServer;

/** SMS login (captcha, code, agreement) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Both tests use this number; the server keeps the last SMS code sent to it.
     */
    static final String PHONE = "13912345678";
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

    /** LoginActivity as LoginHelp starts it (with the caller's bundle as backType). */
    static LoginActivity startLogin() throws Exception {
        // The id 7 is checked again in the result, proving the bundle comes back to the caller.
        Bundle back = new Bundle();
        back.putInt("id", 7);
        Intent intent = new Intent(TestKit.app(), LoginActivity.class).putExtra("backType", back);
        return (LoginActivity) TestKit.<Activity>start(intent).get();
    }

    /** Drags the captcha's slider onto the gap, as the user does. */
    static void passCaptcha(Activity activity) throws Exception {
        Captcha captcha = TestKit.find(activity, R.id.zalterio_login_captcha);
        assertNotNull("captcha shown", captcha);
        // gapFraction is private. Its value times the bar's max gives the progress over the gap,
        // for example 0.6 × 100 = 60.
        Field gap = Captcha.class.getDeclaredField("gapFraction");
        gap.setAccessible(true);
        SeekBar bar = null;
        // Keeps the last SeekBar child. bar stays null if there is none, and shadowOf would then
        // fail.
        for (int i = 0; i < captcha.getChildCount(); i++) {
            if (captcha.getChildAt(i) instanceof SeekBar) {
                bar = (SeekBar) captcha.getChildAt(i);
            }
        }
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // The start and stop calls bracket the progress change, in the order a touch drag produces
        // them.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(Math.round(gap.getFloat(captcha) * bar.getMax()));
        listener.onStopTrackingTouch(bar);
        TestKit.idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Idling lets text-change effects, such as the send button's enabled state, apply before
        // the caller checks them.
        TestKit.idle();
    }

    @Test
    public void smsLogin_keepsTokenNamePhotoMobile_andReturnsOk() throws Exception {
        LoginActivity login = startLogin();
        TextView send = login.findViewById(R.id.bt_1);
        // Seven digits is too short to count as a phone number, so sending stays disabled.
        type(login, R.id.ed_1, "1391234");
        assertFalse("invalid phone keeps send-code off", send.isEnabled());
        type(login, R.id.ed_1, PHONE);
        assertTrue(send.isEnabled());

        send.performClick();
        TestKit.idle();
        passCaptcha(login);
        // Waits for a recorded code and for the captcha popup to close.
        assertTrue("SMS sent", TestKit.idleUntil(() -> server.lastSmsCode(PHONE) != null && !TestKit.popupShown(login), 5000));
        assertFalse("countdown locks the button", send.isEnabled());

        // Typing the code the server recorded makes the login succeed.
        type(login, R.id.ed_2, server.lastSmsCode(PHONE));
        login.findViewById(R.id.login_agreement_img).performClick();
        login.findViewById(R.id.bt_2).performClick();
        assertTrue(TestKit.idleUntil(login::isFinishing, 5000));

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The id put into backType by startLogin comes back in the result intent.
        assertEquals(7, shadowOf(login).getResultIntent().getBundleExtra("backType").getInt("id"));
        assertTrue(UserSession.isLoggedIn());
        assertFalse(PrefsHelper.getString(login, UserSession.NAME_KEY, "").isEmpty());
        assertFalse(PrefsHelper.getString(login, UserSession.IMAGE_KEY, "").isEmpty());
        assertEquals(PHONE, PrefsHelper.getString(login, UserSession.MOBILE_KEY, ""));
    }

    @Test
    public void wrongCode_showsTheServersMessage_andStaysLoggedOut() throws Exception {
        LoginActivity login = startLogin();
        type(login, R.id.ed_1, PHONE);
        login.findViewById(R.id.bt_1).performClick();
        TestKit.idle();
        passCaptcha(login);
        assertTrue(TestKit.idleUntil(() -> server.lastSmsCode(PHONE) != null && !TestKit.popupShown(login), 5000));
        // Picks a six-digit code that differs from the real one, whatever that code is.
        String wrong = server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000";
        type(login, R.id.ed_2, wrong);
        login.findViewById(R.id.login_agreement_img).performClick();
        login.findViewById(R.id.bt_2).performClick();
        // The toast text is compared exactly as the server returned it.
        assertTrue(TestKit.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.isLoggedIn());
    }
}
