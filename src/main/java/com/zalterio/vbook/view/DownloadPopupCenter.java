/*
 * Shows a centered popup holding a download progress bar and a percentage label. onCreate finds
 * both views in the layout and stores them, and updateProgress then pushes one value to both.
 */
package com.zalterio.vbook.view;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.zalterio.vbook.R;

import org.jetbrains.annotations.NotNull;

public final class DownloadPopupCenter extends CenterPopupView {
    public DownloadProgressView progressView;
    public TextView progress_text;
    
    public DownloadPopupCenter(@NotNull
    Context context) {
        super(context);
    }
    
    @NotNull
    public final DownloadProgressView getProgressView() {
        return progressView;
    }
    
    public final void setProgressView(@NotNull
    DownloadProgressView progressView) {
        this.progressView = progressView;
    }
    
    @NotNull
    public final TextView getProgress_text() {
        return progress_text;
    }
    
    public final void setProgress_text(@NotNull
    TextView progressText) {
        progress_text = progressText;
    }
    
    @Override
    public int getImplLayoutId() {
        return R.layout.download_popup_center;
    }
    
    @Override
    public void onCreate() {
        // updateProgress needs these fields, so it must only be called after onCreate has run.
        // These ids must be a DownloadProgressView and a TextView in the layout.
        setProgressView(findViewById(R.id.download_progress));
        setProgress_text(findViewById(R.id.progress_text));
    }
    
    // percentage 取值 0~1，文本显示为整数百分比
    public final void updateProgress(float percentage) {
        // The bar receives the same 0 to 1 fraction, unchanged.
        getProgressView().updateProgress(percentage);
        // The cast truncates rather than rounds: 0.456 gives 45.6, shown as 45%, and 0.999 shows
        // 99% until exactly 1 arrives.
        getProgress_text().setText((int) (percentage * 100) + "%");
    }
}
