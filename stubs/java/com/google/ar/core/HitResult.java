// Stand-in for ARCore's com.google.ar.core.HitResult: where a screen ray met a tracked plane.
package com.google.ar.core;

public class HitResult {
    private final Pose hitPose;
    private final float distance;
    private final Plane trackable;

    HitResult(Pose hitPose, float distance, Plane trackable) {
        this.hitPose = hitPose;
        this.distance = distance;
        this.trackable = trackable;
    }

    public Pose getHitPose() {
        return hitPose;
    }

    public float getDistance() {
        return distance;
    }

    public Plane getTrackable() {
        return trackable;
    }

    /**
     * Gives an anchor fixed at the hit pose; in ARCore, the anchor is attached to the hit
     * trackable and the session keeps tracking it.
     */
    public Anchor createAnchor() {
        return new Anchor(hitPose);
    }
}
