/*
 * Collects a feedback text with up to eight attached images and submits them through
 * FeedbackViewModel. Images chosen in the picture selector come back in onActivityResult and fill
 * the adapter. On submit, each image is uploaded separately; every successful upload appends its
 * URL and posts to uploadSignal, and that signal's observer submits once the URL count equals the
 * image count, passing the URLs as a JSON array string. Without images the text is submitted at
 * once with an empty string. A result observer closes the screen on success, and a second observer
 * drives the unread-message dot refreshed by loadNews in each onResume.
 */
package com.zalterio.vbook.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.EmptyBean;
import com.zalterio.vbook.bean.EventMsg;
import com.zalterio.vbook.bean.NewsBean;
import com.zalterio.vbook.view.LogoutPopupBottom;

import app.image.GlideImageLoader;
import app.net.StatefulLiveDataKt;
import app.request.ApiResult;
import app.oss.FileUploader;
import app.oss.UploadListener;
import app.ui.adapter.PictureAdapter;
import app.ui.util.Logger;
import app.ui.util.NetworkUtils;
import app.ui.util.ResourceUtils;
import app.ui.util.TextValidator;
import app.ui.util.UiLabels;
import app.viewmodel.FeedbackViewModel;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 *反馈界面
 * Feedback Activity for collecting user feedback with image attachments.
 * Feedback界面用于收集用户反馈，并支持图片附件上传。
 */
public class FeedbackActivity extends BaseActivity<FeedbackViewModel> {

    // UI Components
    // 用户界面组件
    private EditText feedbackEdit;             // 意见反馈编辑框
    private TextView submitText;               // 提交按钮
    private TextView limitNumberText;          // 字数限制提示
    private TextView titleText;                // 标题
    private RecyclerView recyclerView;         // 选择图片列表
    private PictureAdapter imageAdapter;       // 选择图片列表适配器
    private TextView imageCountText;           // 图片数量
    /**
     * Visible only while the latest loadNews result has is_tips equal to 1.
     */
    private ImageView newMsgIndicator;         // 小红点
    private ImageView msgIcon;                 // 消息图标

