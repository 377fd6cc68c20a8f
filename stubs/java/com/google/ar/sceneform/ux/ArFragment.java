// Part of the Sceneform stand-in (com.google.ar.sceneform.ux, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// ArFragment: the AR screen that tells its view-created listener when its scene view and session are ready.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.ArSceneView;

public class ArFragment extends BaseArFragment {
    public interface OnViewCreatedListener {
        void onViewCreated(ArFragment arFragment, ArSceneView arSceneView);
    }

    private OnViewCreatedListener onViewCreatedListener;

    public void setOnViewCreatedListener(OnViewCreatedListener listener) {
        onViewCreatedListener = listener;
    }

    @Override
    protected void onArSceneViewCreated(ArSceneView arSceneView) {
        if (onViewCreatedListener != null) {
            onViewCreatedListener.onViewCreated(this, arSceneView);
        }
    }
}
