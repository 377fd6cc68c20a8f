// Part of the Sceneform stand-in (com.google.ar.sceneform, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// IEngine: the rendering engine, giving the Filament engine.
package com.google.ar.sceneform.rendering;

import com.google.android.filament.Engine;

public interface IEngine {
    Engine getFilamentEngine();
}
