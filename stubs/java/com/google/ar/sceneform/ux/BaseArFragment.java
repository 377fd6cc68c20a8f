// Part of the Sceneform stand-in (com.google.ar.sceneform.ux, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// BaseArFragment: the AR screen. Its view is an ArSceneView in a frame with the instruction hints. When the view
// is created it opens the (stand-in) ARCore session, lets the listener configure it, and runs the scene while
// resumed; a session that can't be had goes to onArUnavailableException and the unavailable listener. A tap on
// the view that meets a tracked plane goes to the tap listener with the hit, the plane and the touch; other
// touches drive the transformation gestures. While no plane is tracked the plane hint shows.
package com.google.ar.sceneform.ux;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.ar.core.Config;
import com.google.ar.core.HitResult;
import com.google.ar.core.Plane;
import com.google.ar.core.Session;
import com.google.ar.core.exceptions.UnavailableException;
import com.google.ar.sceneform.ArSceneView;
import com.google.ar.sceneform.FrameTime;
import com.google.ar.sceneform.Scene;

import java.util.List;

public abstract class BaseArFragment extends Fragment implements Scene.OnUpdateListener {

    public interface OnSessionConfigurationListener {
        void onSessionConfiguration(Session session, Config config);
    }

    public interface OnTapArPlaneListener {
        void onTapPlane(HitResult hitResult, Plane plane, MotionEvent motionEvent);
    }

    public interface OnArUnavailableListener {
        void onArUnavailableException(UnavailableException sessionException);
    }

    protected InstructionsController instructionsController;
    private ArSceneView arSceneView;
    private TransformationSystem transformationSystem;
    private OnSessionConfigurationListener onSessionConfigurationListener;
    private OnTapArPlaneListener onTapArPlaneListener;
    private OnArUnavailableListener onArUnavailableListener;
    private float downX;
    private float downY;
    private long downTime;

    public ArSceneView getArSceneView() {
        return arSceneView;
    }

    public TransformationSystem getTransformationSystem() {
        return transformationSystem;
    }

    public InstructionsController getInstructionsController() {
        return instructionsController;
    }

    public void setInstructionsController(InstructionsController instructionsController) {
        this.instructionsController = instructionsController;
    }

    public void setOnSessionConfigurationListener(OnSessionConfigurationListener listener) {
        onSessionConfigurationListener = listener;
    }

    public void setOnTapArPlaneListener(OnTapArPlaneListener listener) {
        onTapArPlaneListener = listener;
    }

    public void setOnArUnavailableListener(OnArUnavailableListener listener) {
        onArUnavailableListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        arSceneView = new ArSceneView(inflater.getContext());
        frameLayout.addView(arSceneView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        transformationSystem = new TransformationSystem();
        instructionsController = new InstructionsController(inflater, frameLayout);
        instructionsController.setEnabled(InstructionsController.TYPE_PLANE_DISCOVERY, true);
        arSceneView.setOnTouchListener((v, event) -> onSceneTouch(event));
        return frameLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            Session session = new Session(requireContext());
            Config config = new Config(session);
            if (onSessionConfigurationListener != null) {
                onSessionConfigurationListener.onSessionConfiguration(session, config);
            }
            session.configure(config);
            arSceneView.setSession(session);
        } catch (UnavailableException e) {
            onArUnavailableException(e);
            return;
        }
        arSceneView.getScene().addOnUpdateListener(this);
        onArSceneViewCreated(arSceneView);
    }

    /** The view and its session are ready. */
    protected void onArSceneViewCreated(ArSceneView arSceneView) {
    }

    /** As the library: the listener set with setOnArUnavailableListener handles it, else a toast. */
    protected void onArUnavailableException(UnavailableException sessionException) {
        if (onArUnavailableListener != null) {
            onArUnavailableListener.onArUnavailableException(sessionException);
            return;
        }
        Toast.makeText(requireActivity(), "AR is not available: " + sessionException.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUpdate(FrameTime frameTime) {
        if (instructionsController != null) {
            boolean show = !arSceneView.hasTrackedPlane();
            if (instructionsController.isVisible(InstructionsController.TYPE_PLANE_DISCOVERY) != show) {
                instructionsController.setVisible(InstructionsController.TYPE_PLANE_DISCOVERY, show);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (arSceneView != null && arSceneView.getSession() != null) {
            arSceneView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (arSceneView != null) {
            arSceneView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (arSceneView != null) {
            arSceneView.destroy();
        }
    }

    private boolean onSceneTouch(MotionEvent event) {
        if (transformationSystem.onTouch(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(requireContext()).getScaledTouchSlop();
                boolean tap = Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop
                        && event.getEventTime() - downTime <= ViewConfiguration.getLongPressTimeout();
                if (tap) {
                    onTap(event);
                }
                return true;
            default:
                return true;
        }
    }

    private void onTap(MotionEvent event) {
        Session session = arSceneView.getSession();
        if (session == null || onTapArPlaneListener == null) {
            return;
        }
        List<HitResult> hits = session.hitTest(event.getX(), event.getY(), arSceneView.getWidth(), arSceneView.getHeight());
        if (!hits.isEmpty()) {
            HitResult hit = hits.get(0);
            onTapArPlaneListener.onTapPlane(hit, hit.getTrackable(), event);
        }
    }
}
