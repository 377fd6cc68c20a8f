// Part of the Sceneform stand-in (com.google.ar.sceneform, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// Renderer: a scene view's renderer, with the Filament view the app tunes.
package com.google.ar.sceneform.rendering;

import com.google.android.filament.View;

public class Renderer {
    private final View filamentView = new View();

    public View getFilamentView() {
        return filamentView;
    }
}
