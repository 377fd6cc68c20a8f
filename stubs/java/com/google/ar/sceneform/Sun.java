// Part of the Sceneform stand-in (com.google.ar.sceneform, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// Sun: the scene's light node (always the scene's second child).
package com.google.ar.sceneform;

public class Sun extends Node {
    Sun() {
        setName("Sun");
    }
}
