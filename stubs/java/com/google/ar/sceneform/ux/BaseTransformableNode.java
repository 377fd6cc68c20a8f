// Part of the Sceneform stand-in (com.google.ar.sceneform.ux, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// BaseTransformableNode: a node that its controllers move and turn while it is selected.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.Node;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTransformableNode extends Node {
    private final TransformationSystem transformationSystem;
    private final List<BaseTransformationController> controllers = new ArrayList<>();

    public BaseTransformableNode(TransformationSystem transformationSystem) {
        this.transformationSystem = transformationSystem;
    }

    public TransformationSystem getTransformationSystem() {
        return transformationSystem;
    }

    public void addTransformationController(BaseTransformationController controller) {
        controllers.add(controller);
    }

    public void removeTransformationController(BaseTransformationController controller) {
        controllers.remove(controller);
    }

    public boolean isSelected() {
        return transformationSystem != null && transformationSystem.getSelectedNode() == this;
    }

    public boolean select() {
        return transformationSystem != null && transformationSystem.selectNode(this);
    }
}
