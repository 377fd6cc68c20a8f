// Part of the Sceneform stand-in (com.google.ar.sceneform, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// Camera: the scene's camera node (always the scene's first child).
package com.google.ar.sceneform;

public class Camera extends Node {
    Camera() {
        setName("Camera");
    }
}
