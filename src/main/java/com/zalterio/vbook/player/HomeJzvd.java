/*
 * A Jzvd-based player view that hides the library's own top bar, bottom bar, bottom progress bar
 * and start button, and inflates its own controller layout in their place. That layout's play icon
 * is shown or hidden as the playback state changes. A SeekBar owned by the caller is attached
 * through initProgressView. It mirrors playback and buffer progress, and user drags on it are
 * passed to the base class touch handlers and reported to optional Kotlin function listeners.
 * Every listener may be null and is checked before it is called.
 */
package com.zalterio.vbook.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import cn.jzvd.Jzvd;

import com.zalterio.vbook.R;

import app.ui.util.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The external bar stays unwired until initProgressView is called, and the progress and buffer
 * updates below skip it while it is null.
 */
public class HomeJzvd extends BaseJzvd {

    /**
     * Found by initView after the controller layout is inflated, so it is null until init has run.
     */
    private ImageView zalterio_playe_iv;
    /**
     * Owned by the caller and supplied through initProgressView.
     */
    @Nullable
    private SeekBar movieProgress;

    /**
     * Called with the bar when a drag ends.
     */
    @Nullable
    private Function1<? super SeekBar, Unit> endDragListener;


    /**
     * Called with a position computed from the bar's percentage while the user drags.
     */
    @Nullable
    private Function1<? super Long, Unit> changeDragListener;
    /**
     * Receives every progress report as (percent, position, duration).
     */
    @Nullable
    private Function3<? super Integer, ? super Long, ? super Long, Unit> videoProgressListener;

    /**
     * Called with the bar and mCurrentPosition when a drag starts.
     */
    @Nullable
    private Function2<? super SeekBar, ? super Long, Unit> startDragListener;



