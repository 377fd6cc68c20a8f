/*
 * Lets the user replace their profile photo and shows their cached nickname. Tapping the photo or
 * its caption asks for the camera permission and, if it is granted, shows a popup that offers
 * camera or gallery. Either choice opens the image grid for a result, and the chosen image goes to
 * UCrop for a square crop saved into a new file. The cropped file is uploaded with FileUploader,
 * and the returned remote path is handed to the view model. The view model's upload state,
 * observed in initView, then saves the new photo to UserSession and reloads the avatar.
 * initListener must run before initData, because bindClickListeners uses the views that
 * initListener looks up.
 */
package app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zalterio.vbook.R;
import com.zalterio.vbook.activity.EditActivity;
import com.zalterio.vbook.bean.LogBean;
import com.zalterio.vbook.bean.UpdatePersonInfoBean;
import com.zalterio.vbook.view.AppTitleView;
import com.zalterio.vbook.view.CustomEdit;
import com.zalterio.vbook.view.CustormImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;

import app.net.StatefulLiveDataKt;
import app.oss.FileUploader;
import app.oss.UploadListener;
import app.request.ApiResult;
import app.ui.base.BaseFragment;
import app.ui.util.GlideHelper;
import app.ui.util.GlideImageLoader;
import app.ui.util.Logger;
import app.ui.util.ToastUtils;
import app.ui.util.UserSession;
import app.viewmodel.PersonEditViewModel;

import kotlin.Unit;

import app.ui.util.PathManager;

import java.util.ArrayList;
import java.util.Objects;

public class EditFragment extends BaseFragment<PersonEditViewModel> implements View.OnClickListener{

    private CustormImageView avatarView;
    private RelativeLayout textLayout;
    private TextView nameText;
    private AppTitleView titleBar;
    private TextView changePhotoText;

    /**
     * These request codes tell results apart in onActivityResult. Gallery and camera results are
     * expected with ImagePicker.RESULT_CODE_ITEMS, while the crop result is expected with
     * Activity.RESULT_OK.
     */
    public static final int REQUEST_GALLERY = 999;
    public static final int REQUEST_CAMERA = 1000;
    public static final int REQUEST_CROP = 1001;
    /**
     * Built in initData and shown by handlePermissionResult, so it is null until initData has run.
     */
    public CustomEdit pickerPopup;

