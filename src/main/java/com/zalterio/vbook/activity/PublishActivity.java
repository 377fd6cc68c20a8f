/*
 * Builds a video post from user input. The user picks and trims a video, which starts uploading at
 * once; picks and crops a cover; chooses a category, a brand and goods (or marks the post as
 * having no goods), a type from a popup and a title. Publishing uploads a local cover first if
 * there is one, then sends a single string map to the view model. When the intent carries a
 * positive post id, the existing post is loaded first and every field and view is filled from it.
 * Selections live in the id and name fields, and nearly every view-update method ends with
 * updatePublishButton, which re-derives whether publish is enabled from those same fields.
 */
package com.zalterio.vbook.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.iknow.android.features.select.VideoSelectActivity;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.Bean;
import com.zalterio.vbook.bean.BrBean;
import com.zalterio.vbook.bean.CateBean;
import com.zalterio.vbook.bean.CommodityBean;
import com.zalterio.vbook.bean.MovieTypeBean;
import com.zalterio.vbook.bean.TypeNamesBean;
import com.zalterio.vbook.view.CircleProView;
import com.zalterio.vbook.view.JzvdStdRv;
import com.zalterio.vbook.view.SlideBar;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.imagepicker.ImagePicker;
import com.yalantis.ucrop.UCrop;

import app.ui.adapter.BrandAdapter;
import app.net.StatefulLiveDataKt;
import app.request.ApiResult;
import app.ui.popup.MovieTypePopup;
import app.oss.FileUploader;
import app.oss.UploadListener;
import app.ui.util.DensityUtil;
import app.ui.util.GlideImageLoader;
import app.ui.util.Logger;
import app.ui.util.TextValidator;
import app.ui.util.TimeUtils;
import app.ui.util.ToastUtils;
import app.ui.util.UiLabels;
import app.ui.util.UrlUtil;
import app.viewmodel.ChannelViewModel;
import app.ui.util.PathManager;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publish movie content activity
 * This activity handles the publishing of movie content including video selection,
 * category selection, brand selection, commodity selection, and review submission
 */
public class PublishActivity extends BaseActivity<ChannelViewModel> implements View.OnClickListener {
    // Intent keys and request codes
    public static final String INSTRU_ID_EXTRA = "instru_id_key";
    /**
     * Request codes passed when starting pickers; onActivityResult dispatches on them. The cover
     * crop comes back under UCrop's own code 69 instead.
     */
    public static final int REQUEST_IMAGE_PICK = 999;
    public static final int REQUEST_VIDEO_PICK = 1000;
    public static final int REQUEST_TYPE_SELECT = 1999;
    public static final int REQUEST_COMMODITY_SELECT = 2000;

    // Title bar components
    private TextView titleText;
    private ImageView titleLeftIcon;
    private TextView cancelText;
    private TextView publishText;

    // Selection layouts
    private ConstraintLayout selectCommodityLayout;
    private ConstraintLayout selectTypeLayout;
    private ConstraintLayout selectBrandLayout;

    // Video and image handling
    private ImageView addVideoIcon;
    private ImageView addCoverIcon;
    private ImageView videoCoverImage;
    private ImageView coverReEditIcon;

    // UI components
    private RecyclerView brandRecyclerView;
    private SlideBar letterSlideBar;
    private BrandAdapter brandAdapter;
    private List<Bean> brandItems = new ArrayList<>();

    private Button brandCancelButton;
    private Button brandOkButton;
    private Button brandMaskButton;
    private RelativeLayout brandPanel;

    // Content labels and text
    private TextView typeLabelText;
    private TextView typeContentText;
    private TextView brandLabelText;
    private TextView brandContentText;
    private TextView commodityLabelText;
    private TextView commodityContentText;

    // Video player and controls
    private JzvdStdRv videoPlayer;
    private LinearLayout addVideoLayout;
    private ImageView videoReEditIcon;

    // Input components
    private EditText titleInput;
    private TextView inputTitleText;
    /**
     * Brand row last tapped in the brand panel. It is only copied into brandId and brandName when
     * the OK button is pressed, so cancelling the panel leaves the committed brand unchanged.
     */
    public Bean selectedBrand;

    // Goods and image
    private ImageView commodityImage;

    // Progress and upload UI
    private CircleProView uploadProgress;
    private ImageView uploadSuccessIcon;
    private TextView uploadRetryText;

    // Movie type selection
    private TextView selectMovieTypeText;
    /**
     * Created in initData. onClick and the loaded-post handler read its selection, and its dismiss
     * listener resets the drop arrow.
     */
    public MovieTypePopup movieTypePopup;

    // Radio group for goods relation
    private RadioGroup relateGoodsGroup;
    private RadioButton relateYesRadio;
    private RadioButton relateNoRadio;
    private TextView movieTypeContentText;
    private LinearLayout relateGoodsLayout;

    // Loading and container
    private ProgressDialog progressDialog;
    private FrameLayout videoContainer;

    // Category and type IDs
    private int proTypeId = -1;
    /**
     * Category ids that come with a chosen commodity; only sent to loadCategories to look up a
     * missing brand or category name. This is separate from the single proTypeId that is
     * published.
     */
    private String proTypeIds = "";
    /**
     * Dash-separated category path. parseCategoryIds turns its first and third parts into
     * categoryId and subCategoryId, which are handed to the type picker.
     */
    private String idStr = "";
    private String typeNames = "";

    // Brand and goods IDs
    private int brandId = -1;
    private String brandName = "";
    private int goodsId = -1;
    private String goodsName = "";
    private String goodsImageUrl = "";

    // Media paths
    private String coverPath = "";
    public List<String> pathList = new ArrayList<>();
    /**
     * Local path of the trimmed video. videoUrl stays empty until that file's upload succeeds, and
     * validateAndPublish refuses to publish while it is empty.
     */
    private String videoPath = "";
    private int videoSeconds = 0;

