/*
 * Splash screen that plays a bundled intro video while taking the user through privacy consent and
 * then a permission description dialog. Each step sets a key in readyFlags and re-posts the map
 * through readyStatus. The observer opens HomeActivity only when both "video" and "dialog" are
 * true, whichever finishes last. Both answers are saved in preferences, so later launches skip the
 * dialogs and wait only for the video. A launching URI's type and id query parameters are
 * forwarded to HomeActivity.
 */
package com.zalterio.vbook.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.lxj.xpopup.core.CenterPopupView;
import com.zalterio.vbook.MyApplication;
import com.zalterio.vbook.R;
import com.zalterio.vbook.view.AccountPrivcyPopCenter;
import com.zalterio.vbook.view.PermissionDescriptionPopipCenter;
import com.zalterio.vbook.view.VideoViews;

import app.ui.util.PrefKeys;
import app.ui.util.PrefsHelper;

import com.lxj.xpopup.XPopup;

import kotlin.Unit;

import java.util.HashMap;

public class LoadActivity extends AppCompatActivity {

    private VideoViews videoView;

    //用来校验是否播放完成且弹窗完成
    private MutableLiveData<HashMap<String, Boolean>> readyStatus = new MutableLiveData<>();

    /**
     * Both keys are seeded as false in onCreate before any step can post, so the Boolean unboxing
     * in onReadyFlagsChanged never meets a missing key.
     */
    private HashMap<String, Boolean> readyFlags = new HashMap<>();

    /**
     * Loaded from preferences in onCreate. permissionGranted becomes true once either button of
     * the permission dialog was pressed on an earlier launch.
     */
    private boolean privacyAccepted;
    private boolean permissionGranted;

    private String detailType;
    private String detailId;

    private Unit onPrivacyDisagree(CenterPopupView conf) {
        // Declining privacy finishes the splash without ever reaching HomeActivity.
        finish();
        return null;
    }

    private Unit onPrivacyAgree(CenterPopupView conf) {
        MyApplication.getInstance().handler.sendEmptyMessage(100);
        // Saved so the privacy popup is skipped on later launches. The permission step follows
        // only after consent.
        PrefsHelper.putBoolean(PrefKeys.PRIVACY_AGREED_KEY, true);
        conf.dismiss();
        checkPermissionDialog();
        return null;
    }

    private void onReadyFlagsChanged(HashMap hm) {
        // The same map instance is posted every time. LiveData still dispatches each setValue, and
        // this check reads the current values.
        if ((Boolean)hm.get("dialog") && (Boolean)hm.get("video")) {
            runOnUiThread(() -> goHome());
        }
    }

    private Unit onPermissionSure(CenterPopupView conf) {
        this.readyFlags.put("dialog", true);
        readyStatus.setValue(readyFlags);
        PrefsHelper.putBoolean(PrefKeys.PERMISSION_DESC_KEY, true);
        conf.dismiss();
        return null;
    }

    private Unit onPermissionCancel(CenterPopupView conf) {
        // Cancel behaves exactly like confirm: the step counts as done, and the dialog is not
        // shown on later launches.
        this.readyFlags.put("dialog", true);
        readyStatus.setValue(readyFlags);
        PrefsHelper.putBoolean(PrefKeys.PERMISSION_DESC_KEY, true);
        conf.dismiss();
        return null;
    }

    private void showPermissionDialog() {
        PermissionDescriptionPopipCenter conf = new PermissionDescriptionPopipCenter(LoadActivity.this);
        conf.setSureClick(this::onPermissionSure);
        conf.setCancelClick(this::onPermissionCancel);
        // Touching outside and pressing back are disabled, so only the two buttons can close the
        // dialog and complete the step.
        new XPopup.Builder(LoadActivity.this).moveUpToKeyboard(false).enableDrag(true).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(conf).show();
    }

    private void playIntroVideo() {
        String videoPath = "android.resource://" + getPackageName() + "/" + R.raw.video_guide_place;
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.start();
        videoView.setOnCompletionListener(this::onVideoCompleted);
    }

    private void initVideoView(){
        videoView = findViewById(R.id.vd);
    }

    private void checkPermissionDialog() {
        // If the dialog was answered on an earlier launch, the step is marked done without showing
        // anything.
        if (permissionGranted) {
            this.readyFlags.put("dialog", true);
            readyStatus.setValue(readyFlags);
        } else {
            showPermissionDialog();
        }
    }

    private void onVideoCompleted(MediaPlayer player) {
        this.readyFlags.put("video", true);
        readyStatus.setValue(readyFlags);
    }

    private void goHome() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        //传递详情跳转参数
        if (!TextUtils.isEmpty(detailType) && !TextUtils.isEmpty(detailId)) {
            Bundle bundle = new Bundle();
            bundle.putString("detailType", detailType);
            bundle.putString("detailId", detailId);
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Finished so that back from HomeActivity does not return to the splash.
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lod);
        //启动页判断链接是否是详情跳转过来的
        Intent intentData = getIntent();
        Uri uri = intentData.getData();
        // Set only when the activity was launched with a data URI.
        if (uri != null) {
            detailType = uri.getQueryParameter("type");
            detailId = uri.getQueryParameter("id");
        }

        initVideoView();
        playIntroVideo();

        this.readyFlags.put("video", false);
        this.readyFlags.put("dialog", false);

        this.privacyAccepted = PrefsHelper.getBoolean(getApplicationContext(), PrefKeys.PRIVACY_AGREED_KEY, false);
        this.permissionGranted = PrefsHelper.getBoolean(getApplicationContext(), PrefKeys.PERMISSION_DESC_KEY, false);
        if (!this.privacyAccepted) {
            new XPopup.Builder(LoadActivity.this)
                    .moveUpToKeyboard(false)
                    .enableDrag(true)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .autoDismiss(true)
                    .asCustom(new AccountPrivcyPopCenter.Builder(LoadActivity.this)
                            .onDisagree(this::onPrivacyDisagree)
                            .onAgree(this::onPrivacyAgree)
                            .build()
                    ).show();
        } else {
            MyApplication.getInstance().handler.sendEmptyMessage(100);
            checkPermissionDialog();
        }
        // Registered last, but LiveData delivers the latest value to a newly active observer, so a
        // flag posted earlier in onCreate is not lost.
        readyStatus.observe(this, this::onReadyFlagsChanged);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.videoView != null) {
            // onResume also runs right after onCreate, so even the first launch seeks to this
            // fixed position and restarts playback. On return from the background, playback
            // resumes from the same position.
            this.videoView.seekTo(100);
            this.videoView.start();
        }
    }

}
