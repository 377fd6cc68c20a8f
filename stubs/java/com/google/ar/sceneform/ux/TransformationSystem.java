// Part of the Sceneform stand-in (com.google.ar.sceneform.ux, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// TransformationSystem: turns the scene view's touches into drag and twist gestures and keeps which node is
// selected for them.
package com.google.ar.sceneform.ux;

import android.view.MotionEvent;

public class TransformationSystem {
    private final DragGestureRecognizer dragRecognizer = new DragGestureRecognizer();
    private final TwistGestureRecognizer twistRecognizer = new TwistGestureRecognizer();
    private BaseTransformableNode selectedNode;
    private float lastTwistAngle = Float.NaN;

    public DragGestureRecognizer getDragRecognizer() {
        return dragRecognizer;
    }

    public TwistGestureRecognizer getTwistRecognizer() {
        return twistRecognizer;
    }

    public BaseTransformableNode getSelectedNode() {
        return selectedNode;
    }

    public boolean selectNode(BaseTransformableNode node) {
        selectedNode = node;
        return node != null;
    }

    /** Reads a touch of the scene view; true when it was part of a gesture on the selected node. */
    public boolean onTouch(MotionEvent event) {
        if (selectedNode == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (event.getPointerCount() >= 2) {
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (action == MotionEvent.ACTION_MOVE && !Float.isNaN(lastTwistAngle)) {
                twistRecognizer.dispatchTwist(angle - lastTwistAngle);
            }
            lastTwistAngle = action == MotionEvent.ACTION_POINTER_UP ? Float.NaN : angle;
            return true;
        }
        lastTwistAngle = Float.NaN;
        if (action == MotionEvent.ACTION_MOVE) {
            dragRecognizer.dispatchDrag(event.getX(), event.getY());
            return true;
        }
        return false;
    }
}
