// Part of the Sceneform stand-in (com.google.ar.sceneform.ux, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// DragGestureRecognizer: one-finger drags on the scene view, handed to its listeners as screen points.
package com.google.ar.sceneform.ux;

import java.util.ArrayList;
import java.util.List;

public class DragGestureRecognizer {
    public interface OnDragListener {
        void onDrag(float x, float y);
    }

    private final List<OnDragListener> listeners = new ArrayList<>();

    public void addOnDragListener(OnDragListener listener) {
        listeners.add(listener);
    }

    void dispatchDrag(float x, float y) {
        for (OnDragListener listener : listeners) {
            listener.onDrag(x, y);
        }
    }
}
