/*
 * Covers a social login whose account has no bound phone. The login screen calls the bind check
 * and opens BindActivity, where a phone number, a captcha and the SMS code the stub server issued
 * complete the binding. The asserts follow one uuid from the bind check to the login request. They
 * also require the login screen to finish with RESULT_OK and a saved session, and the bind screen
 * to close only after a further delay.
 */
package com.zalterio.vbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zalterio.vbook.activity.BindActivity;
import com.zalterio.vbook.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.ui.util.PrefsHelper;
import app.ui.util.UserSession;
import stubs.server.StubServer;

/** Social login, the bind check, and binding a phone in BindActivity. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {

    /**
     * One fixed number is typed into the form and also used to look up the SMS code the stub
     * server recorded for it.
     */
    private static final String PHONE = "13712345678";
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

    @Test
    public void socialLogin_notBound_opensBind_bindingLogsInAndClosesBoth() throws Exception {
        LoginActivity login = LoginTest.startLogin();
        login.findViewById(R.id.login_agreement_img).performClick();
        login.findViewById(R.id.img_1).performClick();
        assertTrue(TestKit.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 5000));
        Intent bindIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(BindActivity.class.getName(), bindIntent.getComponent().getClassName());
        // The type extra is compared as the string "1", so it must be stored as a String and not
        // as an int.
        assertEquals("1", bindIntent.getStringExtra("type"));
        String uid = bindIntent.getStringExtra("uuid");
        // The uuid passed to BindActivity must match the one the stub server received on
        // v1/auth/bind.
        assertEquals(uid, server.lastParams("v1/auth/bind").get("uuid").get(0));

        Activity bind = TestKit.<Activity>start(bindIntent).get();
        LoginTest.type(bind, R.id.ed_1, PHONE);
        bind.findViewById(R.id.bt_1).performClick();
        // The number is not registered yet, so the captcha comes straight after the check.
        assertTrue(TestKit.idleUntil(() -> TestKit.find(bind, R.id.zalterio_login_captcha) != null, 5000));
        LoginTest.passCaptcha(bind);
        // Waits for the server to hold a code for the phone and for the captcha popup to be gone,
        // so the code is typed into the bind screen itself.
        assertTrue(TestKit.idleUntil(() -> server.lastSmsCode(PHONE) != null && !TestKit.popupShown(bind), 5000));
        LoginTest.type(bind, R.id.ed_2, server.lastSmsCode(PHONE));
        bind.findViewById(R.id.bt_2).performClick();

        assertTrue("login closes", TestKit.idleUntil(login::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserSession.isLoggedIn());
        assertEquals(PHONE, PrefsHelper.getString(login, UserSession.MOBILE_KEY, ""));
        // The final login request carries the same uuid, which ties the newly bound phone to the
        // social account.
        assertEquals(uid, server.lastParams("v2/auth/login").get("uuid").get(0));
        // Right after login the bind screen is still open. Only the 2100 ms of looper time below
        // runs its delayed close.
        assertFalse(bind.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue("bind closes after its notice", bind.isFinishing());
    }
}
