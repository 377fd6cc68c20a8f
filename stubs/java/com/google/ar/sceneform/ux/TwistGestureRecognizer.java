// Part of the Sceneform stand-in (com.google.ar.sceneform.ux, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// TwistGestureRecognizer: two-finger twists on the scene view, handed to its listeners as angle changes.
package com.google.ar.sceneform.ux;

import java.util.ArrayList;
import java.util.List;

public class TwistGestureRecognizer {
    public interface OnTwistListener {
        void onTwist(float deltaDegrees);
    }

    private final List<OnTwistListener> listeners = new ArrayList<>();

    public void addOnTwistListener(OnTwistListener listener) {
        listeners.add(listener);
    }

    void dispatchTwist(float deltaDegrees) {
        for (OnTwistListener listener : listeners) {
            listener.onTwist(deltaDegrees);
        }
    }
}
