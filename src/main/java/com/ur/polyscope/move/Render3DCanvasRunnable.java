/*
 * Runs as the canvas's repeating render step. When a new RobotState snapshot appears, it pushes
 * the joint angles and tool pose into the canvas and the jogged feature. It then moves the camera
 * one step according to the model's view behaviour. Camera steps therefore happen only when new
 * state arrives, not on every call.
 */
package com.ur.polyscope.move;

import com.ur.monitor.RobotState;
import com.ur.util.logging.Log;

public final class Render3DCanvasRunnable implements Runnable {
    /**
     * Step for zooming and for left/right panning; vertical panning uses 0.025 instead, half this
     * value.
     */
    private static final double CAMERA_STEP_DISTANCE = 0.05;

    private final MoveTabRobotView robot3D;
    private final MoveTabRobotModel robotModel;

    private RobotState lastRS = null;

    Render3DCanvasRunnable(MoveTabRobotModel robotModel, MoveTabRobotView robotView) {
        this.robotModel = robotModel;
        this.robot3D = robotView;
    }

    @Override
    public void run() {
        RobotState rs = RobotState.getLatestRobotState();
        // Identity comparison: the same snapshot object means nothing changed, so neither the
        // robot nor the camera is updated. lastRS starts as null, so the first call proceeds.
        if (rs == lastRS) {
            return;
        }
        lastRS = rs;

        robot3D.getRobotCanvas3D().setJointAngleVector(rs.jointPosition);
        robot3D.getRobotCanvas3D().updateTCP(rs.tool);
        // The model's jogged feature must be set before this runs, since it is dereferenced here
        // and by every camera step below.
        robotModel.getJoggableGeomFeature().setTransformAccordingToRobotState(rs.tool);

        // moveView's first component zooms (negative in, positive out), the second pans left/right
        // and the third up/down; e.g. ZOOMING_IN moves by (-0.05, 0, 0).
        switch (robotModel.getViewBehavior()) {
            case NONE:
                break;
            case ZOOMING_IN:
                robotModel.getJoggableGeomFeature().moveView(-CAMERA_STEP_DISTANCE, 0, 0);
                break;
            case ZOOMING_OUT:
                robotModel.getJoggableGeomFeature().moveView(CAMERA_STEP_DISTANCE, 0, 0);
                break;
            case PANNING_LEFT:
                robotModel.getJoggableGeomFeature().moveView(0, -CAMERA_STEP_DISTANCE, 0);
                break;
            case PANNING_RIGHT:
                robotModel.getJoggableGeomFeature().moveView(0, CAMERA_STEP_DISTANCE, 0);
                break;
            case PANNING_UP:
                robotModel.getJoggableGeomFeature().moveView(0, 0, 0.025);
                break;
            case PANNING_DOWN:
                robotModel.getJoggableGeomFeature().moveView(0, 0, -0.025);
                break;
            default:
                // An unhandled behaviour is logged once per new snapshot and leaves the camera
                // unchanged.
                Log.warning("Value of viewBehavior = " + robotModel.getViewBehavior() + " not supported");
        }
    }

}