    // Content data
    private String title = "";
    /**
     * Remote cover address. It is cleared when a new crop arrives, so validateAndPublish sees a
     * non-empty coverPath and uploads the new file before submitting.
     */
    private String coverUrl = "";
    private String videoUrl = "";
    private String instruTypeName = "";
    private int instruId = -1;
    private int instruTypeId = -1;
    private String proTypeCode = "";

    // Goods relation and video info
    private int hasGoods = 1;
    /**
     * Pixel size from the video metadata or the loaded post. updateVideoLayout uses it to choose
     * between the landscape and portrait boxes, and submitPublish sends it as width and height.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private String uploadTag = "uploadVideoTag";

    // Category IDs
    private int categoryId = -1;
    /**
     * Both category ids start at -1 and stay there until parseCategoryIds sees a non-empty path;
     * they are passed as-is to the type picker.
     */
    private int subCategoryId = -1;

    private boolean movieTypeOpened = false;

    @Override
    public void initListener() {
        // Observer for publish result
        StatefulLiveDataKt.observeState(viewModel.pubResult, this, data -> {
            // On success: dismiss the dialog, show the toast saying the post goes live after
            // review, post an EventBus map whose single "action" entry is the publish label, set
            // RESULT_OK for callers that used launchForResult, then finish.
            data.onSuccess((item) -> {
                // Publication successful
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                ToastUtils.showToast("通过审核后将自动为您发布");

                Map<String, Object> map = new HashMap<>();
                map.put("action", UiLabels.PUBLISH_ACTION);
                org.greenrobot.eventbus.EventBus.getDefault().post(map);
                setResult(Activity.RESULT_OK);
                finish();
                return null;
            });

            // Only shows the server message; closing the dialog is left to onComplete.
            data.onError((error) -> {
                // Show error message
                ToastUtils.showToast(error.getMessage());
                return null;
            });

            data.onComplete(() -> {
                // Dismiss loading dialog
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                return null;
            });
            return null;
        });

        // Observer for instruction info
        StatefulLiveDataKt.observeState(viewModel.pubInfoResult, this, data -> {
            // Copies every field from the loaded post before any update method runs. This order
            // matters because each update method calls updatePublishButton, which reads these
            // fields.
            data.onSuccess((item) -> {
                // Process instruction data if available
                if (item != null) {
                    proTypeId = item.productTypeId;
                    idStr = item.idStr;
                    parseCategoryIds(idStr);
                    typeNames = item.typeNames;
                    proTypeCode = item.productTypeCode;

                    brandId = item.brandId;
                    brandName = item.brandName;

                    // Set goods relation based on whether goods are attached
                    if (item.goods == null || item.goods.id <= 0) {
                        hasGoods = 2; // No goods
                    } else {
                        hasGoods = 1; // Has goods
                        goodsId = item.goods.id;
                        // Same "name model" format that the commodity picker result produces, e.g.
                        // "Phone X1".
                        goodsName = item.goods.name + " " + item.goods.model;
                        goodsImageUrl = item.goods.img;
                    }

                    // Set duration
                    videoSeconds = TimeUtils.parseDurationSeconds(item.timeLen);

                    // Title set here is only the stored value; the edit box receives it further
                    // down.
                    title = item.name;

                    // Set video and cover URLs
                    UrlUtil.UrlProvider urlProvider = UrlUtil.PROVIDER;
                    // The formatted addresses are stored for submission. The cover and video views
                    // below are given the raw item values.
                    coverUrl = urlProvider.getInstance().formatUrl(item.coverUrl);
                    videoUrl = urlProvider.getInstance().formatUrl(item.videoUrl);

                    // Set movie type
                    instruTypeId = item.instructionTypeId;
                    instruTypeName = item.instructionType;

                    // Set dimensions
                    videoWidth = item.width;
                    videoHeight = item.height;

                    // Update UI elements
                    updateTypeView();
                    updateBrandView();
                    updateCommodityView();
                    // Displays the raw cover value and also re-runs the publish-button check.
                    showCoverImage(item.coverUrl);
                    updateRelationRadio();
                    updateMovieTypeView();

                    // Update title display
                    inputTitleText.setText("标题");
                    // Once the fixed title label is shown, the input gets 12 dp of left padding.
                    titleInput.setPadding(DensityUtil.dp2px(PublishActivity.this, 12), 0, 0, 0);
                    // Setting the text fires afterTextChanged, which re-reads title and adjusts
                    // the text size and publish button.
                    titleInput.setText(title);

                    // Show video and update layout
                    showVideo(item.videoUrl);
                    // Uses videoWidth and videoHeight assigned earlier in this handler.
                    updateVideoLayout();
                }
                return null;
            });

            // Closes the loading shown by loadInstruction.
            data.onComplete(() -> {
                // Dismiss loading dialog
                dismissLoading();
                return null;
            });
            return null;
        });
    }

    /**
     * Initializes all view components and click listeners
     */
    @Override
    public void initView() {
        // Set up title bar
        titleText = findViewById(R.id.tv_title);
        // Title bar: the back icon is hidden, and the left text acts as cancel.
        titleText.setText("发布影书");

        titleLeftIcon = findViewById(R.id.imv_title_left_icon);
        titleLeftIcon.setVisibility(View.GONE);
        titleLeftIcon.setOnClickListener(this);

        cancelText = findViewById(R.id.tv_title_left_tx);
        cancelText.setVisibility(View.VISIBLE);
        cancelText.setText("取消");
        cancelText.setOnClickListener(this);

        publishText = findViewById(R.id.tv_title_right_tx);
        publishText.setVisibility(View.VISIBLE);
        publishText.setText("发布");
        publishText.setOnClickListener(this);
        // Publish starts disabled; only updatePublishButton enables it, once the required fields
        // are filled.
        publishText.setEnabled(false);

        // Configure publish button appearance
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) publishText.getLayoutParams();
        // Fixed 53x25 dp pill. round_orange_bg4 is the same background that updatePublishButton
        // uses for the disabled state.
        layoutParams.width = DensityUtil.dp2px(this, 53);
        layoutParams.height = DensityUtil.dp2px(this, 25);

