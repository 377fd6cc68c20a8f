/*
 * Binds a phone number to an account in three network steps driven by the view model and observed
 * in initData. Tapping the get-code button checks the number through getBind; its result either
 * opens the captcha popup directly or, when the number is already registered, asks for
 * confirmation first. A passed captcha starts a 60-second countdown and requests an SMS code,
 * whose returned sign is kept in msgData. The next button then submits the phone, sign, code and
 * the intent's type and uuid through getLogin. The countdown, the delayed finish after success and
 * their shared handler are cleared on destroy.
 */
package com.zalterio.vbook.activity;

import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.BindData;
import com.zalterio.vbook.bean.LogBean;
import com.zalterio.vbook.bean.MsgBean;
import app.net.StatefulLiveDataKt;
import app.request.ApiError;
import app.request.ApiResult;
import app.ui.util.PhoneValidator;
import com.zalterio.vbook.view.LoginCaptchaPopupCenter;
import com.zalterio.vbook.view.LogoutPopupBottom;
import com.zalterio.vbook.viewmodel.BindViewModle;

import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import kotlin.Unit;

public class BindActivity extends BaseActivity<BindViewModle> {

    /**
     * Read from the launching intent in initView; type goes to both getBind and getLogin, and uuid
     * only to getLogin.
     */
    private String uuid, type;

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeButton;
    private TextView nextButton;
    private TextView countdownText;

    /**
     * Set only when the SMS request succeeds; its sign is sent along with the code, and the next
     * button does nothing while this is null.
     */
    private MsgBean.DataBean msgData;
    /**
     * Remaining countdown seconds, reset to 60 by resetCountdown; isCountingDown keeps the phone
     * watcher from re-enabling the get-code button during a countdown.
     */
    private int seconds = 60;
    private boolean isCountingDown = false;

    /**
     * Shared by countdownRunnable and finishRunnable, so onDestroy can cancel both with one call.
     */
    public Handler handler = new Handler();

    @Override
    public Class getViewModleClass() {
        return BindViewModle.class;
    }

    @Override
    public void initData() {
        // Each observer routes its ApiResult to one handler: the bind check, the SMS code, and the
        // final bind through getLoginData.
        StatefulLiveDataKt.observeState(viewModel.getBindData(), this,
                result -> onRegisterResultHandler(result));

        StatefulLiveDataKt.observeState(viewModel.getMsgData(), this,
                result -> onMsgResultHandler(result));

        StatefulLiveDataKt.observeState(viewModel.getLoginData(), this,
                result -> onBindResultHandler(result));
    }

