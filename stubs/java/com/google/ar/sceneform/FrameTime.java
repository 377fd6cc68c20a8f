// Part of the Sceneform stand-in (com.google.ar.sceneform, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// FrameTime: the time of a scene update and since the previous one.
package com.google.ar.sceneform;

public class FrameTime {
    private static final float NANOS_PER_SECOND = 1_000_000_000f;
    private long lastNanoTime;
    private long deltaNanoseconds;

    public void update(long frameTimeNanos) {
        deltaNanoseconds = lastNanoTime == 0 ? 0 : frameTimeNanos - lastNanoTime;
        lastNanoTime = frameTimeNanos;
    }

    public float getDeltaSeconds() {
        return deltaNanoseconds / NANOS_PER_SECOND;
    }

    public float getStartSeconds() {
        return lastNanoTime / NANOS_PER_SECOND;
    }
}
