/*
 * Shows a detail screen for one item in one of two modes chosen by the "isThreeLevel" launch
 * extra. In one mode it shows a product head with image, like and share counts, and 3D and AR
 * entries. In the other it shows a category head with a highlighted path. initView stores the
 * extras in the view model, finds the views, picks the visible head and builds the tab strip and
 * pager. initData then observes three view-model LiveData streams and sends the one request that
 * matches the mode, and each response refills the label list behind both the tab titles and the
 * pager page count.
 */
package com.zalterio.vbook.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalterio.vbook.MyApplication;
import com.zalterio.vbook.R;
import app.ui.adapter.CommodityUseAdapter;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.CommodityDataBean;
import com.zalterio.vbook.bean.InstrucType;
import com.zalterio.vbook.bean.ZalteRioShareBean;
import com.zalterio.vbook.bean.ShareBean;
import com.zalterio.vbook.bean.ShareType;
import com.zalterio.vbook.bean.ThreeLevelBean;
import com.zalterio.vbook.indicator.ZalteRioIndicator;
import app.net.StatefulLiveDataKt;
import app.request.ApiResult;
import app.ui.util.AppUtilsKt;
import app.ui.util.ImageLoaderKt;
import com.zalterio.vbook.utils.IndicatorHelper;
import app.ui.util.ResourceUtils;
import app.ui.util.ShareConstants;
import app.ui.util.UserSession;
import app.viewmodel.CommodityDetailViewModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * One onClick handles the back, like, share, 3D and AR views registered in initListener, telling
 * them apart by view id; BaseActivity learns the view model type from getViewModleClass.
 */
public final class CommodityDetailActivity extends BaseActivity<CommodityDetailViewModel> implements View.OnClickListener {
    /**
     * Static holder for the launcher; the static startCommodityDetailActivity below delegates to
     * it, so both entry points build the same intent.
     */
    public static final Companion Companion = new Companion();

    private ImageView commodity_head_ar;
    private ImageView commodity_head_3d;
    private ImageView commodity_head_back;
    private View commodity_head_bottom_dividing;
    private View three_d_share_click;
    private ImageView three_d_like_iv;
    /**
     * Like count shown beside the heart; set from the detail response, then moved by exactly one
     * on each toggle in changeCollectStatue.
     */
    private int collectionNum;
    /**
     * 1 means liked; every other value, including the initial 0, is treated as not liked by
     * initRequestData and changeCollectStatue.
     */
    private int isCollection;
    /**
     * Set only from a detail response, so it stays 0 in three-level mode; collect, share,
     * analytics and the 3D screen all send this value.
     */
    private int goodsId;
    private MagicIndicator commodity_viewpager_type;
    private CollapsingToolbarLayout three_d_coll;
    private View three_d_like_click;
    private ViewPager2 commodity_viewpager;
    private CommodityUseAdapter commodityUseAdapter;
    private CommonNavigator commonNavigator;
    private ConstraintLayout commodity_head_three_level;
    private ConstraintLayout commodity_head;
    private ConstraintLayout commodity_head_title_content;
    private TextView three_d_share_tv;
    private TextView three_d_like_tv;
    private TextView three_d_title;
    private ImageView three_d_iv;
    private TextView three_d_content;
    private TextView three_d_label;
    private TextView three_d_placeholder;
    private TextView commodity_head_title;
    /**
     * Shared by the navigator adapter (title count and text) and the pager adapter (page count);
     * each response clears and refills it, and both adapters are then notified so neither reads a
     * stale size.
     */
    private final List<InstrucType> commondityLableList = new ArrayList<>();
    /**
     * Handed to the AR screen on click; empty until a detail response sets it.
     */
    private String threedDModelPath = "";
    private String code = "";