    @Override
    public void initListener() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An invalid number always disables the button. A valid one re-enables it only
                // when no countdown is running; otherwise the countdown controls the button state.
                if (!PhoneValidator.isValidMobile(charSequence.toString())) {
                    getCodeButton.setEnabled(false);
                    getCodeButton.setTextColor(Color.parseColor("#e1e1e1"));
                } else if (!isCountingDown) {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setTextColor(Color.parseColor("#ff7c49"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty code enables next; the code's length and format are not checked
                // here.
                if (!charSequence.toString().isEmpty()) {
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundResource(R.drawable.longin_btn_bg_chose);
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.longin_btn_bg_unchose);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitBind();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks submitting before an SMS code request has succeeded, since the sign comes
                // from that response.
                if (msgData == null) {
                    return;
                }
                viewModel.getLogin(BindActivity.this,
                        true,
                        phoneEdit.getText().toString(),
                        msgData.sign,
                        codeEdit.getText().toString()
                        , type, uuid);
                showLoading();
            }
        });

    }

    private void submitBind() {
        // The result lands in onRegisterResultHandler, which chooses between the captcha popup and
        // the already-registered popup.
        viewModel.getBind(BindActivity.this, false, phoneEdit.getText().toString(), type, "2");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    public void initView() {
        uuid = getIntent().getStringExtra("uuid");
        type = getIntent().getStringExtra("type");
        phoneEdit = findViewById(R.id.ed_1);
        codeEdit = findViewById(R.id.ed_2);
        getCodeButton = findViewById(R.id.bt_1);
        nextButton = findViewById(R.id.bt_2);
        countdownText = findViewById(R.id.tv);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending countdown tick and delayed finish so that neither touches the
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable re-posts itself before counting, so a tick is already pending when
            // seconds reaches 0; resetCountdown removes that pending tick. Starting from 60, the
            // first tick after one second shows 59s, and the sixtieth shows 0s and resets.
            handler.postDelayed(this, 1000);
            seconds--;
            countdownText.setText(seconds + "s");
            if (seconds == 0) {
                resetCountdown();
            }
        }
    };

    private void resetCountdown() {
        isCountingDown = false;
        seconds = 60;
        // After the countdown, the button state follows the current phone text, the same rule the
        // phone watcher applies.
        boolean validPhone = PhoneValidator.isValidMobile(phoneEdit.getText().toString());
        getCodeButton.setEnabled(validPhone);
        getCodeButton.setTextColor(Color.parseColor(validPhone ? "#ff7c49" : "#e1e1e1"));
        getCodeButton.setText("重新获取验证码");
        countdownText.setText(seconds + "s");
        countdownText.setVisibility(View.GONE);
        handler.removeCallbacks(countdownRunnable);
    }

    private void sendCode() {
        // Checked again here since sendCode runs from the captcha callback, not from the watcher.
        if (!PhoneValidator.isValidMobile(phoneEdit.getText().toString())) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        countdownText.setVisibility(View.VISIBLE);
        getCodeButton.setTextColor(Color.parseColor("#e1e1e1"));
        getCodeButton.setText("后重新获取");
        getCodeButton.setEnabled(false);
        // The countdown and the disabled button start before the SMS request is sent; if the
        // request fails, onRegisterError calls resetCountdown to undo them.
        handler.postDelayed(countdownRunnable, 1000);
        isCountingDown = true;
        showLoading();
        requestSmsCode(phoneEdit.getText().toString());
    }

    private void requestSmsCode(String phone) {
        viewModel.getMsg(
                this,
                true,
                phone);
    }

    /**
     * 处理验证码获取结果状态
     */
    private Unit onMsgResultHandler(ApiResult<MsgBean.DataBean> result) {
        // onSuccess stores the sign, onFailure ends the countdown, and onComplete hides the
        // loading indicator shown by sendCode.
        result.onSuccess((msgBean) -> onRegisterDataReceived(msgBean));
        result.onFailure((error) -> onRegisterError(error));
        result.onComplete(() -> onRegisterFlowCancelled());
        return null;
    }
    private Unit onRegisterFlowCancelled() {
        dismissLoading();
        return null;
    }
    private Unit onRegisterError(ApiError error) {
        resetCountdown();
        return null;
    }
    private Unit onRegisterDataReceived(MsgBean.DataBean msgBean) {
        msgData = msgBean;
        dismissLoading();
        return null;
    }

    /**
     * 处理注册结果状态
     */
    private Unit onRegisterResultHandler(ApiResult<BindData.DataBean> result) {
        result.onSuccess((registerBean) -> routeAfterCheck(registerBean));
        // A failed check shows the server's error message in a single-button popup whose button
        // only closes it.
        result.onFailure((error) -> onBindFailed(error));
        result.onComplete(() -> onLoginFlowCancelled());
        return null;
    }

    private Unit onLoginFlowCancelled() {
        dismissLoading();
        return null;
    }

    private Unit onBindFailed(ApiError error) {
        showBindErrorPopup(error.getErrorMessage());
        return null;
    }

    private Unit routeAfterCheck(BindData.DataBean registerBean) {
        // is_register 0 means the number is new and goes straight to the captcha. Any other value
        // asks whether to keep binding, and confirming also opens the captcha.
        if (registerBean.is_register == 0) {
            showCaptchaPopup();
        }else{
            showAccountExistsPopup();
        }
        return null;
    }

    private void showAccountExistsPopup() {
        new XPopup.Builder(core.app.context.ContextHolder.get())
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .asCustom(new LogoutPopupBottom.LogoutPopupBuilder(this)
                        .setSingleButton(false)
                        .setSingleText(true)
                        .setSureText("继续绑定")
                        .setCancelText("取消")
                        .setSingleContent("该手机号已被注册，是否继续")
                        .setListener(new LogoutPopupBottom.DoubleClickListener() {
                            @Override
                            public void onSure(View view) {
                                showCaptchaPopup();
                            }

                            @Override
                            public void onCancel(View view) {
                            }
                        })
                        .build())
                .show();
    }

    private void showBindErrorPopup(String errormsg) {
        new XPopup.Builder(core.app.context.ContextHolder.get())
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .asCustom(new LogoutPopupBottom.LogoutPopupBuilder(this)
                        .setSingleButton(true)
                        .setSingleText(false)
                        .setTitle("绑定失败")
                        .setContent(errormsg)
                        .setSingleSureText("确定")
                        .setSingleListener(new LogoutPopupBottom.SingleClickListener() {
                            @Override
                            public void onSingleClick(View view) {
                            }
                        })
                        .build())
                .show();
    }

    private Unit onBindErrorEnable(ApiError error) {
        nextButton.setEnabled(true);
        return null;
    }
    private Unit onBindFlowCancelled() {
        dismissLoading();
        return null;
    }
    /**
     * 处理绑定结果状态
     */
    private Unit onBindResultHandler(ApiResult<LogBean.DataBean> result) {
        result.onSuccess((registerBean) -> onBindSuccess(registerBean));
        // On failure the next button is re-enabled so the user can retry.
        result.onFailure((error) -> onBindErrorEnable(error));
        result.onComplete(() -> onBindFlowCancelled());
        return null;
    }

    private Unit onBindSuccess(LogBean.DataBean registerBean) {
        // Posts the bound account data on the default EventBus for subscribers of
        // LogBean.DataBean, then closes the screen two seconds later through finishRunnable.
        org.greenrobot.eventbus.EventBus.getDefault().post(registerBean);
        nextButton.setEnabled(false);
        ToastUtils.show("绑定成功");
        handler.postDelayed(finishRunnable,2000);
        return null;
    }

    private void showCaptchaPopup() {
        LoginCaptchaPopupCenter captchaVerifyPopup = new LoginCaptchaPopupCenter(this);
        // Passing the captcha is the only path that calls sendCode, so every SMS request follows a
        // verification.
        captchaVerifyPopup.setCallBack(() -> onCaptchaPassed());

        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        // Resets the captcha whenever the popup closes, so reopening it starts a
                        // fresh challenge.
                        captchaVerifyPopup.resetCaptcha();
                    }
                })
                .asCustom(captchaVerifyPopup)
                .show();
    }

    // 验证成功回调
    private void onCaptchaPassed() {
        sendCode();
    }
}
