/*
 * Runs sign-in either by phone number plus SMS code or through a WeChat, QQ or Weibo account via
 * the UMeng share SDK. On the phone path, the send-code button opens a captcha popup while
 * captchaPassed is false; its callback calls sendCode, which starts a 60-second countdown on the
 * handler and asks LoginViewModel for a code whose returned sign is sent with phone and code by
 * submitLogin. On the platform path, the fetched uid is checked with getBind, and the result
 * either opens BindActivity or logs in with the uid. Results arrive through three view-model
 * streams observed in initData. A successful login, from the login stream or an EventBus
 * LogBean.DataBean, stores token and profile fields with PrefsHelper and finishes with RESULT_OK
 * carrying backType; initView must run before initData and initListener, which use the views it
 * looks up.
 */
package com.zalterio.vbook.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.core.BasePopupView;
import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.BindData;
import com.zalterio.vbook.bean.LogBean;
import com.zalterio.vbook.bean.MsgBean;
import com.zalterio.vbook.view.LoginCaptchaPopupCenter;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import app.request.ApiError;
import app.request.ApiResult;
import app.ui.util.DensityUtil;
import app.ui.util.LiveDataBusKeys;
import app.ui.util.LiveEventHub;
import app.ui.util.PhoneValidator;
import app.ui.util.PrefsHelper;
import app.ui.util.ResourceUtils;
import app.ui.util.SpanTextBuilder;
import app.ui.util.UserSession;
import app.net.StatefulLiveDataKt;
import app.viewmodel.LoginViewModel;

import kotlin.Unit;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 登录页面
 *
 * */
public class LoginActivity extends BaseActivity<LoginViewModel> {

    private EditText phoneEdit, codeEdit;
    private TextView sendCodeButton, loginButton, countdownText;
    private ImageView wechatButton, qqButton, weiboButton;

    private ImageView agreementImage;
    /**
     * Agreement checkbox state; both the login button (through updateLoginButton) and every
     * platform login require it to be true.
     */
    private AtomicBoolean agreed = new AtomicBoolean(false);
    private TextView agreementText;
    private ImageView imageButton, backButton;
    /**
     * 99 for phone login, or 1, 2 or 3 for WeChat, QQ or Weibo; it is sent as a string to
     * getLogin, getBind and BindActivity.
     */
    private int loginType;
    /**
     * While false, the send-code button goes through the captcha popup instead of calling sendCode
     * directly.
     */
    private boolean captchaPassed = false;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private NestedScrollView scrollView;
    private ConstraintLayout contentLayout;
    private int scrollOffset = 0;
    private String uuid;
    private Bundle backType;
    private UMShareAPI shareApi;

    /**
     * Derived by updateKeyboardHeight from the change in the visible window frame; read by
     * scrollToFocus.
     */
    private int keyboardHeight = 0;
    private int windowHeight = 0;
    /**
     * Seconds left on the resend countdown; counts down from 60 and is set back to 60 by
     * resetCountdown.
     */
    private int countdownSeconds = 60;
    /**
     * True while a countdown runs, so the phone watcher cannot re-enable the send-code button
     * before it ends.
     */
    private boolean captchaSent = false;

    /**
     * Result of the last code request; null until one succeeds, and its sign is required for phone
     * login.
     */
    private MsgBean.DataBean msgData;
    private BindData.DataBean bindData;


    /**
     * Attached to the login button only while updateLoginButton allows login, so a click without a
     * code or agreement does nothing.
     */
    private View.OnClickListener loginClickListener;

    @Override
    public Class<LoginViewModel> getViewModelClass() {
        return LoginViewModel.class;
    }

