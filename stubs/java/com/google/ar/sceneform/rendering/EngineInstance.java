// Part of the Sceneform stand-in (com.google.ar.sceneform, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// EngineInstance: the one rendering engine of the process.
package com.google.ar.sceneform.rendering;

import com.google.android.filament.Engine;

public final class EngineInstance {
    private static IEngine engine;

    private EngineInstance() {
    }

    public static synchronized IEngine getEngine() {
        if (engine == null) {
            final Engine filamentEngine = Engine.create();
            engine = () -> filamentEngine;
        }
        return engine;
    }
}
