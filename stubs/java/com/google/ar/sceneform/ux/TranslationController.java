// Part of the Sceneform stand-in (com.google.ar.sceneform.ux, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// TranslationController: a drag moves the selected node to where the finger meets the tracked plane.
package com.google.ar.sceneform.ux;

import com.google.ar.core.HitResult;
import com.google.ar.core.Pose;
import com.google.ar.sceneform.ArSceneView;
import com.google.ar.sceneform.Scene;
import com.google.ar.sceneform.SceneView;
import com.google.ar.sceneform.math.Vector3;

import java.util.List;

public class TranslationController extends BaseTransformationController {
    public TranslationController(BaseTransformableNode transformableNode, DragGestureRecognizer gestureRecognizer) {
        super(transformableNode);
        if (gestureRecognizer != null) {
            gestureRecognizer.addOnDragListener(this::onDrag);
        }
    }

    private void onDrag(float x, float y) {
        if (!isTransforming()) {
            return;
        }
        Scene scene = getTransformableNode().getScene();
        SceneView view = scene == null ? null : scene.getView();
        if (!(view instanceof ArSceneView) || ((ArSceneView) view).getSession() == null) {
            return;
        }
        List<HitResult> hits = ((ArSceneView) view).getSession().hitTest(x, y, view.getWidth(), view.getHeight());
        if (!hits.isEmpty()) {
            Pose pose = hits.get(0).getHitPose();
            getTransformableNode().setWorldPosition(new Vector3(pose.tx(), pose.ty(), pose.tz()));
            view.invalidate();
        }
    }
}
