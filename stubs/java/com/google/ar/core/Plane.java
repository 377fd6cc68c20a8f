// Stand-in for ARCore's com.google.ar.core.Plane: the stand-in session's floor, a horizontal upward-facing plane
// of extentX x extentZ metres centred on its centre pose.
package com.google.ar.core;

public class Plane {
    public enum Type {
        HORIZONTAL_UPWARD_FACING, HORIZONTAL_DOWNWARD_FACING, VERTICAL
    }

    private final Pose centerPose;
    private final float extentX;
    private final float extentZ;
    TrackingState trackingState = TrackingState.PAUSED;

    Plane(Pose centerPose, float extentX, float extentZ) {
        this.centerPose = centerPose;
        this.extentX = extentX;
        this.extentZ = extentZ;
    }

    public Type getType() {
        return Type.HORIZONTAL_UPWARD_FACING;
    }

    public Pose getCenterPose() {
        return centerPose;
    }

    public float getExtentX() {
        return extentX;
    }

    public float getExtentZ() {
        return extentZ;
    }

    public TrackingState getTrackingState() {
        return trackingState;
    }

    public boolean isPoseInPolygon(Pose pose) {
        return Math.abs(pose.tx() - centerPose.tx()) <= extentX / 2 && Math.abs(pose.tz() - centerPose.tz()) <= extentZ / 2;
    }
}
