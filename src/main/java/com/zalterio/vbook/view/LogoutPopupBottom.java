/*
 * Builds a centred XPopup confirmation dialog in two independent styles: singleText switches
 * between a title-plus-content block and one standalone message, and singleButton switches between
 * cancel-plus-sure buttons and a lone sure button. LogoutPopupBuilder gathers texts, colors,
 * listeners and flags and hands them to a private constructor. onCreate looks up the views,
 * applies the stored values and only then attaches the click handler. onClick routes the sure
 * click to the listener that matches the button style and then dismisses the popup.
 */
package com.zalterio.vbook.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.CenterPopupView;
import com.zalterio.vbook.R;

import org.jetbrains.annotations.NotNull;

/**
 * Description: 底部确认弹窗
 */
public class LogoutPopupBottom extends CenterPopupView implements View.OnClickListener {

    private TextView titleView, contentView, cancelView, sureView,
            singleContentView;
    private Group cancelDividerGroup, doubleTextGroup, singleTextGroup;
    /**
     * Receives both sure and cancel clicks when singleButton is false; when singleButton is true
     * only its onCancel can still fire.
     */
    private DoubleClickListener listener;
    private SingleClickListener singleListener;
    private String title, content, cancelText, sureText, singleSureText, singleContent;
    /**
     * The flags are independent: singleButton picks which sure text and listener are used and
     * whether cancelDividerGroup shows, while singleText picks which text group shows.
     */
    private boolean singleButton, singleText;
    /**
     * Color resource ids, or -1 to keep the text color the layout gives each button.
     */
    private int cancelColor, sureColor;


    /**
     * Copies each stored value onto its view only when it is set, so null or empty text and a -1
     * color keep whatever the layout already shows.
     */
    private void refreshViews() {
        // 显示文本style
        if (!singleText) {
            // 显示title
            if (!TextUtils.isEmpty(title))
                titleView.setText(title);
            // 显示提示内容
            if (!TextUtils.isEmpty(content)) {
                contentView.setText(content);
            }
        }
        // 按钮文本
        // 取消按钮文本
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }

        // 非单按钮状态，设置确认文字
        if (!singleButton && !TextUtils.isEmpty(sureText)) {
            sureView.setText(sureText);
        }

