// Stand-in for ARCore's com.google.ar.core.Session (ARCore needs a real device; see ArCoreApk). The stand-in
// device looks at a floor 1.2 m below the camera: after PLANE_DETECTION_FRAMES updates the floor plane is
// tracked, and hitTest() casts a ray from a screen point (60 degree vertical field of view) onto it. Depth is not
// supported (no depth sensor).
package com.google.ar.core;

import android.content.Context;

import com.google.ar.core.exceptions.UnavailableApkTooOldException;
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableSdkTooOldException;

import java.util.ArrayList;
import java.util.List;

public class Session {
    public static final int PLANE_DETECTION_FRAMES = 30;
    private static final float FLOOR_Y = -1.2f;
    private static final double HALF_FOV_TAN = Math.tan(Math.toRadians(30));

    private final Plane floor = new Plane(Pose.makeTranslation(0, FLOOR_Y, -2f), 6f, 6f);
    private Config config;
    private long frames;
    private boolean paused = true;

    public Session(Context context) throws UnavailableArcoreNotInstalledException, UnavailableApkTooOldException,
            UnavailableSdkTooOldException, UnavailableDeviceNotCompatibleException {
        if (!ArCoreApk.getInstance().checkAvailability(context).isSupported()) {
            throw new UnavailableDeviceNotCompatibleException("This device does not support AR");
        }
        config = new Config(this);
    }

    public boolean isDepthModeSupported(Config.DepthMode mode) {
        return mode == Config.DepthMode.DISABLED;
    }

    public void configure(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void close() {
        paused = true;
    }

    /** One camera frame: the floor becomes tracked after enough frames while resumed. */
    public void update() {
        if (paused) {
            return;
        }
        frames++;
        if (frames >= PLANE_DETECTION_FRAMES && config.getPlaneFindingMode() != Config.PlaneFindingMode.DISABLED) {
            floor.trackingState = TrackingState.TRACKING;
        }
    }

    public List<Plane> getAllPlanes() {
        List<Plane> planes = new ArrayList<>();
        if (floor.getTrackingState() == TrackingState.TRACKING) {
            planes.add(floor);
        }
        return planes;
    }

    /** Hits of the ray through screen point (x, y) of a width x height view with the tracked planes. */
    public List<HitResult> hitTest(float x, float y, int width, int height) {
        List<HitResult> hits = new ArrayList<>();
        if (floor.getTrackingState() != TrackingState.TRACKING || width <= 0 || height <= 0) {
            return hits;
        }
        double aspect = width / (double) height;
        double dx = (x / width * 2 - 1) * HALF_FOV_TAN * aspect;
        double dy = -(y / height * 2 - 1) * HALF_FOV_TAN;
        double dz = -1;
        if (dy >= 0) {
            return hits;
        }
        double t = FLOOR_Y / dy;
        Pose pose = Pose.makeTranslation((float) (dx * t), FLOOR_Y, (float) (dz * t));
        if (floor.isPoseInPolygon(pose)) {
            float distance = (float) (t * Math.sqrt(dx * dx + dy * dy + dz * dz));
            hits.add(new HitResult(pose, distance, floor));
        }
        return hits;
    }
}
