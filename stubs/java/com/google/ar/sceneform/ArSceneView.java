// Part of the Sceneform stand-in (com.google.ar.sceneform, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// ArSceneView: the SceneView of an ARCore session; each frame updates the session, and it draws a camera-like
// backdrop, the tracked floor as a dot grid and each anchored model as a marker.
package com.google.ar.sceneform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.google.ar.core.Plane;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingState;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderer;

public class ArSceneView extends SceneView {
    private static final double HALF_FOV_TAN = Math.tan(Math.toRadians(30));

    private Session session;
    private final Renderer renderer = new Renderer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ArSceneView(Context context) {
        super(context);
    }

    public ArSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public boolean hasTrackedPlane() {
        if (session == null) {
            return false;
        }
        for (Plane plane : session.getAllPlanes()) {
            if (plane.getTrackingState() == TrackingState.TRACKING) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void resume() {
        if (session != null) {
            session.resume();
        }
        super.resume();
    }

    @Override
    public void pause() {
        super.pause();
        if (session != null) {
            session.pause();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (session != null) {
            session.close();
        }
    }

    @Override
    protected void onFrame(FrameTime frameTime) {
        if (session != null) {
            session.update();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(48, 52, 56));
        if (hasTrackedPlane()) {
            paint.setColor(Color.argb(160, 255, 255, 255));
            for (float x = -3; x <= 3; x += 0.25f) {
                for (float z = -5; z <= 1; z += 0.25f) {
                    float[] p = project(new Vector3(x, -1.2f, z));
                    if (p != null) {
                        canvas.drawCircle(p[0], p[1], 2, paint);
                    }
                }
            }
        }
        paint.setColor(Color.rgb(255, 171, 0));
        for (Node node : getScene().getChildren()) {
            drawNode(canvas, node);
        }
    }

    private void drawNode(Canvas canvas, Node node) {
        if (!node.isEnabled()) {
            return;
        }
        if (node.getRenderable() != null) {
            float[] p = project(node.getWorldPosition());
            if (p != null) {
                canvas.drawCircle(p[0], p[1], Math.max(8, getWidth() / 20f), paint);
            }
        }
        for (Node child : node.getChildren()) {
            drawNode(canvas, child);
        }
    }

    /** Screen point of a world point in front of the camera, or null. */
    private float[] project(Vector3 point) {
        if (point.z >= -0.01f || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        double aspect = getWidth() / (double) getHeight();
        double nx = point.x / -point.z / (HALF_FOV_TAN * aspect);
        double ny = point.y / -point.z / HALF_FOV_TAN;
        return new float[]{(float) ((nx + 1) / 2 * getWidth()), (float) ((1 - ny) / 2 * getHeight())};
    }
}
