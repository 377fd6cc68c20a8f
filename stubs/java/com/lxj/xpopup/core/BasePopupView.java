// Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView (li-xiaojun/XPopup 2.x), which no registry serves.
// show() inflates getImplLayoutId() into a content container (first time: onCreate()), lays the popup over the
// host activity's decor view with its shadow and really adds it; dismiss() really removes it. Back press and
// a touch outside the content dismiss it when the builder allows it; XPopupCallback hears each step.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.util.KeyboardUtils;

/**
 * The popup is a full-screen view laid straight over the host activity with no animator, and the
 * builder's enableDrag, isClickThrough and autoOpenSoftInput are never read here, though the
 * library acts on each of them.
 */
public class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo;
    public PopupStatus popupStatus = PopupStatus.Dismiss;

    private final PopupContainer popupContentView;
    private View popupImplView;
    private boolean created;
    private Activity hostActivity;
    private OnBackPressedCallback backPressedCallback;
    private LifecycleEventObserver lifecycleObserver;
    private float touchDownX, touchDownY;

    public BasePopupView(@NonNull Context context) {
        super(context);
        popupContentView = new PopupContainer(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        applyContainerLayout(params);
        addView(popupContentView, params);
        setFocusableInTouchMode(true);
    }

    /** Where the content sits over the screen; each popup kind places it its own way. */
    void applyContainerLayout(FrameLayout.LayoutParams params) {
    }

    /** Gravity of the inflated layout inside the content container. */
    int implGravity() {
        return Gravity.CENTER;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** 0 = no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    /** The container that holds the inflated layout. */
    public View getPopupContentView() {
        return popupContentView;
    }

    /** The view inflated from getImplLayoutId(). */
    public View getPopupImplView() {
        return popupImplView;
    }

    /** Called once, the first time the popup is shown, after its layout is inflated. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Called when the host activity is destroyed, or after dismiss() when the builder asked for it. */
    public void onDestroy() {
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public boolean isDismiss() {
        return popupStatus == PopupStatus.Dismiss;
    }

    /**
     * The popup is added and reaches Show at once, and onShow and the callback run before this
     * returns, unlike the library, which first plays its popup animation and shadow fade and sets
     * Show only when they end.
     */
    public BasePopupView show() {
        if (popupStatus != PopupStatus.Dismiss) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            activity = findActivity(popupInfo.hostContext);
        }
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            return this;
        }
        attachHost(activity);
        if (!created) {
            created = true;
            inflateImpl();
            onCreate();
            XPopupCallback callback = popupInfo.xPopupCallback;
            if (callback != null) {
                callback.onCreated(this);
            }
        }
        popupStatus = PopupStatus.Showing;
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow(this);
        }
        // The shadow colour is set at once here, where the library fades the shadow in.
        setBackgroundColor(Boolean.TRUE.equals(popupInfo.hasShadowBg) ? SHADOW_COLOR : 0);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
        if (backPressedCallback != null) {
            backPressedCallback.setEnabled(true);
        }
        if (Boolean.TRUE.equals(popupInfo.isMoveUpToKeyboard)) {
            KeyboardUtils.registerSoftInputChangedListener(decorView, this, this::moveUpToKeyboard);
        }
        popupStatus = PopupStatus.Show;
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        return this;
    }

    /**
     * The popup is removed at once, and onDismiss and the callback run synchronously, unlike the
     * library, which passes through Dismissing during its dismiss animation and finishes only
     * after it.
     */
    public void dismiss() {
        if (popupStatus == PopupStatus.Dismiss || popupStatus == PopupStatus.Dismissing) {
            return;
        }
        popupStatus = PopupStatus.Dismissing;
        XPopupCallback callback = popupInfo == null ? null : popupInfo.xPopupCallback;
        if (callback != null) {
            callback.beforeDismiss(this);
        }
        clearFocus();
        if (backPressedCallback != null) {
            backPressedCallback.setEnabled(false);
        }
        removeFromHost();
        popupStatus = PopupStatus.Dismiss;
        onDismiss();
        if (callback != null) {
            callback.onDismiss(this);
        }
        if (popupInfo != null && popupInfo.isDestroyOnDismiss) {
            destroy();
        }
    }

    /** Dismisses, then runs the task. */
    public void dismissWith(Runnable runnable) {
        // With no animation here, the task runs right after removal, not after the library's
        // dismiss animation ends.
        dismiss();
        if (runnable != null) {
            runnable.run();
        }
    }

    public void destroy() {
        if (hostActivity instanceof LifecycleOwner && lifecycleObserver != null) {
            ((LifecycleOwner) hostActivity).getLifecycle().removeObserver(lifecycleObserver);
        }
        lifecycleObserver = null;
        if (backPressedCallback != null) {
            backPressedCallback.remove();
            backPressedCallback = null;
        }
        hostActivity = null;
        onDestroy();
    }

    private void inflateImpl() {
        int layoutId = getImplLayoutId();
        if (layoutId == 0) {
            return;
        }
        popupImplView = LayoutInflater.from(getContext()).inflate(layoutId, popupContentView, false);
        ViewGroup.LayoutParams lp = popupImplView.getLayoutParams();
        FrameLayout.LayoutParams params = lp instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) lp
                : new FrameLayout.LayoutParams(lp == null ? new FrameLayout.LayoutParams(-2, -2) : lp);
        params.gravity = implGravity();
        popupContentView.addView(popupImplView, params);
        popupContentView.maxWidth = getMaxWidth();
        popupContentView.maxHeight = getMaxHeight();
    }

    private void attachHost(Activity activity) {
        if (hostActivity == activity) {
            return;
        }
        hostActivity = activity;
        if (activity instanceof ComponentActivity) {
            backPressedCallback = new OnBackPressedCallback(false) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressedInPopup();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backPressedCallback);
        }
        if (activity instanceof LifecycleOwner) {
            lifecycleObserver = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    if (popupStatus != PopupStatus.Dismiss) {
                        removeFromHost();
                        popupStatus = PopupStatus.Dismiss;
                    }
                    destroy();
                }
            };
            ((LifecycleOwner) activity).getLifecycle().addObserver(lifecycleObserver);
        }
    }

    private void removeFromHost() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            KeyboardUtils.removeLayoutChangeListener((View) parent, this);
            ((ViewGroup) parent).removeView(this);
        }
        popupContentView.setTranslationY(0);
    }

    private void onBackPressedInPopup() {
        XPopupCallback callback = popupInfo == null ? null : popupInfo.xPopupCallback;
        if (popupInfo != null && Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed)
                && (callback == null || !callback.onBackPressed(this))) {
            dismiss();
        }
    }

    private void moveUpToKeyboard(int keyboardHeight) {
        View root = getRootView();
        if (keyboardHeight <= 0 || root == null) {
            popupContentView.setTranslationY(0);
            return;
        }
        int[] location = new int[2];
        popupContentView.getLocationInWindow(location);
        int contentBottom = location[1] + popupContentView.getHeight() - (int) popupContentView.getTranslationY();
        int overlap = contentBottom - (root.getHeight() - keyboardHeight);
        popupContentView.setTranslationY(overlap > 0 ? -overlap : 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && popupStatus == PopupStatus.Show) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressedInPopup();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                Rect rect = new Rect();
                popupContentView.getHitRect(rect);
                if (!rect.contains((int) touchDownX, (int) touchDownY) && !rect.contains((int) event.getX(), (int) event.getY())) {
                    XPopupCallback callback = popupInfo == null ? null : popupInfo.xPopupCallback;
                    if (callback != null) {
                        callback.onClickOutside(this);
                    }
                    if (popupInfo != null && Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) {
                        dismiss();
                    }
                }
                break;
            default:
                break;
        }
        // The popup takes every touch, so nothing under it is hit while it shows.
        return true;
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The content container: a FrameLayout that keeps to the popup's maximum size. */
    static final class PopupContainer extends FrameLayout {
        int maxWidth;
        int maxHeight;

        PopupContainer(Context context) {
            super(context);
            setClickable(true);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (maxWidth > 0) {
                int size = MeasureSpec.getSize(widthMeasureSpec);
                if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || size > maxWidth) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
                }
            }
            if (maxHeight > 0) {
                int size = MeasureSpec.getSize(heightMeasureSpec);
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
