// Part of the Sceneform stand-in (com.google.ar.sceneform, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// Renderable: something a node can show.
package com.google.ar.sceneform.rendering;

public abstract class Renderable {
    /** Number of animations the model carries. */
    public int getAnimationCount() {
        return 0;
    }
}
