// Stand-in for Filament's com.google.android.filament.Engine (the renderer behind Sceneform; not served by any
// registry): the handle the app passes when it builds a ColorGrading.
package com.google.android.filament;

public class Engine {
    public static Engine create() {
        return new Engine();
    }
}
