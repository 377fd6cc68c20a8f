// Part of the Sceneform stand-in (com.google.ar.sceneform.ux, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// InstructionsController: the hints laid over the AR view (type 0: scan for a plane, 1: augmented image). A hint
// that is enabled and set visible is created by onCreateView(type) the first time and shown; hiding hides it.
package com.google.ar.sceneform.ux;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class InstructionsController {
    public static final int TYPE_PLANE_DISCOVERY = 0;
    public static final int TYPE_AUGMENTED_IMAGE_SCAN = 1;

    protected LayoutInflater inflater;
    protected FrameLayout container;
    private final SparseBooleanArray enabled = new SparseBooleanArray();
    private final SparseBooleanArray visible = new SparseBooleanArray();
    private final SparseArray<View> views = new SparseArray<>();

    public InstructionsController(LayoutInflater inflater, FrameLayout container) {
        this.inflater = inflater;
        this.container = container;
    }

    protected View onCreateView(int type) {
        TextView hint = new TextView(container.getContext());
        hint.setText(type == TYPE_AUGMENTED_IMAGE_SCAN ? "Point the camera at the image" : "Move the phone to find a surface");
        hint.setTextColor(0xFFFFFFFF);
        hint.setGravity(Gravity.CENTER);
        container.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return hint;
    }

    public boolean isEnabled(int type) {
        return enabled.get(type, false);
    }

    public void setEnabled(int type, boolean isEnabled) {
        enabled.put(type, isEnabled);
        update(type);
    }

    public boolean isVisible(int type) {
        return visible.get(type, false);
    }

    public void setVisible(int type, boolean isVisible) {
        visible.put(type, isVisible);
        update(type);
    }

    private void update(int type) {
        boolean show = isEnabled(type) && isVisible(type);
        View view = views.get(type);
        if (view == null && show) {
            view = onCreateView(type);
            views.put(type, view);
            if (view.getParent() == null) {
                container.addView(view);
            }
        }
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