    // Image upload handling
    // 图片上传处理
    private MutableLiveData<Integer> uploadSignal = new MutableLiveData<>();  // 上传完成信号
    /**
     * Filled in upload completion order, which can differ from the order images were selected.
     * Replaced with a new list at the start of each submit.
     */
    private List<String> uploadedUrls = new ArrayList<>();                    // 已上传的图片URL列表
    /**
     * Number of images in the current submit; the uploadSignal observer compares it with
     * uploadedUrls size to tell when every upload has finished.
     */
    private int pendingImageCount = 0;                                        // 待上传图片数量
    /**
     * Last list returned by the picture selector. It is handed to the adapter, and submit and the
     * exit check read the adapter's list, not this field.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();               // 已选择的媒体文件
    // 获取FeedbackEdit
    public static EditText getFeedbackEdit(FeedbackActivity activity) {
        return activity.feedbackEdit;
    }

    // 获取小红点
    public static ImageView getNewMsgIndicator(FeedbackActivity activity) {
        return activity.newMsgIndicator;
    }

    // 获取图片适配器
    public static PictureAdapter getImageAdapter(FeedbackActivity activity) {
        return activity.imageAdapter;
    }

    // 获取字数限制显示
    public static TextView getLimitNumberText(FeedbackActivity activity) {
        return activity.limitNumberText;
    }

    // 设置提交按钮的可用状态
    public static void setSubmitEnabled(FeedbackActivity activity, boolean enabled) {
        // Only restyles the button. Clicks still reach onSubmitClick, which checks for text on its
        // own.
        activity.updateSubmitStyle(enabled);
    }

    // 退出点击
    public static void onExitClick(FeedbackActivity activity) {
        activity.showExitDialog();
    }

    // 获取已上传的图片URL列表
    public static List getUploadedUrls(FeedbackActivity activity) {
        return activity.uploadedUrls;
    }

    // 获取上传完成信号
    public static MutableLiveData getUploadSignal(FeedbackActivity activity) {
        return activity.uploadSignal;
    }

    /**
     * 提交按钮
     * @param isEnabled 可用状态
     */
    private void updateSubmitStyle(boolean isEnabled) {
        if (isEnabled) {
            submitText.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
            submitText.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_feedback_bt_ok));
        } else {
            submitText.setTextColor(ContextCompat.getColor(this, R.color.color_4D000000));
            submitText.setBackground(ContextCompat.getDrawable(this, R.drawable.submit_bg_shape));
        }
    }

    /**
     * 提交
     * @param strImg 图片URL列表
     */
    private void submitFeedback(String strImg) {
        // The field is re-read at call time, so on the image path the text is taken when the last
        // upload finishes. If the user has emptied the field by then, nothing is sent.
        String feedText = feedbackEdit.getText().toString().trim();
        if (feedText.length() > 0) {
            viewModel.uploadFeedBack(strImg, feedText, this);
        }
    }
    /**
     * 初始化图片列表
     */
    private void initImageList() {
        // Four columns, with a cap of eight that matches the selector's maxSelectNum and the "/8"
        // count label.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        imageAdapter = new PictureAdapter(this, pictureSelectListener, imageCountText);
        imageAdapter.setMaxCount(8);
        recyclerView.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //预览图片
                List<LocalMedia> selectList = getImageAdapter(FeedbackActivity.this).getMediaList();
                if (selectList.size() > 0) {
                    PictureSelector.create(FeedbackActivity.this)
                            .themeStyle(R.style.picture_default_style) // xml设置主题
                            .setRequestedOrientation(-1)
                            .imageEngine(GlideImageLoader.getInstance())
                            .openExternalPreview(position, selectList);
                }
            }
        });
    }

    /**
     * Handler for the add tile. It opens the gallery with the adapter's current list preselected,
     * so the returned result is the whole new selection rather than additions to it. Request code
     * 188 is the one onActivityResult matches.
     */
    private final PictureAdapter.OnDeleteListener pictureSelectListener = new PictureAdapter.OnDeleteListener() {
        @Override
        public void onAddClick() {
            // 打开图片选择器，结果在onActivityResult中处理
            PictureSelector.create(FeedbackActivity.this)
                    .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                    .imageEngine(GlideImageLoader.getInstance())
                    .isWeChatStyle(true)
                    .isPageStrategy(true)
                    .isWithVideoImage(true)
                    .setCustomCameraFeatures(259)
                    .maxSelectNum(8)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .isReturnEmpty(false)
                    .isAndroidQTransform(false)
                    .setRequestedOrientation(-1)
                    .isDragFrame(true)
                    .isCamera(false)
                    .isZoomAnim(true)
                    .synOrAsy(false)
                    .selectionData(getImageAdapter(FeedbackActivity.this).getMediaList())
                    .cutOutQuality(90)
                    .minimumCompressSize(100)
                    .isCompress(true)
                    .compressQuality(50)
                    .renameCompressFile("123.png")
                    .forResult(188);
        }
    };

    private void onSubmitClick(View v) {
        // Checked first, before loading is shown or any upload starts. When there is no network,
        // nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show("网络好像有点儿问题，请检查后重试");
            dismissLoading();
            return;
        }
        String videosText = feedbackEdit.getText().toString().trim();
        // Whitespace-only input does nothing and shows no message. Text rejected by TextValidator
        // gets the irregular-input toast instead.
        if (!TextUtils.isEmpty(videosText)) {
            if (TextValidator.isValidNameText(videosText)) {
                showLoading();
                // Replaced so URLs from an earlier, partly failed attempt are not counted again.
                // For example, with 3 images and 2 URLs left over, the count would reach 3 after
                // only one new upload.
                uploadedUrls = new ArrayList<>();
                List<LocalMedia> imageList = imageAdapter.getMediaList();
                // For example, 3 images start 3 uploads at once, and the third success brings the
                // URL count to 3, which triggers the submit.
                pendingImageCount = imageList.size();
                if (pendingImageCount > 0) {
                    for (int i = 0; i < imageList.size(); i++) {
                        // Uploads the compressed copy produced by the selector's compression
                        // setting rather than the original file.
                        uploadImage(imageList.get(i).getCompressPath());
                    }
                } else {
                    // With no images, the text is submitted straight away with an empty string
                    // instead of a JSON array.
                    submitFeedback("");
                }
            } else {
                ToastUtils.show(ResourceUtils.getResourceString(R.string.feedback_error_irregular));
            }
        }
    }

    @Override
    public Class<FeedbackViewModel> getViewModelClass() {
        return FeedbackViewModel.class;
    }

    @Override
    public void initData() {
        initImageList();
        titleText.setText(Html.fromHtml(getString(R.string.feedback_edit_titl)));
        // On success the field is cleared before finishing. On error only the loading state is
        // dropped, so the user can tap submit again.
        StatefulLiveDataKt.observeState(viewModel.getResult(), this, new Function1<ApiResult<EmptyBean>, Unit>() {
            @Override
            public Unit invoke(ApiResult<EmptyBean> result) {
                result.onSuccess(emptyBean -> {
                    ToastUtils.show("提交成功，我们会尽快给您回复");
                    getFeedbackEdit(FeedbackActivity.this).setText("");
                    finish();
                    return null;
                });
                result.onError(() -> {
                    dismissLoading();
                    return null;
                });
                return null;
            }
        });
        StatefulLiveDataKt.observeState(viewModel.getResults(), this, new Function1<ApiResult<NewsBean.DataBean>, Unit>() {
            @Override
            public Unit invoke(ApiResult<NewsBean.DataBean> result) {
                // Posts the flag on EventBus so other subscribers can update their own dot, then
                // mirrors it here: 1 shows the dot, and any other value hides it.
                result.onSuccess(newsBean -> {
                    EventMsg eventMsg = new EventMsg();
                    eventMsg.action = UiLabels.ACTION_NEWS_TIPS;
                    eventMsg.is_tips = newsBean.is_tips;
                    org.greenrobot.eventbus.EventBus.getDefault().post(eventMsg);//通知小红点变化
                    if (newsBean.is_tips == 1) {
                        getNewMsgIndicator(FeedbackActivity.this).setVisibility(View.VISIBLE);
                    } else {
                        getNewMsgIndicator(FeedbackActivity.this).setVisibility(View.GONE);
                    }
                    return null;
                });
                result.onError(() -> {
                    return null;
                });
                return null;
            }
        });
    }

    @Override
    public void initListener() {
        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counts raw characters including spaces, so "  ab " shows 5/200. Nothing in this
                // listener stops input at 200.
                getLimitNumberText(FeedbackActivity.this).setText(charSequence.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the trimmed length, so whitespace-only text leaves the button in its
                // disabled style.
                setSubmitEnabled(FeedbackActivity.this, editable.toString().trim().length() > 0);
            }
        });
        submitText.setOnClickListener(this::onSubmitClick);
        msgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedbackActivity.this, MsgActivity.class);
                startActivity(intent);
            }
        });
        // Both the base activity's back handler and onBackPressed route to showExitDialog.
        setBackHandler(new BackHandler() {
            @Override
            public void handle() {
                onExitClick(FeedbackActivity.this);
            }
        });
    }

    @Override
    public void initView() {
        // Whether the status bar uses dark font follows isTransparentNavigationBar().
        ImmersionBar.with(this).fullScreen(true).barColorInt(-1).fitsSystemWindows(true).statusBarDarkFont(isTransparentNavigationBar()).init();
        feedbackEdit = findViewById(R.id.feedback_edit);
        submitText = findViewById(R.id.feedback_submit);
        limitNumberText = findViewById(R.id.limit_number_text);
        titleText = findViewById(R.id.feedback_title);
        recyclerView = findViewById(R.id.lv);
        imageCountText = findViewById(R.id.tx_img_num);
        msgIcon = findViewById(R.id.msg_img);
        newMsgIndicator = findViewById(R.id.new_img);

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);//实现android关闭RecycleView的item滑动到边缘时的阴影效果
        // The activity is the lifecycle owner, so uploads that finish while the screen is stopped
        // are acted on only once it is started again.
        uploadSignal.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                Logger.logDebugTagged("why","flags:"+uploadedUrls.size()+"  imageCount:"+ pendingImageCount);
                // 全部图片上传完成后再提交
                if (uploadedUrls.size() == pendingImageCount) {
                    // Produces a JSON array string such as ["url1","url2"], ordered by upload
                    // completion.
                    String result = JSON.toJSONString(uploadedUrls);
                    Logger.logDebugTagged("why","集合："+result);
                    submitFeedback(result);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current selection untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188: {
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    imageAdapter.setMediaList(selectedMedia);
                    imageAdapter.notifyDataSetChanged();
                    imageCountText.setText("图片上传(" + selectedMedia.size() + "/8)");
                    break;
                }
            }

        }
    }

    @Override
    @SuppressLint("ResourceType")
    public int getLayoutId() {
        return R.layout.activity_feedback_layout;
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the unread-message flag each time the screen comes to the front, for example
        // after returning from MsgActivity.
        viewModel.loadNews(this);
    }

    private void showExitDialog() {
        String edText = feedbackEdit.getText().toString().trim();
        // With nothing typed and no image selected, the screen closes without asking.
        if (edText.length() == 0 && imageAdapter.getMediaList().size() == 0) {
            finish();
            return;
        }
        XPopup.Builder b = new XPopup.Builder(com.zalterio.vbook.MyApplication.getContext()).moveUpToKeyboard(false).enableDrag(true);
        LogoutPopupBottom mLogoutPopLayout = new LogoutPopupBottom.LogoutPopupBuilder(this)
                .setSingleButton(false)
                .setSingleText(true)
                .setSureText("退出")
                .setSingleContent(ResourceUtils.getResourceString(R.string.dialog_logout_content_msg))
                .setListener(new LogoutPopupBottom.DoubleClickListener() {
                    @Override
                    public void onSure(View view) {
                        // Only the confirm button leaves; cancel keeps the screen and its input.
                        finish();
                    }

                    @Override
                    public void onCancel(View view) {
                    }
                })
                .build();
        b.asCustom(mLogoutPopLayout).show();
    }

    public void uploadImage(String filePath) {
        // Captures the list that is current when the upload starts. A late success from an earlier
        // submit therefore adds to that old list and cannot push the new attempt's count to
        // completion.
        final List<String> targetUrls = uploadedUrls;
        FileUploader uploader = new FileUploader.UploadBuilder()
                // 文件后缀名
                .suffix(".png")
                // 文件存储目录
                .directory("htdocs/uploads/feedback")
                // 上传回调
                .listener(new UploadListener() {
                    @Override
                    public void onProgress(long progress, long total) {
                    }

                    @Override
                    public void onSuccess(@Nullable String url) {
                        Logger.logDebugTagged("why","上传成功=="+url);
                        targetUrls.add(url);
                        // postValue may be called from any thread, and the observer then runs on
                        // the main thread.
                        uploadSignal.postValue(1);
                    }

                    @Override
                    public void onFailure(int code, @Nullable String message) {
                        Logger.logDebugTagged("why","上传失败");
                        ToastUtils.show("网络好像有点儿问题，请检查后重试");
                        // A failure only shows a toast and drops loading. The URL count stays
                        // below pendingImageCount, so no submit happens until the user taps submit
                        // again, which uploads every image anew.
                        dismissLoading();
                    }
                })
                .build();
        // 开始上传
        uploader.upload(filePath);
    }

}