        // 单按钮 style
        if (singleButton) {
            // For example, with singleButton true, sureText "OK" and singleSureText "Got it", the
            // sure button reads "Got it"; with singleSureText empty it keeps the layout text,
            // because sureText is skipped in single-button mode.
            if (!TextUtils.isEmpty(singleSureText)) {
                sureView.setText(singleSureText);
            }
        }
        // 取消按钮颜色
        if (cancelColor != -1) {
            // The value is treated as a color resource id and resolved against the current
            // context, not used directly as an ARGB int.
            cancelView.setTextColor(ContextCompat.getColor(getContext(), cancelColor));
        }
        // 确认文字颜色
        if (sureColor != -1) {
            sureView.setTextColor(ContextCompat.getColor(getContext(), sureColor));
        }
        // 单提示文本style
        if (singleText) {
            if (!TextUtils.isEmpty(singleContent))
                singleContentView.setText(singleContent);
        }
        // group显示隐藏
        cancelDividerGroup.setVisibility(singleButton?View.GONE:View.VISIBLE);
        // Exactly one of the two text groups is visible, chosen by singleText regardless of which
        // text values were set.
        doubleTextGroup.setVisibility(singleText?View.GONE:View.VISIBLE);
        singleTextGroup.setVisibility(singleText?View.VISIBLE:View.GONE);
    }

    private void initListeners() {
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    private void findViews() {
        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.dialog_content);
        cancelView = findViewById(R.id.dialog_cancel);
        sureView = findViewById(R.id.dialog_sure);
        singleContentView = findViewById(R.id.dialog_single_content);
        cancelDividerGroup = findViewById(R.id.cancel_dividing_group);
        doubleTextGroup = findViewById(R.id.double_text_group);
        singleTextGroup = findViewById(R.id.single_text_group);
    }

    @Override
    protected void onCreate() {
        // findViews must run first, because refreshViews and initListeners dereference the view
        // fields it fills.
        findViews();
        refreshViews();
        initListeners();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.logout_popup_bottom_layout;
    }

    @Override
    public void onClick(View v) {
        // Only the two button ids are handled; a click from any other view falls through the
        // switch without dismissing.
        switch (v.getId()) {
            case R.id.dialog_cancel:
                if (listener != null) {
                    listener.onCancel(v);
                }
                // this.dismiss() runs after the callback on every cancel click, whether or not a
                // listener is set.
                this.dismiss();
                break;
            case R.id.dialog_sure:
                // The sure click reaches one listener type: onSure when two buttons are shown,
                // onSingleClick when singleButton is true; a missing listener just skips the
                // callback.
                if (!singleButton && listener != null) {
                    listener.onSure(v);
                }
                if (singleButton && singleListener != null) {
                    singleListener.onSingleClick(v);
                }
                // Dismisses after the callback, so the callback runs while the popup is still
                // showing.
                this.dismiss();
                break;
        }
    }

    /**
     * Private, so instances come from the builder or the public context constructor; the arguments
     * are only stored here and not applied to views until onCreate.
     */
    private LogoutPopupBottom(String title, String content, String cancelText, String sureText, String singleSureText, String singleContent,
                      DoubleClickListener listener, SingleClickListener singleListener, boolean singleButton, boolean singleText, int cancelColor, int sureColor, Context context) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.sureText = sureText;
        this.singleSureText = singleSureText;
        this.singleContent = singleContent;
        this.listener = listener;
        this.singleListener = singleListener;
        this.singleButton = singleButton;
        this.singleText = singleText;
        this.cancelColor = cancelColor;
        this.sureColor = sureColor;
    }

    /**
     * Fluent builder whose setters each return the same builder; both colors start at -1 so unset
     * colors fall back to the layout, and both flags default to false, giving the two-button,
     * title-plus-content style.
     */
    public static class LogoutPopupBuilder {
        private String title, content, cancelText, sureText, singleSureText, singleContent;
        private Context context;
        private DoubleClickListener listener;
        private SingleClickListener singleListener;
        private boolean singleButton, singleText;
        private int cancelColor = -1, sureColor = -1;


        public LogoutPopupBuilder(Context context) {
            this.context = context;
        }

        public LogoutPopupBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public LogoutPopupBuilder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public LogoutPopupBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public LogoutPopupBuilder setListener(DoubleClickListener listener) {
            this.listener = listener;
            return this;
        }

        public LogoutPopupBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public LogoutPopupBuilder setSureText(String sureText) {
            this.sureText = sureText;
            return this;
        }

        public LogoutPopupBuilder setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        public LogoutPopupBuilder setSingleText(boolean singleText) {
            this.singleText = singleText;
            return this;
        }

        public LogoutPopupBuilder setSingleContent(String singleContent) {
            this.singleContent = singleContent;
            return this;
        }

        public LogoutPopupBuilder setSingleListener(SingleClickListener singleListener) {
            this.singleListener = singleListener;
            return this;
        }

        public LogoutPopupBuilder setSingleSureText(String singleSureText) {
            this.singleSureText = singleSureText;
            return this;
        }

        public LogoutPopupBuilder setSureColor(int sureColor) {
            this.sureColor = sureColor;
            return this;
        }

        /**
         * Delegates to setSureColor, so both names set the same field.
         */
        public LogoutPopupBuilder setSureTextColor(int sureColor) {
            return setSureColor(sureColor);
        }

        public LogoutPopupBottom build() {
            return new LogoutPopupBottom(title, content, cancelText, sureText, singleSureText, singleContent,
                    listener, singleListener, singleButton, singleText, cancelColor, sureColor, context);
        }

    }

    /**
     * Callback for the two-button style; onCancel is also invoked on a cancel click when
     * singleButton is true.
     */
    public static interface DoubleClickListener {
        /**
         * 确认的点击事件
         */
        void onSure(View v);

        /**
         * 取消的点击事件
         */
        void onCancel(View v);
    }

    /**
     * Callback used only for the sure click when singleButton is true.
     */
    public static interface SingleClickListener {
        /**
         * 确认按钮点击事件
         */
        void onSingleClick(View v);
    }

    /**
     * On this path the other fields keep their Java defaults: strings are null, flags are false
     * and listeners are null. Both colors are -1, as in the builder.
     */
    public LogoutPopupBottom(@NonNull @NotNull Context context) {
        super(context);
        this.cancelColor = -1;
        this.sureColor = -1;
    }
}