    @Override
    public void initData() {
        // The share config is applied here, before any getPlatformInfo call made from
        // thirdPartyLogin.
        UMShareConfig cfg = new UMShareConfig();
        cfg.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(cfg);
        WeakReference activityRef = new WeakReference<>(this);

        agreementText.setText(SpanTextBuilder.INSTANCE.buildAgreementText(activityRef));
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        // Each stream is observed with this activity as lifecycle owner and routed to a
        // bind*Result method that splits success, error and completion.
        StatefulLiveDataKt.observeState(((LoginViewModel) viewModel).getMsgData(), this, result -> bindMsgResult(result));
        StatefulLiveDataKt.observeState(((LoginViewModel) viewModel).getBindData(), this, result -> bindBindResult(result));
        StatefulLiveDataKt.observeState(((LoginViewModel) viewModel).getLoginData(), this, result -> bindLoginResult(result));

        loginClickListener = this::onLoginClick;
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Echoes the backType received in the starting intent, or null if it was absent, so
                // the caller can tell the cancel apart.
                intent.putExtra("backType", backType);
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captchaPassed) {
                    sendCode();
                } else {
                    showCaptchaDialog();
                }
            }

        });

        // Invalid numbers grey out and disable send-code; valid numbers re-enable it only if no
        // countdown is running, so editing during a countdown cannot allow a second request.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //上次未发送验证码,如果手机号码不合法要置灰验证码
                if (!PhoneValidator.isValid(charSequence.toString())) {
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setTextColor(Color.parseColor("#e1e1e1"));
                } else {
                    if (!captchaSent) {
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setTextColor(Color.parseColor("#ff7c49"));
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Re-checks login availability on every keystroke of the code field.
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateLoginButton(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Flips the checkbox image and flag, then re-evaluates the login button, since login needs
        // both a non-blank code and agreement.
        agreementImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed.get()) {
                    agreementImage.setImageResource(R.drawable.login_agreement_unchose);
                    agreed.set(false);
                } else {
                    agreementImage.setImageResource(R.drawable.login_agreement_chose);
                    agreed.set(true);
                }
                updateLoginButton(codeEdit.getText().toString());
            }
        });
        // The 1, 2 and 3 passed here become loginType for the whole platform flow.
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirdPartyLogin(1, SHARE_MEDIA.WEIXIN);
            }
        });
        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirdPartyLogin(2, SHARE_MEDIA.QQ);
            }
        });
        weiboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirdPartyLogin(3, SHARE_MEDIA.SINA);
            }
        });
    }

    @Override
    public void initView() {
        phoneEdit = findViewById(R.id.ed_1);
        codeEdit = findViewById(R.id.ed_2);
        sendCodeButton = findViewById(R.id.bt_1);
        loginButton = findViewById(R.id.bt_2);
        countdownText = findViewById(R.id.tv);
        wechatButton = findViewById(R.id.img_1);
        qqButton = findViewById(R.id.img_2);
        weiboButton = findViewById(R.id.img_3);
        findViewById(R.id.img_3);

        // The global layout listener feeds updateKeyboardHeight and is removed again in onDestroy.
        registerLayoutListener();
        // Registration is matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        agreementText = findViewById(R.id.login_agreement_text);
        agreementImage = findViewById(R.id.login_agreement_img);

        imageButton = findViewById(R.id.im_bt);
        backButton = findViewById(R.id.iv_back);
        scrollView = findViewById(R.id.login_sroll);
        contentLayout = findViewById(R.id.login_content);
        phoneEdit.requestFocus();

        // Null when the starting intent has no bundle under "backType", as with start(Context).
        backType = getIntent().getBundleExtra("backType");

        shareApi = UMShareAPI.get(this);

    }

    /**
     * Delivered on the main thread; stores the same four session fields as onLoginSuccess and ends
     * the activity the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageEventBus(LogBean.DataBean logBean) {
        //保存token到sp
        PrefsHelper.putString3(getApplicationContext(), UserSession.TOKEN_KEY, logBean.access_token);
        PrefsHelper.putString3(getApplicationContext(), UserSession.IMAGE_KEY, logBean.user_photo);
        PrefsHelper.putString3(getApplicationContext(), UserSession.NAME_KEY, logBean.nickname);
        PrefsHelper.putString3(getApplicationContext(), UserSession.MOBILE_KEY, logBean.mobile);

        Intent intent = new Intent();
        intent.putExtra("backType", backType);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    @SuppressLint("ResourceType")
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Forwarding to UMShareAPI lets platform authorization results reach the listener set in
     * thirdPartyLogin.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean changeBaseBar() {
        // The keyboard listener only triggers scrolling; the height it uses comes from the layout
        // listener.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener((enable, keyboardHeight) -> onKeyboardChanged(enable, keyboardHeight))
                .init();
        return false;
    }

    /**
     * Phone login needs msgData from a successful code request; without it a toast asks the user
     * to request a code first.
     */
    private void onLoginClick(View view) {
        loginType = 99;
        if (msgData != null) {
            if (!agreed.get()) {
                ToastUtils.show(R.string.feedback_bottom_text);
            }
            showLoading();
            submitLogin(phoneEdit.getText().toString(), codeEdit.getText().toString(), msgData.sign);
        } else {
            ToastUtils.show(ResourceUtils.getResourceString(R.string.no_request_code));
        }
    }

    /**
     * An empty sign resets the countdown so a new code can be requested; empty phone or code only
     * hides loading; otherwise the login request goes out with an empty uid, the reverse of the
     * platform path in onBindResult.
     */
    private void submitLogin(String phoneNumber, String captchaCode, String sign) {
        Log.e("mb", phoneNumber);
        if (TextUtils.isEmpty(sign)) {
            ToastUtils.show("请重新获取验证码");
            resetCountdown();
            hideLoading();
        } else if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(captchaCode)) {
            ToastUtils.show("数据格式不正确");
            hideLoading();
        } else {
            viewModel.getLogin(this, false, phoneNumber, sign, captchaCode, loginType + "", "");
        }
    }

    /**
     * The popup's callback leads to sendCode; resetting the captcha on dismiss gives a fresh
     * challenge each time it is reopened.
     */
    private void showCaptchaDialog() {
        LoginCaptchaPopupCenter captchaPopup = new LoginCaptchaPopupCenter(this);
        captchaPopup.setCallBack(this::onSendCodeClick);
        new XPopup.Builder(LoginActivity.this)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        captchaPopup.resetCaptcha();
                    }
                })
                .asCustom(captchaPopup)
                .show();
    }

    private void onSendCodeClick() {
        sendCode();
    }

    /**
     * The first layout only records the baseline frame height; later, a different height sets
     * keyboardHeight to the gap, e.g. baseline 2000 and frame 1200 give 800, and the last value is
     * kept when the frame returns to baseline.
     */
    private void updateKeyboardHeight() {
        final Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        final int screenHeight = rect.height();
        if (windowHeight == 0) {
            windowHeight = screenHeight;
            return;
        }
        if (windowHeight != screenHeight) {
            keyboardHeight = windowHeight - screenHeight;
        }
    }

    /**
     * Scrolls just enough for the keyboard to clear the agreement text: screen height 2000 with
     * the text at y 1500 leaves 500 below it, so an 800 keyboard scrolls to y 300; scrollTo sets
     * an absolute position.
     */
    private void scrollToFocus() {
        int[] location = new int[2];
        agreementText.getLocationInWindow(location);
        int viewY = location[1];
        int visibleBottom = DensityUtil.getScreenHeight(this) - viewY;
        scrollOffset = visibleBottom;
        if (keyboardHeight > visibleBottom) {
            int scrollY = keyboardHeight - visibleBottom;
            scrollView.scrollTo(0, scrollY);
        }
    }

    private void onKeyboardChanged(boolean hasKeyboard, int keyboardHeight) {
        if (hasKeyboard) {
            // Posted so the scroll runs after the current layout pass has updated positions.
            scrollView.post(this::scrollToFocus);
        }
    }

    private void registerLayoutListener() {
        layoutListener = this::updateKeyboardHeight;
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Removing pending callbacks stops countdownTask from touching views after destruction; the
     * UMeng instance is released and the layout listener detached.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        UMShareAPI.get(this).release();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Agreement is checked before anything starts, and loginType is stored first because
     * onComplete and onBindResult read it later. Loading shown in onStart is hidden on cancel or
     * error, or by onBindDone after the bind check.
     */
    private void thirdPartyLogin(int i, SHARE_MEDIA shareMedia) {
        if (!agreed.get()) {
            ToastUtils.show("请阅读并勾选页面协议");
            return;
        }
        loginType = i;
        shareApi.getPlatformInfo(this, shareMedia, new UMAuthListener() {
            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int i) {
                hideLoading();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The platform's "uid" value is kept in uuid for the bind check and for any later
                // login or BindActivity call.
                uuid = data.get("uid");
                viewModel.getBind(LoginActivity.this, false, uuid, loginType + "", "1");
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int i, Throwable throwable) {
                hideLoading();

            }

            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
                showLoading();

            }
        });
    }

    private void requestCaptcha(String phoneNumber) {
        viewModel.getMsg(this, true, phoneNumber);
    }

    /**
     * The phone number is validated again here because the captcha callback reaches this method
     * without the text watcher. The countdown starts before the request returns; a failed request
     * stops it through onMsgError.
     */
    private void sendCode() {
        if (!PhoneValidator.isValid(phoneEdit.getText().toString())) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        countdownText.setVisibility(View.VISIBLE);
        sendCodeButton.setTextColor(Color.parseColor("#e1e1e1"));
        sendCodeButton.setText("后重新获取");
        sendCodeButton.setEnabled(false);
        // The first tick runs one second after sending, so the display starts at 59s.
        handler.postDelayed(countdownTask, 1000);
        captchaSent = true;
        showLoading();

        requestCaptcha(phoneEdit.getText().toString());
    }

    /**
     * Created with the looper of the thread constructing the activity; it carries both the
     * countdown ticks and their cancellation.
     */
    public Handler handler = new Handler();
    /**
     * Reschedules itself before counting, so a tick is always pending until resetCountdown removes
     * it; starting at 60, the sixtieth tick reaches 0 and resets.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000);
            countdownSeconds--;
            countdownText.setText(countdownSeconds + "s");
            if (countdownSeconds == 0) {
                resetCountdown();
            }
        }
    };

    /**
     * Called on timeout, on a failed code or bind request and on an empty sign; it restores the
     * button, restores 60 seconds and cancels the pending tick.
     */
    private void resetCountdown() {
        captchaSent = false;
        countdownSeconds = 60;
        sendCodeButton.setEnabled(true);
        sendCodeButton.setTextColor(Color.parseColor("#ff7c49"));
        sendCodeButton.setText("重新获取验证码");
        countdownText.setText(countdownSeconds + "s");
        countdownText.setVisibility(View.GONE);
        handler.removeCallbacks(countdownTask);
    }

    /**
     * Login is allowed only when the trimmed code is non-empty and the agreement is checked;
     * otherwise the listener is removed, so the button stays visible but inactive.
     */
    private void updateLoginButton(String code) {
        if (!code.trim().equals("") && agreed.get()) {
            loginButton.setOnClickListener(loginClickListener);
            loginButton.setBackgroundResource(R.drawable.longin_btn_bg_chose);
        } else {
            loginButton.setOnClickListener(null);
            loginButton.setBackgroundResource(R.drawable.longin_btn_bg_unchose);
        }
    }

    /**
     * Started without a result request, so backType is absent and stays null.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }


    /**
     * The callbacks are Kotlin functions returning Unit, so these Java methods return null for it.
     */
    private Unit bindMsgResult(ApiResult <MsgBean.DataBean> result) {
        result.onSuccess(data -> setMsgData(data));
        result.onError(error -> onMsgError(error));
        result.onComplete(() -> onMsgDone());
        return null;
    }

    private Unit bindBindResult(ApiResult <BindData.DataBean> result) {
        result.onSuccess(data -> onBindResult(data));
        result.onError(error -> onBindError(error));
        result.onComplete(() -> onBindDone());
        return null;
    }

    private Unit bindLoginResult(ApiResult <LogBean.DataBean> result) {
        result.onSuccess(data -> onLoginSuccess(data));
        result.onError(error -> {
            ToastUtils.show(error.getErrorMessage());
            return null;
        });
        result.onComplete(() -> onLoginDone());
        return null;
    }

    private Unit setMsgData(MsgBean.DataBean data) {
        msgData = data;
        return null;
    }

    private Unit onMsgError(ApiError error) {
        resetCountdown();
        return null;
    }

    private Unit onMsgDone() {
        hideLoading();
        return null;
    }

    /**
     * is_bind 1 sends the user to BindActivity with the uid and type; any other value logs in
     * directly with the uid and empty phone fields.
     */
    private Unit onBindResult(BindData.DataBean data) {
        bindData = data;
        if (data.is_bind == 1) {
            Intent intent = new Intent(LoginActivity.this, BindActivity.class);
            intent.putExtra("uuid", uuid);
            intent.putExtra("type", loginType + "");
            startActivity(intent);
        } else {
            showLoading();
            viewModel.getLogin(this, false, "", "", "", loginType + "", uuid);
        }
        return null;
    }

    private Unit onBindError(ApiError error) {
        resetCountdown();
        return null;
    }

    private Unit onBindDone() {
        hideLoading();
        return null;
    }

    /**
     * Same storage and result as the EventBus handler, so either route leaves an identical
     * session.
     */
    private Unit onLoginSuccess(LogBean.DataBean data) {
        //保存token到sp
        PrefsHelper.putString3(getApplicationContext(), UserSession.TOKEN_KEY, data.access_token);
        PrefsHelper.putString3(getApplicationContext(), UserSession.IMAGE_KEY, data.user_photo);
        PrefsHelper.putString3(getApplicationContext(), UserSession.NAME_KEY, data.nickname);
        PrefsHelper.putString3(getApplicationContext(), UserSession.MOBILE_KEY, data.mobile);

        Intent intent = new Intent();
        intent.putExtra("backType", backType);
        setResult(RESULT_OK, intent);
        this.finish();
        return null;
    }

    /**
     * Posts an empty Message on the login key so other screens observing it can react once the
     * request completes.
     */
    private Unit onLoginDone() {
        hideLoading();
        LiveEventHub.INSTANCE.with(LiveDataBusKeys.INSTANCE.getLoginKey()).setValue(Message.obtain());
        return null;
    }

}
