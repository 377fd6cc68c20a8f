/*
 * Title bar widget that inflates app_title_view into itself and sets it up from XML attributes.
 * Each constructor runs initView, which reads the attributes into fields, inflates the layout,
 * looks up the child views, applies the stored values, binds clicks and then adds the layout as a
 * child. Taps on back, close, the right image and the right text go to optional listener
 * interfaces. Public setters change the title text, color and size, the back image, the divider
 * and the visibility of each button after construction.
 */
package com.zalterio.vbook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.popup.DimenUtils;

import com.zalterio.vbook.R;

/**
 * title view
 */
public class AppTitleView extends RelativeLayout {

    private View titleLayout;

    private View dividingLine;

    private ImageView backImage;

    /** 关闭按钮*/
    private ImageView closeImage;

    private TextView titleView;
    private int titleColor;
    private int titleSize;

    private TextView rightTextView;
    private int rightTextColor;
    private int rightTextSize;

    private ImageView rightImage;

    private int backImageRes;
    private int closeImageRes;
    private int rightImageRes;

    /** 关闭按钮显示状态*/
    private boolean closeVisible;

    private boolean rightTvVisible;
    private boolean rightIvVisible;

    private String titleStr;
    private String rightTextStr;

    public AppTitleView(Context context) {
        super(context);
        initView(context, null);
    }

    public AppTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AppTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public AppTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Order matters: initAttrs fills the fields that applyAttrs reads, and findViews must run
     * before applyAttrs and bindClicks touch the child views. Inflating with attachToRoot false
     * and calling addView last adds the layout once.
     */
    private void initView(Context context, AttributeSet attrs) {
        initAttrs(context, attrs);
        titleLayout = LayoutInflater.from(getContext()).inflate(R.layout.app_title_view, this, false);
        findViews();
        applyAttrs();
        bindClicks();
        addView(titleLayout);
    }

    /**
     * The numeric indices are positions in R.styleable.AppTitleView, and each read falls back to
     * its default when the attribute is absent. With no attributes the title is black at 16dp, the
     * right text is black at 15dp, the default back and close images are used, and close, right
     * text and right image are hidden.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // attrs is null when the one-argument constructor is used, so every read below returns its
        // default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AppTitleView);
        titleColor = ta.getColor(10, ContextCompat.getColor(context, R.color.black));
        titleSize = ta.getDimensionPixelSize(11, DimenUtils.dpToPx(context, 16.0F));

        rightTextColor = ta.getColor(8, ContextCompat.getColor(context, R.color.black));
        rightTextSize = ta.getDimensionPixelSize(9, DimenUtils.dpToPx(context, 15.0F));

        backImageRes = ta.getResourceId(0, R.mipmap.im_back);
        // 0 stands for no right image; applyAttrs then leaves the right image view's source as the
        // layout set it.
        rightImageRes = ta.getResourceId(2, 0);

        closeImageRes = ta.getResourceId(1, R.mipmap.three_d_about_close_img);
        closeVisible = ta.getBoolean(3, false);

        rightTvVisible = ta.getBoolean(5, false);
        rightIvVisible = ta.getBoolean(4, false);

        titleStr = ta.getString(6);
        rightTextStr = ta.getString(7);
        ta.recycle();
    }

    private void applyAttrs() {
        titleView.setText(titleStr);
        titleView.setTextColor(titleColor);
        // The size goes straight to the Paint as a pixel value, matching the pixel sizes that
        // getDimensionPixelSize returned above.
        titleView.getPaint().setTextSize(titleSize);

        rightTextView.setText(rightTextStr);
        rightTextView.setTextColor(rightTextColor);
        rightTextView.getPaint().setTextSize(rightTextSize);

        backImage.setImageResource(backImageRes);
        if (rightImageRes != 0) {
            rightImage.setImageResource(rightImageRes);
        }

        if (closeImageRes != 0) {
            closeImage.setImageResource(closeImageRes);
        }

        setColseVisi(closeVisible);

        setRightTvShow(rightTvVisible);
        setRightIvShow(rightIvVisible);
    }

    /**
     * Each handler checks its listener for null at click time, so listeners may be set after
     * construction or never set at all.
     */
    private void bindClicks() {
        backImage.setOnClickListener(this::onBackClick);
        closeImage.setOnClickListener(this::onCloseClick);
        rightImage.setOnClickListener(this::onRightClick);
        rightTextView.setOnClickListener(this::onRightTvClick);
    }

    private void findViews() {
        titleView = titleLayout.findViewById(R.id.title);
        rightTextView = titleLayout.findViewById(R.id.tv_title_right);
        backImage = titleLayout.findViewById(R.id.back);
        rightImage = titleLayout.findViewById(R.id.title_right);
        closeImage = titleLayout.findViewById(R.id.close);
        dividingLine = titleLayout.findViewById(R.id.bottom_dividing_line);
    }
    /**
     * Listeners stay null until their setters run, and a tap with no listener does nothing.
     */
    private BackListener backListener;
    //返回的点击事件
    private void onBackClick(View view) {
        if (backListener != null) {
            backListener.onClick();
        }
    }
    private CloseListener closeListener;
    //关闭的点击事件
    private void onCloseClick(View view) {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
    private RightListener rightListener;
    private void onRightClick(View view) {
        if (rightListener != null) {
            rightListener.onClick();
        }
    }
    private RightTvListener rightTvListener;
    private void onRightTvClick(View view) {
        if (rightTvListener != null) {
            rightTvListener.onClick();
        }
    }

    /**
     * Same effect as setDividerVisible(false).
     */
    public void hideDivider() {
        dividingLine.setVisibility(GONE);
    }

    public void setDividerVisible(boolean show) {
        dividingLine.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBackImage(int id) {
        backImage.setImageResource(id);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden close button takes no space in the layout.
     */
    public void setColseVisi(boolean visi) {
        closeImage.setVisibility(visi ? VISIBLE : GONE);
    }

    public void setRightIvShow(boolean rightIvShow) {
        rightImage.setVisibility(rightIvShow ? VISIBLE : GONE);
    }

    public void setRightListener(RightListener rightListener) {
        this.rightListener = rightListener;
    }

    public void setRightTvListener(RightTvListener rightTvListener) {
        this.rightTvListener = rightTvListener;
    }

    public void setRightTvShow(boolean rightTvShow) {
        rightTextView.setVisibility(rightTvShow ? VISIBLE : GONE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Takes a pixel value, applied to the Paint as in applyAttrs.
     */
    public void setTitleSize(int size) {
        titleView.getPaint().setTextSize(size);
    }

    public void setTitleStr(String titleStr) {
        titleView.setText(titleStr);
    }

    /**
     * Each interface serves one tappable view and is called with no arguments from the handler
     * bound in bindClicks.
     */
    public interface BackListener {
        void onClick();
    }

    public interface CloseListener {
        void onClose();
    }

    public interface RightListener {
        void onClick();
    }

    public interface RightTvListener {
        void onClick();
    }
}
