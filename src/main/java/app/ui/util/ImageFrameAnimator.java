/*
 * Plays an AnimationDrawable and calls an end callback shortly after its last frame should have
 * shown. start() adds up every frame's duration into totalDuration, starts the drawable, posts a
 * delayed message to a main-looper Handler for totalDuration plus 50 ms, and then calls the start
 * listener. When that message arrives, the handler calls the end listener and clears everything
 * still queued on it. cancelPending clears the queue early. The listeners are read only when they
 * fire, so setting them after start() still takes effect.
 */
package app.ui.util;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressLint("StaticFieldLeak")
public final class ImageFrameAnimator {
    public static final class AnimationConstants {
        private AnimationConstants() {
        }

        public AnimationConstants(DefaultConstructorMarker marker) {
            this();
        }
    }

    @NotNull
    private AnimationDrawable animationDrawable;
    @Nullable
    private Function0<Unit> endListener;
    @NotNull
    private ImageView imageView;

    @NotNull
    private final Handler handler;
    @Nullable
    private Function0<Unit> startListener;
    private int totalDuration;
    /**
     * Message code for the delayed end notice; the handler ignores any other code.
     */
    public static final int FRAME_END_MESSAGE = 100;

    @NotNull
    public static final AnimationConstants CONSTANTS = new AnimationConstants(null);

    public ImageFrameAnimator(@NotNull ImageView imageView, @NotNull AnimationDrawable animationDrawable) {
        this.imageView = imageView;
        this.animationDrawable = animationDrawable;
        Looper mainLooper = Looper.getMainLooper();
        // Bound to the main looper, so the end listener runs on the main thread even if start()
        // was called from another thread.
        this.handler = new Handler(mainLooper) {
            @Override // android.os.Handler
            public void handleMessage(@NotNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == ImageFrameAnimator.FRAME_END_MESSAGE) {
                    Function0<Unit> endListener = ImageFrameAnimator.this.getEndListener();
                    if (endListener != null) {
                        endListener.invoke();
                    }
                    // Removes any other queued end messages. If start() ran twice, two messages
                    // are queued, and the first one handled removes the second, so the end
                    // listener fires once.
                    removeCallbacksAndMessages(null);
                }
            }
        };
    }

    @NotNull
    public final AnimationDrawable getAnimationDrawable() {
        return this.animationDrawable;
    }

    @Nullable
    public final Function0<Unit> getEndListener() {
        return this.endListener;
    }

    @NotNull
    public final ImageView getImageView() {
        return this.imageView;
    }

    @Nullable
    public final Function0<Unit> getStartListener() {
        return this.startListener;
    }

    public final int getTotalDuration() {
        return this.totalDuration;
    }

    /**
     * Drops the queued end message so the end listener never fires; the drawable keeps playing.
     */
    public final void cancelPending() {
        this.handler.removeCallbacksAndMessages(null);
    }

    public final void setAnimationDrawable(@NotNull AnimationDrawable animationDrawable) {
        this.animationDrawable = animationDrawable;
    }

    public final void setEndListener(@Nullable Function0<Unit> listener) {
        this.endListener = listener;
    }

    public final void setImageView(@NotNull ImageView imageView) {
        this.imageView = imageView;
    }

    public final void setStartListener(@Nullable Function0<Unit> listener) {
        this.startListener = listener;
    }

    public final void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public final void start() {
        // Reset so a second start() does not add the new frames onto the previous total.
        this.totalDuration = 0;
        int numberOfFrames = this.animationDrawable.getNumberOfFrames();
        // sum the duration of every frame
        if (numberOfFrames > 0) {
            int frame = 0;
            while (true) {
                int next = frame + 1;
                // For three frames of 100 ms each, the total is 300, so the end message is due at
                // 350 ms. With no frames the total stays 0 and the message comes after 50 ms.
                this.totalDuration += this.animationDrawable.getDuration(frame);
                if (next >= numberOfFrames) {
                    break;
                }
                frame = next;
            }
        }
        this.animationDrawable.start();
        // notify the end listener shortly after the last frame
        this.handler.sendEmptyMessageDelayed(FRAME_END_MESSAGE, (long) this.totalDuration + 50);
        Function0<Unit> startListener = this.startListener;
        if (startListener != null) {
            startListener.invoke();
        }
    }

    /**
     * Swaps the view and the drawable but leaves any message posted by an earlier start() queued.
     */
    public final void setTargets(@NotNull ImageView imageView, @NotNull AnimationDrawable animationDrawable) {
        this.imageView = imageView;
        this.animationDrawable = animationDrawable;
    }
}
