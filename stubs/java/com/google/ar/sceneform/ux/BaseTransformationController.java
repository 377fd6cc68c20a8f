// Part of the Sceneform stand-in (com.google.ar.sceneform.ux, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// BaseTransformationController: changes its node from a gesture while the node is selected.
package com.google.ar.sceneform.ux;

public abstract class BaseTransformationController {
    private final BaseTransformableNode transformableNode;
    private boolean enabled = true;

    protected BaseTransformationController(BaseTransformableNode transformableNode) {
        this.transformableNode = transformableNode;
    }

    public BaseTransformableNode getTransformableNode() {
        return transformableNode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected boolean isTransforming() {
        return enabled && transformableNode.isSelected();
    }
}
