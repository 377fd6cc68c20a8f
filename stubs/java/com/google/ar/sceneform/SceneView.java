// Part of the Sceneform stand-in (com.google.ar.sceneform, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// SceneView: the view that runs a scene's frames (one each 16 ms, fewer with a lower frame rate factor) while
// resumed and draws it.
package com.google.ar.sceneform;

import android.content.Context;
import android.util.AttributeSet;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

public class SceneView extends View {
    private static final long FRAME_MILLIS = 16;

    public enum FrameRate {
        FULL(1), HALF(2), THIRD(3);

        private final int factor;

        FrameRate(int factor) {
            this.factor = factor;
        }

        public int getFactor() {
            return factor;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frameTask = () -> doFrame(SystemClock.elapsedRealtimeNanos());
    private final Scene scene = new Scene(this);
    private final FrameTime frameTime = new FrameTime();
    private FrameRate frameRateFactor = FrameRate.FULL;
    private boolean resumed;
    private long frameCounter;

    public SceneView(Context context) {
        super(context);
    }

    public SceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Scene getScene() {
        return scene;
    }

    public FrameRate getFrameRateFactor() {
        return frameRateFactor;
    }

    public void setFrameRateFactor(FrameRate frameRateFactor) {
        this.frameRateFactor = frameRateFactor;
    }

    public void resume() {
        if (!resumed) {
            resumed = true;
            handler.postDelayed(frameTask, FRAME_MILLIS);
        }
    }

    public void pause() {
        resumed = false;
        handler.removeCallbacks(frameTask);
    }

    public void destroy() {
        pause();
    }

    public boolean isResumed() {
        return resumed;
    }

    private void doFrame(long frameTimeNanos) {
        if (!resumed) {
            return;
        }
        handler.postDelayed(frameTask, FRAME_MILLIS);
        if (frameCounter++ % frameRateFactor.getFactor() != 0) {
            return;
        }
        frameTime.update(frameTimeNanos);
        onFrame(frameTime);
        scene.dispatchUpdate(frameTime);
        invalidate();
    }

    /** Work of one frame before the scene hears of it. */
    protected void onFrame(FrameTime frameTime) {
    }
}
