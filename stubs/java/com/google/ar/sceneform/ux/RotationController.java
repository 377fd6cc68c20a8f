// Part of the Sceneform stand-in (com.google.ar.sceneform.ux, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// RotationController: a twist turns the selected node about the vertical axis.
package com.google.ar.sceneform.ux;

public class RotationController extends BaseTransformationController {
    private float yawDegrees;

    public RotationController(BaseTransformableNode transformableNode, TwistGestureRecognizer gestureRecognizer) {
        super(transformableNode);
        if (gestureRecognizer != null) {
            gestureRecognizer.addOnTwistListener(delta -> {
                if (isTransforming()) {
                    yawDegrees = (yawDegrees + delta) % 360;
                }
            });
        }
    }

    /** How far the node has been turned, in degrees. */
    public float getYawDegrees() {
        return yawDegrees;
    }
}
