// Part of the Sceneform stand-in (com.google.ar.sceneform, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// RenderableInstance: a renderable shown by one node; animate() plays its animations (one second a loop).
package com.google.ar.sceneform.rendering;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import com.google.ar.sceneform.Node;

public class RenderableInstance {
    private final Node node;
    private final Renderable renderable;
    private float animationTime;

    public RenderableInstance(Node node, Renderable renderable) {
        this.node = node;
        this.renderable = renderable;
    }

    public Node getNode() {
        return node;
    }

    public Renderable getRenderable() {
        return renderable;
    }

    public float getAnimationTime() {
        return animationTime;
    }

    public void setAnimationTime(float animationTime) {
        this.animationTime = animationTime;
    }

    public ObjectAnimator animate(boolean repeat) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "animationTime", 0f, 1f);
        animator.setDuration(renderable.getAnimationCount() > 0 ? 1000 : 0);
        if (repeat && renderable.getAnimationCount() > 0) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        return animator;
    }
}