    public  HomeJzvd(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView(){
        zalterio_playe_iv=findViewById(R.id.zalterio_playe_iv);

    }


    @Override
    public void init(Context context) {
        super.init(context);

        // The base controls are hidden because the inflated controller layout replaces them.
        bottomContainer.setVisibility(GONE);
        topContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        startButton.setVisibility(GONE);
        posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The inflate must come before initView, because findViewById only finds the icon once the
        // layout is attached to this view.
        LayoutInflater.from(context).inflate(R.layout.zalterio_player_controller, this);
        initView();

    }

    public final void initProgressView(@NotNull SeekBar progress) {
        Intrinsics.checkNotNullParameter(progress, "progress");

         movieProgress=progress;
        if(movieProgress !=null) {
            // The bar starts with the bg_btn_dis thumb until the user begins a drag.
            movieProgress.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.bg_btn_dis));
        }
       if (movieProgress !=null) {
           movieProgress.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
               @Override
               public void onProgressChanged(@Nullable SeekBar seekBar, int progress, boolean fromUser) {
                   Function1<Long, Unit> changeDragListener = HomeJzvd.this.getChangeDragListener();
                   if (changeDragListener != null) {
                       // Only user moves are reported, not the setProgress calls from onProgress.
                       // For example, a duration of 120000 with progress 25 reports 30000.
                       if (fromUser) {
                           // progress is a percentage of the total duration
                           changeDragListener.invoke((long) (HomeJzvd.this.getDuration() * ((float) progress / 100)));
                       }
                   }

               }

               @Override
               public void onStartTrackingTouch(@Nullable SeekBar seekBar) {
                   // Forwards to the base class handler with the external bar, so the library's
                   // own drag handling still runs.
                   HomeJzvd.this.onStartTrackingTouch(seekBar);
                   SeekBar bar = HomeJzvd.this.movieProgress;
                   if (bar != null) {
                       // The thumb is swapped for the drag-time drawable while the user holds it.
                       bar.setThumb(ContextCompat.getDrawable(HomeJzvd.this.getContext(), R.drawable.zalterio_playe_seekbar_thumb));
                   }

                   Function2<SeekBar, Long, Unit> startDragListener = HomeJzvd.this.getStartDragListener();
                   if (startDragListener != null) {
                       // Reports the position the drag started from.
                       startDragListener.invoke(seekBar, HomeJzvd.this.mCurrentPosition);
                   }

               }

               @Override
               public void onStopTrackingTouch(@Nullable SeekBar seekBar) {
                   HomeJzvd.this.onStopTrackingTouch(seekBar);
                   SeekBar bar = HomeJzvd.this.movieProgress;
                   if (bar != null) {
                       // After the drag, the thumb changes to the
                       // zalterio_playe_seekbar_thumb_tran drawable.
                       bar.setThumb(ContextCompat
                               .getDrawable(HomeJzvd.this.getContext(), R.drawable.zalterio_playe_seekbar_thumb_tran));
                   }

                       Function1<SeekBar, Unit> endDragListener = HomeJzvd.this.getEndDragListener();
                       if (endDragListener != null) {
                           endDragListener.invoke(seekBar);
                       }

                   }
           });
       }
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        Logger.logInfoTagged("JZVD", "click blank");
        // A tap on a blank area clicks the hidden start button. The bars that the base toggle may
        // have shown are then hidden again.
        startButton.performClick();

        bottomContainer.setVisibility(GONE);
        topContainer.setVisibility(GONE);
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {

        // The topCon, bottomCon and bottomPro arguments are ignored. The bars become INVISIBLE and
        // the bottom progress bar is always GONE, while the other views follow the arguments.
        topContainer.setVisibility(INVISIBLE);
        bottomContainer.setVisibility(INVISIBLE);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        posterImageView.setVisibility(posterImg);
        bottomProgressBar.setVisibility(GONE);
        mRetryLayout.setVisibility(retryLayout);

    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        bottomContainer.setVisibility(GONE);
        topContainer.setVisibility(GONE);
    }

    @Override
    public void updateStartImage() {
        replayTextView.setVisibility(GONE);
        startButton.setVisibility(GONE);
        // The icon is visible for the playing and completed states and gone on error. In any other
        // state it keeps its current visibility.
        if (state == STATE_PLAYING) {
            zalterio_playe_iv.setVisibility(VISIBLE);
        } else if (state == STATE_ERROR) {

            zalterio_playe_iv.setVisibility(GONE);
        } else if (state == STATE_AUTO_COMPLETE) {

            zalterio_playe_iv.setVisibility(VISIBLE);
        }
        // The start button is cleared and hidden again after the icon choice, so the base class
        // image never appears.
        startButton.setImageDrawable(null);
        startButton.setVisibility(GONE);

    }

    @Override
    public void startVideo() {
        super.startVideo();
        // The icon hides as soon as playback is requested, without waiting for the playing state.
        zalterio_playe_iv.setVisibility(GONE);
    }

    @Override
    public void startVideoAfterPreloading() {
        super.startVideoAfterPreloading();

        // The external bar is reset to zero for the new playback.
        if (movieProgress !=null)movieProgress.setProgress(0);

    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);

        // Zero reports are skipped, so the bar is not snapped back to the start by them. The reset
        // happens in startVideoAfterPreloading instead.
        if(progress!=0)if (movieProgress !=null)movieProgress.setProgress(progress);

        // The field is read once into a local, so the null check and the call use the same
        // listener.
        Function3<? super Integer, ? super Long, ? super Long, Unit> videoProgressListener = this.videoProgressListener;
        if (videoProgressListener != null) {
            videoProgressListener.invoke(progress, position, duration);
        }
    }


    @Override
    public void onProgressChanged(@Nullable SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
    }


    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);

        // A buffer value of zero is skipped in the same way, leaving the secondary progress as it
        // was.
        if(bufferProgress!=0)if (movieProgress !=null)movieProgress.setSecondaryProgress(bufferProgress);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        zalterio_playe_iv.setVisibility(GONE);
    }


    @Override
    public void onStatePause() {
        super.onStatePause();
        // The pause state shows the icon, and onStatePlaying hides it again.
        zalterio_playe_iv.setVisibility(VISIBLE);
    }

    @Override
    public void dissmissControlView() {
        // Controls are only dismissed while playback is active. In the normal, error and completed
        // states they are left as they are.
        if (state != STATE_NORMAL
                && state != STATE_ERROR
                && state != STATE_AUTO_COMPLETE) {
            // The view changes are posted through startButton, so they run later on its message
            // queue.
            startButton.post(() -> {
                bottomContainer.setVisibility(View.INVISIBLE);
                topContainer.setVisibility(View.INVISIBLE);
                startButton.setVisibility(View.INVISIBLE);

                if (clarityPopWindow != null) {
                    clarityPopWindow.dismiss();
                }
                // In tiny-screen mode the bottom progress bar keeps its visibility.
                if (screen != Jzvd.SCREEN_TINY) {

                    bottomProgressBar.setVisibility(View.GONE);

                }
            });
        }
    }


    @Nullable
    public final Function1<SeekBar, Unit> getEndDragListener() {
        // The getters cast the wildcard-typed fields to concrete function types so they can be
        // invoked directly. This cast is unchecked.
        return (Function1<SeekBar, Unit>) endDragListener;
    }

    public final void setEndDragListener(@Nullable Function1<? super SeekBar, Unit> endDragListener) {
        this.endDragListener = endDragListener;
    }

    @Nullable
    public final Function1<Long, Unit> getChangeDragListener() {
        return (Function1<Long, Unit>) changeDragListener;
    }

    public final void setChangeDragListener(@Nullable Function1<? super Long, Unit> changeDragListener) {
        this.changeDragListener = changeDragListener;
    }

    @Nullable
    public final Function3<Integer, Long, Long, Unit> getVideoProgressListener() {
        return (Function3<Integer, Long, Long, Unit>) videoProgressListener;
    }

    public final void setVideoProgressListener(@Nullable Function3<? super Integer, ? super Long, ? super Long, Unit> videoProgressListener) {
        this.videoProgressListener = videoProgressListener;
    }

    @Nullable
    public final Function2<SeekBar, Long, Unit> getStartDragListener() {
        return (Function2<SeekBar, Long, Unit>) startDragListener;
    }

    public final void setStartDragListener(@Nullable Function2<? super SeekBar, ? super Long, Unit> startDragListener) {
        this.startDragListener = startDragListener;
    }

}
