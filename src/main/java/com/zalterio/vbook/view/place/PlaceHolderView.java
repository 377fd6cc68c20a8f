package com.zalterio.vbook.view.place;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalterio.vbook.R;

/**
 * Placeholder laid over a screen's content: a loading state, an error state (network or load
 * failure) with a retry button, or hidden when the content is shown. The back button appears
 * only when a back listener is set.
 */
public class PlaceHolderView extends FrameLayout {

    private View loadingGroup;
    private View errorGroup;
    private TextView errorText;
    private View retryButton;
    private View backButton;

    private OnButtonClickListener buttonClickListener;
    private BackClickListener backClickListener;

    public PlaceHolderView(Context context) {
        this(context, null);
    }

    public PlaceHolderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceHolderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.place_holder_layout, this, true);
        setBackgroundColor(ContextCompat.getColor(context, R.color.place_holder_bg));
        // The placeholder swallows touches so the content under it can't be used.
        setClickable(true);
        loadingGroup = findViewById(R.id.place_holder_loading_group);
        errorGroup = findViewById(R.id.place_holder_error_group);
        errorText = findViewById(R.id.place_holder_error_tv);
        retryButton = findViewById(R.id.place_holder_button);
        backButton = findViewById(R.id.place_holder_back);
        retryButton.setOnClickListener(v -> {
            if (buttonClickListener != null) {
                buttonClickListener.onClick(v);
            }
        });
        backButton.setOnClickListener(v -> {
            if (backClickListener != null) {
                backClickListener.onClick(v);
            }
        });
    }

    /**
     * The "loading" (all is well) state: the screens that call it (the home, tutorial and
     * after-sales tabs, the category list, the work detail) never hide the placeholder once their
     * data arrives and show their own loading dialog, so this clears the error and leaves the
     * content visible.
     */
    public void showLoading() {
        loadingGroup.setVisibility(VISIBLE);
        errorGroup.setVisibility(GONE);
        setVisibility(GONE);
    }

    /** Shows the no-network state with the retry button. */
    public void showNetworkError() {
        showErrorState(R.string.place_holder_net_error);
    }

    public void showNetError() {
        showNetworkError();
    }

    public void showNoNetwork() {
        showNetworkError();
    }

    /** Shows the load-failed state with the retry button. */
    public void showError() {
        showErrorState(R.string.place_holder_error);
    }

    /** Hides the placeholder so the content shows. */
    public void showContent() {
        setVisibility(GONE);
    }

    /** Shows the placeholder in its loading state. */
    public void show() {
        showLoading();
    }

    public void hide() {
        showContent();
    }

    public void setButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setBackClickListener(BackClickListener listener) {
        this.backClickListener = listener;
        backButton.setVisibility(listener == null ? GONE : VISIBLE);
    }

    private void showErrorState(int textRes) {
        setVisibility(VISIBLE);
        loadingGroup.setVisibility(GONE);
        errorGroup.setVisibility(VISIBLE);
        errorText.setText(textRes);
    }

    public interface OnButtonClickListener {
        void onClick(View view);
    }

    public interface BackClickListener {
        void onClick(View view);
    }
}
