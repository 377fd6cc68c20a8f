// Part of the Sceneform stand-in (com.google.ar.sceneform, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// Sceneform: whether the device can run it (Android N or later).
package com.google.ar.sceneform;

import android.content.Context;
import android.os.Build;

public final class Sceneform {
    private Sceneform() {
    }

    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