    /**
     * Set before every crop launch and taken back from the crop result when it arrives, so it
     * always refers to the most recently started crop, also in a screen recreated meanwhile.
     */
    public Uri cropOutputUri; // 裁剪输出Uri

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit;
    }

    /**
     * Runs only on a successful upload state. The avatar is loaded from UserSession.cachedImage
     * after saveImage, not from the result object itself. It returns null because the Kotlin
     * callback expects Unit.
     */
    private Unit showUploadResult(UpdatePersonInfoBean result) {
        UserSession.saveImage(result.getUser_photo()); // 保存用户头像
        Glide.with(requireActivity())
                .load(UserSession.cachedImage)
                .into(avatarView);
        // 显示成功提示
        ToastUtils.show("上传成功");
        return null;
    }

    /**
     * Receives the RxPermissions answer for CAMERA. When granted, it shows the picker popup
     * modally: a touch outside does not dismiss it, and the background is dimmed. The gallery
     * option is in the same popup, so it also needs the camera permission.
     */
    private void handlePermissionResult(Boolean granted) throws Exception {
        if (granted){
            new XPopup.Builder(getContext())
                    .dismissOnTouchOutside(false)
                    .hasShadowBg(true)
                    .asCustom(pickerPopup).show();
        }else {
            ToastUtils.showToast("没有获取到权限");
        }
    }

    @Override
    public Class<PersonEditViewModel> getViewModelClass() {
        return PersonEditViewModel.class;
    }

    /**
     * 配置图片选择器
     */
    private void configureCropper(){

        // ImagePicker is reached through getInstance, so these settings change the shared picker
        // instance and not a copy local to this fragment. The picker is set to select a single
        // image with no camera tile, using an 800x800 rectangular focus frame and 1000x1000
        // output.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false); // 只能单张照片
        imagePicker.setShowCamera(false);  //是否显示摄像头
        imagePicker.setCrop(true);        //是否裁剪
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setSaveRectangle(false); //是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状

        imagePicker.setFocusWidth(800);   //裁剪框的宽度
        imagePicker.setFocusHeight(800); //裁剪框的高度

        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    @Override
    public void initView() {
        // Fills the avatar and nickname from the session, then subscribes to the upload state with
        // this fragment as the lifecycle owner.
        LogBean.DataBean userinfo = UserSession.getUserInfo();
        GlideHelper.loadCircleImage(getContext(), avatarView, userinfo.user_photo);
        nameText.setText(userinfo.nickname);
        StatefulLiveDataKt.observeState(viewModel.getUploadInfo(), this, this::requestUserInfo);
    }

    /**
     * Only the success case is handled. Failure and error states from the upload are not acted on
     * here.
     */
    private Unit requestUserInfo(ApiResult<UpdatePersonInfoBean> state) {
        state.onSuccess(this::showUploadResult);
        return null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both picker flows return the selected items under EXTRA_RESULT_ITEMS. Only the first
        // item is used, which matches the single-select setup in configureCropper. A picker result
        // for any other request code shows the no-data toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) { // 处理图片选择器
            if (data != null && requestCode == REQUEST_GALLERY) {
                // 从相册选择
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The crop starts only if at least one item came back and its Uri has a non-empty
                // path. For example, a one-item list calls startCropFromUri(images.get(0).uri).
                if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0).uri.getPath())) {
                    // 进入裁剪流程
                    startCropFromUri(images.get(0).uri);
                }
            } else if (requestCode == REQUEST_CAMERA) {
                // 拍照
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0).uri.getPath())) {
                    // 进入裁剪流程
                    startCropFromUri(images.get(0).uri);
                }
            } else {
                Toast.makeText(getContext(), "没有数据", Toast.LENGTH_SHORT).show();
            }
        }

        // The crop output Uri overwrites cropOutputUri. Its file path becomes the upload source,
        // and an empty string is passed as the file name.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CROP) {
            cropOutputUri = UCrop.getOutput(data);
            if (!TextUtils.isEmpty(cropOutputUri.getPath())) {
                // cropOutputUri是File Uri，直接使用getPath()即可
                uploadAvatar(cropOutputUri.getPath(), "");
            }
        }
    }

    /**
     * 启动裁剪，直接传Uri给UCrop
     */
    public void startCropFromUri(Uri sourceUri) {
        // 输出Uri：使用File Uri格式
        java.io.File outputFile = new java.io.File(PathManager.createDir("image"), "vbook_" + System.currentTimeMillis() + ".jpg");
        // The current-millis timestamp gives each crop its own file, vbook_<millis>.jpg, in the
        // image directory from PathManager. A new crop therefore does not overwrite the previous
        // output.
        cropOutputUri = Uri.fromFile(outputFile);

        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);
        options.setShowCropGrid(true);

        // Locks a 1:1 aspect ratio and caps the result at 800x800. The result returns to this
        // fragment's onActivityResult with REQUEST_CROP.
        UCrop.of(sourceUri, cropOutputUri)
             .withAspectRatio(1, 1)
             .withMaxResultSize(800, 800)
             .withOptions(options)
             .start(this, REQUEST_CROP);
    }

    /**
     * 启动裁剪
     */
    public void startCrop(String sourcePath) {
        // Same crop flow as startCropFromUri, but it starts from a file path and adds a black
        // toolbar color.
        Uri sourceUri = Uri.fromFile(new java.io.File(sourcePath));
        // 输出路径
        java.io.File outputFile = new java.io.File(PathManager.createDir("image"), "vbook_" + System.currentTimeMillis() + ".jpg");
        cropOutputUri = Uri.fromFile(outputFile);

        // 配置裁剪参数
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(Color.parseColor("#ff000000"));
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);
        options.setShowCropGrid(true);

        UCrop.of(sourceUri, cropOutputUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(800, 800)
                .withOptions(options)
                .start(this, REQUEST_CROP);
    }

    /**
     * Uploads the file at path with a .png suffix into the htdocs/uploads/userPhoto directory.
     * Progress is ignored and failure is only logged. On success, the remote path goes to
     * viewModel.uploadHead, whose result comes back through the observed upload state to
     * showUploadResult.
     */
    public void uploadAvatar(String path, String fileName) {
        // 使用 FileUploader 上传头像
        FileUploader uploader = new FileUploader.UploadBuilder()
                .withSuffix(".png")
                .withDirectory("htdocs/uploads/userPhoto")
                .setListener(new UploadListener() {
                    @Override
                    public void onProgress(long current, long total) {

                    }

                    @Override
                    public void onSuccess(@Nullable String path) {
                        Logger.logDebugTagged("why", "上传成功==" + path);
                        // requireNonNull throws if the uploader reports success with a null path.
                        viewModel.uploadHead(getContext(), Objects.requireNonNull(path));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Logger.logDebugTagged("why", "上传失败");
                    }
                })
                .build();

        uploader.upload(path);
    }

    @Override
    public void onClick(View v) {
        // The avatar and the change-photo caption share one handler. Both ask for the camera
        // permission first and open the popup only when it is granted.
        switch (v.getId()) {
            case R.id.im:
            case R.id.tx:
                new RxPermissions(requireActivity())
                        .request(Manifest.permission.CAMERA)
                        .subscribe(this::handlePermissionResult);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reads the nickname from UserSession each time the fragment becomes visible, so a name
        // saved while it was hidden is shown.
        if (!hidden) { // 确认Fragment从隐藏变为显示状态
            LogBean.DataBean userinfo = UserSession.getUserInfo();
            nameText.setText(userinfo.nickname);
        }
    }

    @Override
    public void initData() {
        // Listeners are bound before the popup exists. This is harmless, because the popup is
        // shown only after a click and a permission grant.
        bindClickListeners();
        configureCropper();


        pickerPopup = new CustomEdit(
                requireActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {

                            case R.id.bt_1:
                                // 跳转到拍照界面
                                Intent cameraIntent = new Intent(getContext(), ImageGridActivity.class);
                                cameraIntent.putExtra("TAKE", true);
                                // The result arrives in onActivityResult under REQUEST_CAMERA. The
                                // popup is dismissed right after launching, so it is gone when the
                                // user returns.
                                startActivityForResult(cameraIntent, REQUEST_CAMERA);

                                // 安全检查并隐藏弹窗
                                if (pickerPopup != null) {
                                    pickerPopup.dismiss();
                                }
                                break;

                            case R.id.bt_2:
                                // 跳转到相册界面
                                Intent intent = new Intent(getContext(), ImageGridActivity.class);
                                // The result arrives in onActivityResult under REQUEST_GALLERY.
                                startActivityForResult(intent, REQUEST_GALLERY);

                                // 安全检查并隐藏弹窗
                                if (pickerPopup != null) {
                                    pickerPopup.dismiss();
                                }
                                break;
                        }
                    }
                }
        );
    }

    @Override
    public void initListener() {
        // Despite its name, this method only looks up views. bindClickListeners and initView
        // depend on these fields being set.
        avatarView = rootView.findViewById(R.id.im);
        textLayout = rootView.findViewById(R.id.re_text);
        nameText = rootView.findViewById(R.id.tx_name);
        titleBar = rootView.findViewById(R.id.title_bar);
        changePhotoText = rootView.findViewById(R.id.tx);
    }

    public void bindClickListeners() {
        changePhotoText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditActivity)requireActivity()).showFragment();
            }
        });
        titleBar.setBackListener(new AppTitleView.BackListener() {
            @Override
            public void onClick() {
                // Back closes the whole host activity, not just this fragment.
                requireActivity().finish();
            }
        });
    }

}