    /**
     * Builds the tab strip over commondityLableList; with adjust mode off, titles keep their own
     * width rather than splitting the strip evenly.
     */
    private void initMagic() {
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        commodity_viewpager_type.setBackgroundColor(-1);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Starts at 0, so the strip shows no titles until a response fills the list.
                return commondityLableList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(AppUtilsKt.Fdp2Px(1.5F));
                indicator.setColors(ContextCompat.getColor(CommodityDetailActivity.this, R.color.color_2A2626));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ZalteRioIndicator indicator = new ZalteRioIndicator(CommodityDetailActivity.this);
                // index is always below the list size here, because the navigator only asks for
                // titles up to getCount.
                indicator.setText(commondityLableList.get(index).getName());
                indicator.setTextSize(12.0F);
                indicator.setPadding(UIUtil.dip2px(context, 7.5), 0, UIUtil.dip2px(context, 7.5), 0);
                indicator.setSelectedColor(ContextCompat.getColor(CommodityDetailActivity.this, R.color.color_2A2626));
                indicator.setNormalColor(ContextCompat.getColor(CommodityDetailActivity.this, R.color.color_9E9E9F));
                // Each title captures its own index, so tapping it pages the pager to the matching
                // tab.
                indicator.setOnClickListener(view -> commodity_viewpager.setCurrentItem(index));
                return indicator;
            }
        });
        commodity_viewpager_type.setNavigator(commonNavigator);
        // The title container is created when setNavigator attaches the navigator, so the divider
        // setup has to come after that call.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // 2 = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.setShowDividers(2);
        titleContainer.setDividerPadding(0);
        titleContainer.setDividerDrawable(ContextCompat.getDrawable(this,
                R.drawable.commondity_viewpager_type_line));
        // Ties the tab strip to the pager so that paging and tab selection follow each other.
        IndicatorHelper.bind(commodity_viewpager_type, commodity_viewpager);
    }

    /**
     * Fills the product head from a detail response and resets the tabs. It runs only after
     * initViewPagers has created commonNavigator and commodityUseAdapter, and it saves goodsId,
     * code and the model path for later clicks.
     */
    private void initRequestData(CommodityDataBean bean) {
        goodsId = bean.getId();
        code = bean.getCode();
        String img = bean.getImg();
        // A null image URL is passed as an empty string instead of null, with head_placeholder
        // given as the placeholder drawable.
        ImageLoaderKt.loadImage(three_d_iv, img == null ? "" : img, this, R.drawable.head_placeholder);
        three_d_title.setText(bean.getBrand_name() + " | " + bean.getName());
        three_d_content.setText(bean.getModel());
        // Builds the category path from three type names, e.g. "Home", "Kitchen" and "Pots" give
        // "Home/Kitchen/Pots".
        three_d_label.setText(bean.getType_name1() + "/" + bean.getType_name2() + "/" + bean.getType_name());
        collectionNum = bean.getCollection_count();
        isCollection = bean.is_collection();
        three_d_like_tv.setText(AppUtilsKt.formatCount(collectionNum));
        three_d_share_tv.setText(AppUtilsKt.formatCount(bean.getShare_count()));
        // Only the value 1 shows the liked icon; 0 or any other value shows the unliked one.
        if (isCollection == 1) {
            three_d_like_iv.setImageResource(R.drawable.commodity_head_like);
        } else {
            three_d_like_iv.setImageResource(R.drawable.commodity_head_unlike);
        }
        threedDModelPath = bean.getApp_3d_model();
        // The 3D and AR entries show only for status 2.
        if (bean.getStatus_3d() == 2) {
            commodity_head_3d.setVisibility(View.VISIBLE);
        } else {
            commodity_head_3d.setVisibility(View.GONE);
        }
        if (bean.getStatus_virtual() == 2) {
            commodity_head_ar.setVisibility(View.VISIBLE);
        } else {
            commodity_head_ar.setVisibility(View.GONE);
        }
        // The old labels are cleared before adding the new ones, so a repeat response replaces the
        // tabs instead of appending to them.
        commondityLableList.clear();
        commondityLableList.addAll(bean.getInstruc_types());
        commonNavigator.getAdapter().notifyDataSetChanged();
        commodityUseAdapter.setCount(commondityLableList.size());
        RecyclerView.Adapter adapter = commodityUseAdapter;
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the category head from a three-level response, then resets the tabs the same way
     * initRequestData does.
     */
    private void initThreeLevelRequest(ThreeLevelBean bean) {
        String text = bean.getProduct_type_id1_name() + " / " + bean.getProduct_type_id2_name() + " / "
                + bean.getProduct_type_id_name();
        SpannableString string = new SpannableString(text);
        // highlight the last level name at the end of the text
        int start = text.length() - bean.getProduct_type_id_name().length();
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getContext(),
                R.color.color_2A2626)), start, text.length(), 33);
        three_d_placeholder.setText(string);
        commondityLableList.clear();
        commondityLableList.addAll(bean.getInstruc_types());
        commonNavigator.getAdapter().notifyDataSetChanged();
        commodityUseAdapter.setCount(commondityLableList.size());
        RecyclerView.Adapter adapter = commodityUseAdapter;
        adapter.notifyDataSetChanged();
    }

    /**
     * The pager is looked up before initMagic runs, because that method's title clicks and its
     * binding use it.
     */
    private void initViewPagers() {
        commodity_viewpager_type = findViewById(R.id.commodity_viewpager_type);
        commodity_viewpager = (ViewPager2) findViewById(R.id.commodity_viewpager);
        initMagic();
        initViewpager();
    }

    private void initViewpager() {
        // The adapter starts with no page count until a response calls setCount.
        commodityUseAdapter = new CommodityUseAdapter(this);
        commodity_viewpager.setAdapter(commodityUseAdapter);
    }

    @Override
    public void initData() {
        three_d_coll.getCollapsedTitleTypeface();
        // Each observer is bound to this activity's lifecycle and acts only through its ApiResult
        // onSuccess handler.
        LiveData shareData = viewModel.getShareData();
        ApiResult<ShareBean> shareCallback = new ApiResult<>();
        shareCallback.setOnSuccess(it -> {
            // SHARE_REQUEST_CODE is answered in onActivityResult
            AppUtilsKt.share(this, new ZalteRioShareBean(it, ShareType.HTML, -1, -1), null, ShareConstants.SHARE_REQUEST_CODE);
            return Unit.INSTANCE;
        });
        shareData.observe(this, new StatefulLiveDataKt.StateObserver<>(shareCallback));
        LiveData commodityData = viewModel.getCommodityData();
        ApiResult<CommodityDataBean> commodityCallback = new ApiResult<>();
        // Routes a successful detail response into initRequestData, which rebuilds the head and
        // the tabs.
        commodityCallback.setOnSuccess(it -> {
            initRequestData(it);
            return Unit.INSTANCE;
        });
        commodityData.observe(this, new StatefulLiveDataKt.StateObserver<>(commodityCallback));
        LiveData threeLevelData = viewModel.getThreeLevelData();
        ApiResult<ThreeLevelBean> threeLevelCallback = new ApiResult<>();
        threeLevelCallback.setOnSuccess(it -> {
            initThreeLevelRequest(it);
            return Unit.INSTANCE;
        });
        threeLevelData.observe(this, new StatefulLiveDataKt.StateObserver<>(threeLevelCallback));
        // Only one of the two data requests is sent; the id goes as an int for the three-level
        // call and as a string for the detail call.
        if (viewModel.isThreeLevel()) {
            viewModel.getThreeLevelInfo(this, viewModel.getId());
        } else {
            viewModel.getCommodityDetail(this, String.valueOf(viewModel.getId()));
        }
    }

    @Override
    public void initListener() {
        // The 3D and AR views get listeners even while hidden, but a GONE view receives no taps.
        commodity_head_back.setOnClickListener(this);
        three_d_like_click.setOnClickListener(this);
        three_d_share_click.setOnClickListener(this);
        commodity_head_3d.setOnClickListener(this);
        commodity_head_ar.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // Must run first: the isThreeLevel flag it stores decides which head is shown below and
        // which request initData later sends.
        initBundle();
        Toolbar toolbar = findViewById(R.id.toolbar);
        three_d_coll = findViewById(R.id.three_d_coll);
        commodity_head_title = findViewById(R.id.commodity_head_title);
        setSupportActionBar(toolbar);
        three_d_share_tv = findViewById(R.id.three_d_share_tv);
        three_d_like_tv = findViewById(R.id.three_d_like_tv);
        three_d_title = findViewById(R.id.three_d_title);
        three_d_content = findViewById(R.id.three_d_content);
        three_d_label = findViewById(R.id.three_d_label);
        three_d_iv = findViewById(R.id.three_d_iv);
        three_d_placeholder = findViewById(R.id.three_d_placeholder);
        commodity_head = findViewById(R.id.commodity_head);
        commodity_head_three_level = findViewById(R.id.commodity_head_three_level);
        commodity_head_title_content = findViewById(R.id.commodity_head_title_content);
        commodity_head_bottom_dividing = findViewById(R.id.commodity_head_bottom_dividing);
        commodity_head_3d = findViewById(R.id.commodity_head_3d);
        commodity_head_ar = findViewById(R.id.commodity_head_ar);
        commodity_head_back = findViewById(R.id.commodity_head_back);
        three_d_like_click = findViewById(R.id.three_d_like_click);
        three_d_share_click = findViewById(R.id.three_d_share_click);
        three_d_like_iv = findViewById(R.id.three_d_like_iv);
        // Exactly one of the two heads is visible, matching the mode.
        if (viewModel.isThreeLevel()) {
            ViewGroup head = commodity_head;
            head.setVisibility(View.GONE);
            ViewGroup threeLevelHead = commodity_head_three_level;
            threeLevelHead.setVisibility(View.VISIBLE);
        } else {
            ViewGroup head = commodity_head;
            head.setVisibility(View.VISIBLE);
            ViewGroup threeLevelHead = commodity_head_three_level;
            threeLevelHead.setVisibility(View.GONE);
        }
        TextPaint sharePaint = three_d_share_tv.getPaint();
        // setFlags replaces every paint flag, which also drops anti-aliasing, so setAntiAlias
        // turns it back on after the call.
        sharePaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        sharePaint.setColor(ContextCompat.getColor(this, R.color.color_2A2626));
        sharePaint.setAntiAlias(true);
        TextPaint likePaint = three_d_like_tv.getPaint();
        // The like count gets the same underline, colour and anti-alias treatment as the share
        // count.
        likePaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        likePaint.setColor(ContextCompat.getColor(this, R.color.color_2A2626));
        likePaint.setAntiAlias(true);
        // In three-level mode the collapsing layout gets a blank title and a transparent scrim,
        // and the fixed title on a white bar carries the text; otherwise the collapsing layout
        // carries the title over a transparent bar.
        if (viewModel.isThreeLevel()) {
            three_d_coll.setTitle(" ");
            commodity_head_title.setVisibility(View.VISIBLE);
            commodity_head_title.setText(ResourceUtils.getResourceString(R.string.about_text_name));
            ViewGroup titleContent = commodity_head_title_content;
            titleContent.setBackgroundColor(-1);
            three_d_coll.setContentScrimColor(0);
            commodity_head_bottom_dividing.setVisibility(View.VISIBLE);
        } else {
            three_d_coll.setTitle(ResourceUtils.getResourceString(R.string.about_text_name));
            commodity_head_title.setVisibility(View.GONE);
            commodity_head_title.setText("");
            ViewGroup titleContent = commodity_head_title_content;
            titleContent.setBackgroundColor(0);
        }
        initThreeLevel();
        initViewPagers();
    }

    /**
     * Flips the like state on screen right after the collect request is sent, without waiting for
     * its reply; e.g. liked with 5 likes becomes unliked showing formatCount(4), and a second tap
     * brings back liked with formatCount(5).
     */
    public final void changeCollectStatue() {
        if (isCollection == 1) {
            three_d_like_iv.setImageResource(R.drawable.commodity_head_unlike);
            three_d_like_tv.setText(AppUtilsKt.formatCount(--collectionNum));
            isCollection = 0;
        } else {
            three_d_like_iv.setImageResource(R.drawable.commodity_head_like);
            three_d_like_tv.setText(AppUtilsKt.formatCount(++collectionNum));
            isCollection = 1;
        }
    }

    /**
     * With no extras the id falls back to 0 and the mode to false; a bundle without these keys
     * yields the same defaults from getInt and getBoolean.
     */
    public final void initBundle() {
        Bundle extras = getIntent().getExtras();
        viewModel.setId(extras == null ? 0 : extras.getInt("id"));
        viewModel.setThreeLevel(extras != null ? extras.getBoolean("isThreeLevel") : false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SHARE_REQUEST_CODE is the request code passed to AppUtils.share in initData.
        if (resultCode == Activity.RESULT_OK && ShareConstants.SHARE_REQUEST_CODE == requestCode) {
            com.hjq.toast.ToastUtils.show("\u5206\u4eab\u6210\u529f");
        }
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, which matches no branch, so the click does nothing.
        Integer id = v == null ? null : v.getId();
        if (id != null && id == R.id.commodity_head_back) {
            finish();
        } else if (id != null && id == R.id.three_d_like_click) {
            // Liking needs a logged-in user; otherwise the login screen opens and the like state
            // and count stay as they were.
            if (!UserSession.isLoggedIn()) {
                LoginActivity.start(this);
                return;
            }
            // The request, the local toggle and the analytics event all use goodsId and code from
            // the latest detail response.
            viewModel.collect(this, String.valueOf(goodsId), code);
            changeCollectStatue();
            Map<String, String> map = new HashMap<>();
            map.put("name_id", String.valueOf(goodsId));
            MobclickAgent.onEvent(this, "threeDMBCollect", map);
        } else if (id != null && id == R.id.three_d_share_click) {
            // The share data comes back through the share observer in initData, which opens the
            // share sheet.
            viewModel.share(this, goodsId);
            Map<String, String> map = new HashMap<>();
            map.put("name_id", String.valueOf(goodsId));
            MobclickAgent.onEvent(this, "threeDMBShare", map);
        } else if (id != null && id == R.id.commodity_head_ar) {
            // Passes the model path from the detail response, which is empty if no response has
            // arrived.
            ARActivity.Companion.start(this, threedDModelPath);
        } else if (id != null && id == R.id.commodity_head_3d) {
            // Opens the detail screen in 3D mode for the same goodsId.
            ZalteRioDetailActivity.startZalteRioDetailActivity(this, null, goodsId, ZalteRioDetailActivity.THREE_D_TYPE);
        }
    }

    @Override
    public boolean changeBaseBar() {
        // Sets dark status bar icons through ImmersionBar; the false result is handed back to
        // BaseActivity.
        com.gyf.immersionbar.ImmersionBar.with(this).statusBarDarkFont(true).init();
        return false;
    }

    private void initThreeLevel() {}

    /**
     * Static entry point that forwards to Companion, so both launch paths share one intent layout.
     */
    public static final void startCommodityDetailActivity(Context context, int id, boolean isThreeLeve) {
        Companion.startCommodityDetailActivity(context, id, isThreeLeve);
    }

    @Override
    public Class<CommodityDetailViewModel> getViewModleClass() {
        return CommodityDetailViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.commodity_detail_layout;
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Packs the id and mode under the "id" and "isThreeLevel" keys that initBundle reads back
         * on start.
         */
        public final void startCommodityDetailActivity(Context context, int id, boolean isThreeLeve) {
            Intent intent = new Intent(context, CommodityDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            bundle.putBoolean("isThreeLevel", isThreeLeve);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
