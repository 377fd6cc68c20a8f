// Part of the Sceneform stand-in (com.google.ar.sceneform, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// Node: an object of the scene, placed relative to its parent, showing a renderable when enabled.
package com.google.ar.sceneform;

import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;
import com.google.ar.sceneform.rendering.RenderableInstance;

public class Node extends NodeParent {
    private NodeParent parent;
    private Vector3 localPosition = new Vector3();
    private Renderable renderable;
    private RenderableInstance renderableInstance;
    private boolean enabled = true;
    private String name;

    public NodeParent getParent() {
        return parent;
    }

    public void setParent(NodeParent newParent) {
        if (newParent == parent) {
            return;
        }
        if (parent != null) {
            parent.detach(this);
        }
        parent = newParent;
        if (newParent != null) {
            newParent.attach(this);
        }
    }

    public Scene getScene() {
        NodeParent p = parent;
        while (p instanceof Node) {
            p = ((Node) p).parent;
        }
        return p instanceof Scene ? (Scene) p : null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isActive() {
        return enabled && getScene() != null && (!(parent instanceof Node) || ((Node) parent).isActive());
    }

    public Vector3 getLocalPosition() {
        return new Vector3(localPosition);
    }

    public void setLocalPosition(Vector3 position) {
        localPosition = new Vector3(position);
    }

    /** Position in the world: the parents' positions added up. */
    public Vector3 getWorldPosition() {
        Vector3 base = parent instanceof Node ? ((Node) parent).getWorldPosition() : Vector3.zero();
        return Vector3.add(base, localPosition);
    }

    public void setWorldPosition(Vector3 position) {
        Vector3 base = parent instanceof Node ? ((Node) parent).getWorldPosition() : Vector3.zero();
        localPosition = Vector3.subtract(position, base);
    }

    public Renderable getRenderable() {
        return renderable;
    }

    public RenderableInstance setRenderable(Renderable renderable) {
        this.renderable = renderable;
        renderableInstance = renderable == null ? null : new RenderableInstance(this, renderable);
        return renderableInstance;
    }

    public RenderableInstance getRenderableInstance() {
        return renderableInstance;
    }
}