        publishText.setBackgroundResource(R.drawable.round_orange_bg4);
        publishText.setTextColor(getResources().getColor(R.color.white));
        publishText.setLayoutParams(layoutParams);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 14 dp.
        publishText.setTextSize(1, 14);

        // Draws full screen, while fitsSystemWindows keeps content clear of the status bar.
        ImmersionBar.with(this)
                .fullScreen(true)
                .fitsSystemWindows(true)
                .init();

        // Get instruction ID if provided
        instruId = getIntent().getIntExtra(INSTRU_ID_EXTRA, -1);

        // Find and set up selection layouts
        selectCommodityLayout = findViewById(R.id.cl_select_commodity);
        // The three selection rows and the media icons below all route to onClick.
        selectCommodityLayout.setOnClickListener(this);

        selectTypeLayout = findViewById(R.id.cl_select_type);
        selectTypeLayout.setOnClickListener(this);

        selectBrandLayout = findViewById(R.id.cl_select_brand);
        selectBrandLayout.setOnClickListener(this);

        // Set up media handling components
        addVideoIcon = findViewById(R.id.imv_add_video);
        addVideoIcon.setOnClickListener(this);

        addCoverIcon = findViewById(R.id.imv_add_video_cover);
        addCoverIcon.setOnClickListener(this);

        videoCoverImage = findViewById(R.id.iv_video_cover);
        videoCoverImage.setOnClickListener(this);

        coverReEditIcon = findViewById(R.id.iv_cover_re_edit);
        coverReEditIcon.setOnClickListener(this);

        // Find and set up UI components
        brandRecyclerView = findViewById(R.id.rv_brand);
        letterSlideBar = findViewById(R.id.slide);

        brandCancelButton = findViewById(R.id.btn_brand_cancel);
        brandCancelButton.setOnClickListener(this);

        brandOkButton = findViewById(R.id.btn_brand_ok);
        brandOkButton.setOnClickListener(this);

        brandMaskButton = findViewById(R.id.btn_brand_mask);
        brandMaskButton.setOnClickListener(this);

        brandPanel = findViewById(R.id.rl_select_brand);

        // Content text views
        typeLabelText = findViewById(R.id.tv_select_type);
        typeContentText = findViewById(R.id.tv_select_type_content);
        brandLabelText = findViewById(R.id.tv_select_brand);
        brandContentText = findViewById(R.id.tv_select_brand_content);
        commodityLabelText = findViewById(R.id.tv_select_commodity);
        commodityContentText = findViewById(R.id.tv_select_commodity_content);

        // Video player and controls
        videoPlayer = findViewById(R.id.jz_pub_video);
        addVideoLayout = findViewById(R.id.ll_add_video);

        videoReEditIcon = findViewById(R.id.iv_video_re_edit);
        videoReEditIcon.setOnClickListener(this);

        // Input fields
        titleInput = findViewById(R.id.edt_input_content);
        inputTitleText = findViewById(R.id.tv_input_title);
        commodityImage = findViewById(R.id.iv_commodity_img);

        // Upload progress UI
        uploadProgress = findViewById(R.id.v_pro_upload);
        uploadSuccessIcon = findViewById(R.id.iv_video_up_success);

        uploadRetryText = findViewById(R.id.tv_upload_retry);
        uploadRetryText.setOnClickListener(this);

        // Movie type selection
        selectMovieTypeText = findViewById(R.id.tv_select_movie_type);
        selectMovieTypeText.setOnClickListener(this);

        // Configure video player button
        videoPlayer.startButton.setImageResource(R.mipmap.ic_video_play_start);

        // Goods relation radio group
        relateGoodsGroup = findViewById(R.id.rg_relation_goods);
        // Yes and no radios for "has goods"; the group listener in initData maps them to hasGoods
        // 1 and 2.
        relateYesRadio = findViewById(R.id.rb_relation);
        relateNoRadio = findViewById(R.id.rb_un_relation);
        movieTypeContentText = findViewById(R.id.tv_select_movie_type_content);
        relateGoodsLayout = findViewById(R.id.ll_relate_goods);
        videoContainer = findViewById(R.id.fl_video_container);
    }

    /**
     * Activity result callback to handle selections and media picking
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The type, commodity, crop and video results are only handled on RESULT_OK. The image
        // picker answers with result code 1004, so it is handled after this block.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Handle type selection result
            if (requestCode == REQUEST_TYPE_SELECT) {
                // Switching to a different category drops the chosen goods; picking the same
                // category keeps them.
                TypeNamesBean.DataDTO selectedType = (TypeNamesBean.DataDTO) data.getSerializableExtra("type_goods_name_key");
                if (proTypeId != selectedType.proTypeId) {
                    clearCommodity();
                }

                proTypeId = selectedType.proTypeId;
                idStr = selectedType.idStr;
                // Refreshes categoryId and subCategoryId so the next type-picker launch gets the
                // new path.
                parseCategoryIds(idStr);
                typeNames = selectedType.typeNames;
                proTypeCode = selectedType.proTypeCode;
                updateTypeView();
            }
            // Handle commodity selection result
            else if (requestCode == REQUEST_COMMODITY_SELECT) {
                // A commodity sets goods, brandId and proTypeIds but not brandName. If the brand
                // or category names are empty, loadCategory fetches them and handleCategoryResult
                // fills them in.
                CommodityBean.DataDTO.ListDTO selectedCommodity = (CommodityBean.DataDTO.ListDTO) data.getSerializableExtra("commodity_name_model_key");
                goodsName = selectedCommodity.name + " " + selectedCommodity.model;
                goodsId = selectedCommodity.id;
                brandId = selectedCommodity.brandId;
                proTypeIds = selectedCommodity.proTypeIds;
                goodsImageUrl = selectedCommodity.img;

                updateCommodityView();

                // Load category if brand or type not set
                if (TextUtils.isEmpty(brandName) || TextUtils.isEmpty(typeNames)) {
                    showLoading();
                    loadCategory();
                }
            }
            // Handle image crop result
            else if (requestCode == 69) {
                // Path of the cropped file. Clearing coverUrl makes publish upload this file
                // instead of reusing an old address.
                coverPath = UCrop.getOutput(data).getPath();
                coverUrl = "";
                showCoverImage(coverPath);
            }
            // Handle video selection result
            else if (requestCode == REQUEST_VIDEO_PICK) {
                videoPath = data.getStringExtra("trimmer_video_path_key");
                // Duration arrives in milliseconds, and integer division truncates it, e.g. 15400
                // becomes 15 seconds; a missing extra gives 0.
                videoSeconds = (int) (data.getLongExtra("trimmer_video_duration_key", 0) / 1000);
                showVideo(videoPath);
                // Clearing the old address blocks publishing until uploadVideo reports success for
                // the new file.
                videoUrl = "";
                // Reads the trimmed file's frame size as metadata strings and parses them to int
                // for the layout and the submission.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                updateVideoLayout();
                // Upload video to server
                uploadVideo();
            }
        }

        // Handle image pick result
        if (resultCode == 1004 && data != null && requestCode == REQUEST_IMAGE_PICK) {
            // The picker returns a list of ImageItem under this extra. Only the first item is
            // used, and only if its uri has a non-empty path; it then goes to uCrop, whose result
            // returns under code 69.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0).uri.getPath())) {
                cropImageFromUri(images.get(0).uri);
            }
        }
    }

    /**
     * Click listener for all UI elements
     */
    @Override
    public void onClick(View v) {
        // A single listener for every clickable view, dispatched by view id.
        switch (v.getId()) {
            // Passes the current category ids, which are -1 until a category path has been parsed.
            case R.id.cl_select_type:
                // Launch type selection activity
                SelectTypeActivity.launchForResult(this, categoryId, subCategoryId, REQUEST_TYPE_SELECT);
                break;

            // Goods can only be searched once a brand or a category exists. Unset ids are sent as
            // 0, e.g. brandId -1 with proTypeId 12 launches with 0 and 12.
            case R.id.cl_select_commodity:
                // Validate brand and type selection
                if (brandId <= 0 && proTypeId <= 0) {
                    com.hjq.toast.ToastUtils.show("请选择分类或品牌");
                    return;
                }
                // Launch commodity selection activity
                int displayBrandId = brandId < 0 ? 0 : brandId;
                // The current goodsId goes along as well, -1 when none is chosen.
                int displayProTypeId = proTypeId < 0 ? 0 : proTypeId;
                SelectCommodityActivity.launchForResult(this, displayBrandId, displayProTypeId, goodsId, REQUEST_COMMODITY_SELECT);
                break;

            // Highlights the committed brandId in the list before showing the panel; taps inside
            // it only update selectedBrand.
            case R.id.cl_select_brand:
                // Show brand selection panel
                brandAdapter.selectBrand(brandId);
                brandPanel.setVisibility(View.VISIBLE);
                break;

            case R.id.imv_title_left_icon:
            case R.id.tv_title_left_tx:
                // Close activity
                finish();
                break;

            // Both the add icon and the re-edit icon open the video picker, whose trimmed result
            // arrives under REQUEST_VIDEO_PICK.
            case R.id.imv_add_video:
            case R.id.iv_video_re_edit:
                // Launch video selection
                startActivityForResult(new Intent(this, VideoSelectActivity.class), REQUEST_VIDEO_PICK);
                break;

            // Each of the three cover views opens the single-image picker configured in
            // configureImagePicker.
            case R.id.imv_add_video_cover:
            case R.id.iv_cover_re_edit:
            case R.id.iv_video_cover:
                // Launch image picker
                startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_IMAGE_PICK);
                break;

            // Publish runs the full validation even when the button is enabled, since the button
            // state does not check the video.
            case R.id.tv_title_right_tx:
                // Validate and publish content
                validateAndPublish();
                break;

            // Cancel and the mask behind the panel both close it without touching brandId.
            case R.id.btn_brand_cancel:
            case R.id.btn_brand_mask:
                // Hide brand selection panel
                brandPanel.setVisibility(View.GONE);
                break;

            // Commits the tapped brand, and clears the goods if the brand changed. With no tapped
            // brand, OK clears the brand entirely.
            case R.id.btn_brand_ok:
                // Update brand selection and hide panel
                if (selectedBrand != null) {
                    if (brandId != selectedBrand.id) {
                        clearCommodity();
                    }
                    brandId = selectedBrand.id;
                    brandName = selectedBrand.name;
                    updateBrandView();
                } else {
                    clearBrand();
                }
                brandPanel.setVisibility(View.GONE);
                break;

            // Re-uploads the same videoPath; the retry text is shown only after an upload failure.
            case R.id.tv_upload_retry:
                // Retry video upload
                uploadVideo();
                break;

            // Toggles the type popup and swaps the arrow icon. setCompoundDrawables draws using
            // the drawable's bounds, so the bounds are set to its minimum size first.
            case R.id.tv_select_movie_type:
                // Show movie type selection popup
                if (!movieTypePopup.isShowing()) {
                    movieTypeOpened = true;
                    movieTypePopup.setSelectedId(instruTypeId);
                    movieTypePopup.showAsDropDown(selectMovieTypeText);

                    // Update drawable direction
                    Drawable upDrawable = getResources().getDrawable(R.mipmap.ic_drop_up, null);
                    upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                    selectMovieTypeText.setCompoundDrawables(null, null, upDrawable, null);
                } else {
                    // Hide movie type selection popup
                    Drawable downDrawable = getResources().getDrawable(R.mipmap.ic_drop_down, null);
                    downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
                    selectMovieTypeText.setCompoundDrawables(null, null, downDrawable, null);
                    movieTypePopup.dismiss();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Releases all video resources when activity is paused
     */
    @Override
    public void onPause() {
        // Stops and releases every Jzvd player when the screen leaves the foreground.
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    /**
     * Initializes data and sets up adapters and listeners
     */
    @Override
    public void initData() {
        // Set up brand RecyclerView
        brandAdapter = new BrandAdapter(this, brandItems);
        brandRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        brandRecyclerView.setAdapter(brandAdapter);

        // Configure image picker
        configureImagePicker();

        // Load brand list
        loadBrandList();

        // Set up letter slide bar listener
        letterSlideBar.setOnTouchLetterChangeListenner(new SlideBar.OnLetterTouchListener() {
            // Scrolls so the first row whose domain matches the touched letter sits at the top of
            // the list.
            @Override
            public void onLetterChanged(boolean isTouching, String letter) {
                // Scroll to selected letter
                int position = brandAdapter.findPositionByDomain(letter);
                LinearLayoutManager layoutManager = (LinearLayoutManager) brandRecyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        // Set up RecyclerView scroll listener
        brandRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            // When scrolling stops, the first visible row's domain, upper-cased, becomes the slide
            // bar's current letter, keeping the bar and the list in step in both directions.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        // Get first visible position
                        int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        // Header rows and brand rows both carry a domain, so any visible row can
                        // supply the letter.
                        String firstLetter = brandItems.get(position).domain.toUpperCase();
                        letterSlideBar.setCurrentLetter(firstLetter);
                    }
                }
            }
        });

        // Set up brand selection listener
        brandAdapter.setOnBrandSelectListener(new BrandAdapter.OnBrandSelectListener() {
            // Only records the tap; the brand is committed in the OK branch of onClick.
            @Override
            public void onBrandSelected(Bean brandItem) {
                selectedBrand = brandItem;
            }
        });

        // Set up title input listener
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps title in step with the input on every edit, then resizes the text and
            // re-checks the publish button.
            @Override
            public void afterTextChanged(Editable s) {
                title = titleInput.getText().toString();
                updateTitleTextSize();
            }
        });

        // Set up goods relation radio listener
        relateGoodsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Checking "relate" sets hasGoods to 1, otherwise 2. updateRelationRadio shows or
            // hides the goods rows, and the button check then applies the matching rule.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_relation:
                        hasGoods = 1;
                        updateRelationRadio();
                        updatePublishButton();
                        break;

                    case R.id.rb_un_relation:
                        hasGoods = 2;
                        updateRelationRadio();
                        updatePublishButton();
                        break;
                }
            }
        });

        // Initialize movie type popup
        movieTypePopup = new MovieTypePopup(this, viewModel, new MovieTypePopup.OnTypeSelectedListener() {
            // Stores the chosen type, whose id arrives as a string and is parsed to int for
            // submission, then re-checks the button and updates the label.
            @Override
            public void onTypeSelected(MovieTypeBean.DataDTO type) {
                selectedMovieType = type;
                instruTypeId = Integer.parseInt(selectedMovieType.id);
                instruTypeName = selectedMovieType.name;
                updatePublishButton();
                updateMovieTypeView();
            }

            @Override
            public void dismiss() {

            }
        });

        // The popup's views must be set up before it is first shown from onClick.
        movieTypePopup.initView();

        // Set up popup dismiss listener
        movieTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Runs for every dismissal, including taps outside the popup, so the arrow always
            // returns to pointing down.
            @Override
            public void onDismiss() {
                // Restore drawable direction
                Drawable downDrawable = getResources().getDrawable(R.mipmap.ic_drop_down, null);
                downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
                selectMovieTypeText.setCompoundDrawables(null, null, downDrawable, null);
            }
        });

        // Load instruction if ID is provided
        if (instruId > 0) {
            // Only a positive id loads an existing post; otherwise the form stays blank.
            loadInstruction();
        }
    }

    /**
     * Type entry last picked in the popup; instruTypeId and instruTypeName hold the values that
     * are actually published.
     */
    private MovieTypeBean.DataDTO selectedMovieType;

    /**
     * Returns the ViewModel class for this activity
     */
    @Override
    public Class getViewModelClass() {
        return ChannelViewModel.class;
    }

    /**
     * Loads brand list from server
     */
    private void loadBrandList() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText("");
        // Starts the request, then registers the observer that flattens the result into
        // brandItems.
        viewModel.loadBrandList(this);

        // Observe brand list result
        StatefulLiveDataKt.observeState(viewModel.brandsListResult, this, data -> {
            // Flattens the grouped response: each group adds one header row (viewType 1, domain
            // only), then one row per brand (viewType 2). For example, group "A" with two brands
            // yields three rows.
            data.onSuccess((items) -> {
                brandItems.clear();
                for (int i = 0; i < items.size(); i++) {
                    BrBean.DataBean mapItem = items.get(i);
                    Bean domainItem = new Bean();
                    domainItem.domain = mapItem.domain;
                    domainItem.viewType = 1;
                    brandItems.add(domainItem);

                    for (int j = 0; j < mapItem.list.size(); j++) {
                        Bean brandItem = new Bean();
                        BrBean.DataBean.ListBean listItem = mapItem.list.get(j);
                        brandItem.id = listItem.id;
                        brandItem.domain = listItem.domain;
                        brandItem.name = listItem.name;
                        brandItem.viewType = 2;
                        brandItems.add(brandItem);
                    }
                }
                return null;
            });
            data.onComplete(() -> {
                return null;
            });
            return null;
        });
    }

    /**
     * Loads category information based on current selections
     */
    private void loadCategory() {
        // Asks the server for the brand and category that match brandId and the commodity's
        // proTypeIds; handleCategoryResult consumes the answer.
        viewModel.loadCategories(this, brandId, proTypeIds);
        StatefulLiveDataKt.observeState(viewModel.cateResult, this, data -> handleCategoryResult(data));
    }

    /**
     * Loads instruction information for editing
     */
    private void loadInstruction() {
        // Shows loading and requests the post; the pubInfoResult observer fills the form and
        // closes the loading.
        showLoading();
        viewModel.loadPubInfo(this, instruId);
    }

    /**
     * Configures image picker settings
     */
    private void configureImagePicker() {
        // The picker allows a single image with no camera and no built-in crop, because cropping
        // is done afterwards through uCrop.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * Handles category loading result
     */
    private Unit handleCategoryResult(ApiResult<CateBean.DataDTO> result) {
        // Overwrites the brand and category fields with the server's values for the chosen
        // commodity, then refreshes both rows. Returning null satisfies the Kotlin Unit-returning
        // lambda.
        result.onSuccess(item -> {
            if (item != null) {
                brandId = item.brand.id;
                brandName = item.brand.name;
                updateBrandView();
                proTypeId = item.proTypes.proTypeId;
                idStr = item.proTypes.idStr;
                typeNames = item.proTypes.typeNames;
                proTypeCode = item.proTypes.proTypeCode;
                updateTypeView();
            }
            return null;
        });
        // Errors are ignored; the loading is still closed in onComplete.
        result.onError(error -> {
            return null;
        });
        result.onComplete(() -> {
            dismissLoading();
            return null;
        });
        return null;
    }

    /**
     * Submits publish request to server
     */
    private void submitPublish() {
        // Every value is sent as a string. Unset ids go out as -1, except instruId: a negative
        // instruId is sent as "0", e.g. a new post gets "0" and editing post 57 sends "57".
        // fromUser is always "2", and isHasGoods is 1 or 2.
        Map<String, String> params = new HashMap<>();

        params.put("proTypeId", String.valueOf(proTypeId));
        params.put("instruId", instruId < 0 ? "0" : String.valueOf(instruId));
        params.put("brandId", String.valueOf(brandId));
        params.put("brandName", String.valueOf(brandName));
        params.put("goodsId", String.valueOf(goodsId));
        params.put("instructionName", String.valueOf(title));
        params.put("coverUrl", String.valueOf(coverUrl));
        params.put("videoUrl", String.valueOf(videoUrl));
        params.put("idStr", String.valueOf(idStr));
        params.put("proTypeCode", String.valueOf(proTypeCode));
        params.put("seconds", String.valueOf(videoSeconds));
        params.put("fromUser", String.valueOf(2));
        params.put("instruTypeId", String.valueOf(instruTypeId));
        params.put("isHasGoods", String.valueOf(hasGoods));
        params.put("width", String.valueOf(videoWidth));
        params.put("height", String.valueOf(videoHeight));

        // The answer arrives through pubResult, observed in initListener.
        viewModel.loadPubs(this, params);
    }

    /**
     * Validates all inputs and publishes the content
     */
    private void validateAndPublish() {
        // Checks run in a fixed order, and the first failure shows its toast and stops. The stored
        // title is trimmed here.
        title = titleInput.getText().toString().trim();

        // Validate video
        if (TextUtils.isEmpty(videoPath.trim()) && TextUtils.isEmpty(videoUrl.trim())) {
            com.hjq.toast.ToastUtils.show("请选择视频");
            return;
        }

        // Validate cover image
        if (TextUtils.isEmpty(coverPath.trim()) && TextUtils.isEmpty(coverUrl.trim())) {
            com.hjq.toast.ToastUtils.show("请选择图片");
            return;
        }

        // Validate type selection
        if (proTypeId <= 0) {
            com.hjq.toast.ToastUtils.show("请选择分类");
            return;
        }

        // Validate brand and commodity if has goods
        if (hasGoods == 1) {
            // Brand and goods are only required when the post has goods; with hasGoods 2 the stale
            // ids are still sent.
            if (brandId <= 0) {
                com.hjq.toast.ToastUtils.show("请选择品牌");
                return;
            } else if (goodsId <= 0) {
                com.hjq.toast.ToastUtils.show("请选择商品");
                return;
            }
        }

        // Validate title
        if (TextUtils.isEmpty(title.trim())) {
            com.hjq.toast.ToastUtils.show("请输入影书标题");
            return;
        }

        // Validate title content
        if (!TextValidator.isValidText(title)) {
            com.hjq.toast.ToastUtils.show("标题内容不符合规范");
            return;
        }

        // Validate video upload completion
        if (TextUtils.isEmpty(videoUrl)) {
            // A chosen video is not enough; its upload must have succeeded and set videoUrl.
            com.hjq.toast.ToastUtils.show("请等待视频上传完成");
            return;
        }

        // Show loading dialog
        if (progressDialog == null) {
            // The dialog is created once and reused on later attempts.
            progressDialog = ProgressDialog.show(this, "", "发布中");
        } else {
            progressDialog.setMessage("发布中");
            progressDialog.show();
        }

        // Upload cover or publish directly
        if (!TextUtils.isEmpty(coverPath)) {
            // A local cover is uploaded first, and its success callback calls submitPublish;
            // otherwise coverUrl already holds a remote address.
            uploadCoverImage();
        } else {
            submitPublish();
        }
    }

    /**
     * Updates brand selection UI
     */
    private void updateBrandView() {
        // Resets the goods label colour, shows the brand name and highlights the brand in the
        // panel list.
        commodityLabelText.setTextColor(this.getColor(R.color.color_2A2626));
        brandLabelText.setText("品牌");
        brandContentText.setText(brandName);
        brandAdapter.selectBrand(brandId);
        updatePublishButton();
    }

    /**
     * Clears brand selection
     */
    private void clearBrand() {
        // Returns the brand to the unset state (-1 and empty) and restores the placeholder label.
        brandId = -1;
        brandName = "";
        brandLabelText.setText("选择品牌");
        brandContentText.setText("");
        updatePublishButton();
    }

    /**
     * Updates commodity selection UI
     */
    private void updateCommodityView() {
        // The goods image is shown only when an address exists; an empty address leaves the image
        // view as it was.
        commodityLabelText.setText("商品");
        commodityContentText.setText(goodsName);

        if (!TextUtils.isEmpty(goodsImageUrl)) {
            commodityImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(goodsImageUrl).into(commodityImage);
        }

        updatePublishButton();
    }

    /**
     * Clears commodity selection
     */
    private void clearCommodity() {
        // Resets the goods to the unset state and hides its image. It is called whenever the brand
        // or category changes.
        goodsId = -1;
        goodsName = "";
        goodsImageUrl = "";

        commodityLabelText.setText("选择商品");
        commodityContentText.setText("");
        commodityImage.setVisibility(View.GONE);

        updatePublishButton();
    }

    /**
     * Updates movie type selection UI
     */
    private void updateMovieTypeView() {
        // Guards against the popup not having been created yet.
        if (movieTypePopup != null) {
            movieTypePopup.setSelectedId(instruTypeId);
        }
        movieTypeContentText.setText(instruTypeName);
    }

    /**
     * Updates goods relation radio UI
     */
    private void updateRelationRadio() {
        // Radios and the goods rows follow hasGoods: 1 shows the goods rows, any other value hides
        // them.
        if (hasGoods == 1) {
            relateYesRadio.setChecked(true);
            relateGoodsLayout.setVisibility(View.VISIBLE);
        } else {
            relateNoRadio.setChecked(true);
            relateGoodsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Updates title input text size
     */
    private void updateTitleTextSize() {
        // Text is 13 dp while a title is present and 10 dp when the field is empty.
        if (!TextUtils.isEmpty(title)) {
            titleInput.setTextSize(1, 13);
        } else {
            titleInput.setTextSize(1, 10);
        }
        updatePublishButton();
    }

    /**
     * Updates type selection UI
     */
    private void updateTypeView() {
        commodityLabelText.setTextColor(this.getColor(R.color.color_2A2626));
        typeLabelText.setText("分类");
        typeContentText.setText(typeNames);
        updatePublishButton();
    }

    /**
     * Clears type selection
     */
    private void clearType() {
        // Returns the category to the unset state and restores its placeholder label.
        proTypeId = -1;
        typeNames = "";
        typeLabelText.setText("选择分类");
        typeContentText.setText("");
        updatePublishButton();
    }

    /**
     * Updates publish button state based on required fields
     */
    public void updatePublishButton() {
        // Enables publish only when a cover path or address exists and the type name, title and
        // movie type name are all non-empty; with goods (1), brandName and goodsName are required
        // too. For example, with no goods and everything filled except the title, the button stays
        // disabled. Enabled uses bg7 and disabled uses bg4.
        if (hasGoods == 1) {
            if (!TextUtils.isEmpty(coverPath) || !TextUtils.isEmpty(coverUrl)) {
                if ((!TextUtils.isEmpty(coverPath) || !TextUtils.isEmpty(coverUrl))
                        && !TextUtils.isEmpty(typeNames)
                        && !TextUtils.isEmpty(brandName)
                        && !TextUtils.isEmpty(goodsName)
                        && !TextUtils.isEmpty(title)
                        && !TextUtils.isEmpty(instruTypeName)) {
                    publishText.setBackgroundResource(R.drawable.round_orange_bg7);
                    publishText.setEnabled(true);
                } else {
                    publishText.setBackgroundResource(R.drawable.round_orange_bg4);
                    publishText.setEnabled(false);
                }
            } else {
                publishText.setBackgroundResource(R.drawable.round_orange_bg4);
                publishText.setEnabled(false);
            }
        } else {
            if (!TextUtils.isEmpty(coverPath) || !TextUtils.isEmpty(coverUrl)) {
                if ((!TextUtils.isEmpty(coverPath) || !TextUtils.isEmpty(coverUrl))
                        && !TextUtils.isEmpty(typeNames)
                        && !TextUtils.isEmpty(title)
                        && !TextUtils.isEmpty(instruTypeName)) {
                    publishText.setBackgroundResource(R.drawable.round_orange_bg7);
                    publishText.setEnabled(true);
                } else {
                    publishText.setBackgroundResource(R.drawable.round_orange_bg4);
                    publishText.setEnabled(false);
                }
            } else {
                publishText.setBackgroundResource(R.drawable.round_orange_bg4);
                publishText.setEnabled(false);
            }
        }
    }

    /**
     * Parses category IDs from string format
     */
    public void parseCategoryIds(String idStr) {
        // Splits the path on dashes and takes the first and third parts, e.g. "3-17-42" gives
        // categoryId 3 and subCategoryId 42. An empty string leaves both ids unchanged.
        if (!TextUtils.isEmpty(idStr)) {
            String[] ids = idStr.split("-");
            if (ids.length > 0) {
                categoryId = Integer.parseInt(ids[0]);
                subCategoryId = Integer.parseInt(ids[2]);
            }
        }
    }

    /**
     * Uploads cover image to server
     */
    private void uploadCoverImage() {
        // Uploads the cropped cover as .jpg. Success stores the returned address and calls
        // submitPublish; failure only closes the dialog, so the user can tap publish again.
        new FileUploader.UploadBuilder()
                .setSuffix(".jpg")
                .setDirectory("htdocs/uploads/productImage/master")
                .setListener(new UploadListener() {
                    @Override
                    public void onSuccess(@Nullable String url) {
                        Logger.logDebugTagged("why", "上传成功==" + url);
                        coverUrl = url;
                        submitPublish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Logger.logDebugTagged("why", "上传失败");
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onProgress(long currentBytes, long maxBytes) {
                    }
                })
                .build()
                .upload(coverPath);
    }

    /**
     * Uploads video to server
     */
    private void uploadVideo() {
        // Resets the status views to "uploading" before the upload starts.
        uploadProgress.setVisibility(View.VISIBLE);
        uploadSuccessIcon.setVisibility(View.GONE);
        uploadRetryText.setVisibility(View.GONE);

        new FileUploader.UploadBuilder()
            .setSuffix(".mp4")
            .setDirectory("htdocs/uploads/productVideo")
            .setListener(new UploadListener() {
                @Override
                public void onSuccess(@Nullable String url) {
                    Logger.logDebugTagged("why", "上传成功==" + url);
                    // Publishing becomes possible once this address is set; view changes are
                    // posted to the main thread through runOnUiThread.
                    videoUrl = url;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadProgress.setVisibility(View.GONE);
                            uploadSuccessIcon.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onProgress(long currentBytes, long maxBytes) {
                    // Update progress UI
                    final int progress = (int) ((float) currentBytes / (float) maxBytes * 100);
                    // Percentage of bytes sent, capped at 100, e.g. 3 MB of 4 MB gives 75. Float
                    // division means maxBytes 0 yields 0 for 0 bytes sent and is capped to 100
                    // otherwise.
                    int displayProgress = progress > 100 ? 100 : progress;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadProgress.setVisibility(View.VISIBLE);
                            uploadSuccessIcon.setVisibility(View.GONE);
                            uploadRetryText.setVisibility(View.GONE);
                        }
                    });

                    uploadProgress.setProgress(displayProgress);
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Hides progress, resets it to 0 and shows the retry text, whose click calls
                    // uploadVideo again.
                    Logger.logDebugTagged("why", "上传失败");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadProgress.setVisibility(View.GONE);
                            uploadProgress.setProgress(0);
                            uploadSuccessIcon.setVisibility(View.GONE);
                            uploadRetryText.setVisibility(View.VISIBLE);
                        }
                    });
                }
            })
            .build()  // Build the uploader
            .upload(videoPath);  // Start upload
    }

    /**
     * Shows cover image in ImageView
     */
    private void showCoverImage(String imagePath) {
        // Accepts either a local crop path or a remote address. RoundedCorners takes pixels, so
        // the radius is 2 px.
        videoCoverImage.setVisibility(View.VISIBLE);
        coverReEditIcon.setVisibility(View.VISIBLE);

        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(2));
        Glide.with(this)
                .load(imagePath)
                .apply(options)
                .into(videoCoverImage);

        updatePublishButton();
    }

    /**
     * Shows video in player
     */
    private void showVideo(String videoPath) {
        // Takes a local path or a remote address. Glide loads a frame of it as the poster, and the
        // add placeholder is swapped for the re-edit icon.
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setUp(videoPath, "");
        videoPlayer.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(this)
                .load(videoPath)
                .into(videoPlayer.posterImageView);

        addVideoLayout.setVisibility(View.GONE);
        videoReEditIcon.setVisibility(View.VISIBLE);

        updatePublishButton();
    }

    /**
     * Updates video layout based on aspect ratio
     */
    public void updateVideoLayout() {
        // Landscape videos fill the width at a 16:9 height taken from the full screen width, e.g.
        // 1080 px gives 607 px, with 14 dp side margins. Square videos or an unknown 0x0 size fall
        // to the fixed 219x390 dp portrait box.
        if (videoWidth > videoHeight) {  // Horizontal video
            int height = (int) (DensityUtil.getScreenWidth(this) * 0.5625f);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            );
            containerParams.leftMargin = DensityUtil.dp2px(this, 14);
            containerParams.rightMargin = DensityUtil.dp2px(this, 14);
            videoContainer.setLayoutParams(containerParams);

            FrameLayout.LayoutParams playerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            );
            videoPlayer.setLayoutParams(playerParams);

        } else {  // Vertical video
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                    DensityUtil.dp2px(this, 219),
                    DensityUtil.dp2px(this, 390)
            );
            containerParams.leftMargin = DensityUtil.dp2px(this, 14);
            containerParams.rightMargin = DensityUtil.dp2px(this, 14);
            videoContainer.setLayoutParams(containerParams);

            FrameLayout.LayoutParams playerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(this, 390)
            );
            videoPlayer.setLayoutParams(playerParams);
        }
    }

    /**
     * Starts cropping the image file at the given path
     */
    public void cropImageFromPath(String path) {
        // Crops the given file into a new, timestamp-named jpg in the image directory at a 9:16
        // ratio, limited to 800x800. The result arrives in onActivityResult under code 69.
        Uri sourceUri = Uri.fromFile(new File(path));
        Uri destinationUri = Uri.fromFile(new File(
                PathManager.createDir("image"),
                "vbook_" + System.currentTimeMillis() + ".jpg"
        ));

        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(9f, 16f)
                .withMaxResultSize(800, 800)
                .start(this);
    }

    /**
     * Starts cropping the image at the given Uri
     */
    public void cropImageFromUri(Uri sourceUri) {
        // Same crop setup as cropImageFromPath, but starting from an existing Uri such as the one
        // the image picker returns.
        Uri destinationUri = Uri.fromFile(new File(
                PathManager.createDir("image"),
                "vbook_" + System.currentTimeMillis() + ".jpg"
        ));

        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(9f, 16f)
                .withMaxResultSize(800, 800)
                .start(this);
    }

    /**
     * Launches activity to start this activity
     */
    public static void launch(Context context, int instruId) {
        // A non-positive id opens a blank form; a positive id makes initData load that post for
        // editing.
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra(INSTRU_ID_EXTRA, instruId);
        context.startActivity(intent);
    }

    /**
     * Launches activity to start this activity for result
     */
    public static void launchForResult(Activity activity, int requestCode, int instruId) {
        // On a successful publish the caller receives RESULT_OK under its own request code.
        Intent intent = new Intent(activity, PublishActivity.class);
        intent.putExtra(INSTRU_ID_EXTRA, instruId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as launch; the older screens (StateActivity's popup, PersonalActivity) use this name.
     */
    public static void start(Context context, int instruId) {
        launch(context, instruId);
    }

    /**
     * Returns layout resource ID for this activity
     */
    @SuppressLint("ResourceType")
    @Override
    public int getLayoutId() {
        // Sets adjustPan so the keyboard pans the window instead of resizing the layout, then
        // returns the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_publish;
    }
}
