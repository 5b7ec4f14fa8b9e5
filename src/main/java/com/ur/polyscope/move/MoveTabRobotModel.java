/*
 * Holds the move tab's shared UI state and sends jog and stop commands to the controller. The
 * state covers the camera view behaviour, the motion behaviour, a shadow joint vector, the feature
 * being jogged and the displayed TCP. Views, mouse listeners and canvas runnables read and write
 * these fields through plain getters and setters, with no synchronization. jointRotate sends a
 * single-joint speed command and marks the model JOINT_MOVING. linearStop and jointStop send stop
 * commands and reset it to NO_MOVING. moveBehavior therefore records the last command attempted,
 * even when sending it threw and was only logged.
 */
package com.ur.polyscope.move;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.move.viewfacade.MoveTCP;
import com.ur.polyscope.viewfacade.configuration.JointConfigurationSettings;
import com.ur.polyscope.viewfacade.monitor.RunningRobotRequirement;
import com.ur.polyscope.viewfacade.program.ProgramUiControl;
import com.ur.polyscope.visualizer.camera.ViewBehavior;
import com.ur.polyscope.visualizer.camera.ViewBehaviorHolder;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.util.logging.Log;

import javax.inject.Inject;

public class MoveTabRobotModel implements ViewBehaviorHolder {
    private ViewBehavior viewBehavior = ViewBehavior.NONE;
    private MoveBehavior moveBehavior = MoveBehavior.NO_MOVING;

    private boolean joggableFeatureWithTransitionEnabled = false;

    private JointPositionVector shadow;
    private ViewableGeomFeature joggableGeomFeature;
    private MoveTCP displayedTCP;

    private final RunningRobotRequirement runningRobotRequirement;
    private final JointConfigurationSettings configuration;
    private final ProgramUiControl programUiControl;

    /**
     * Passed as the last argument of every speed-joint command sent by jointRotate.
     */
    private static final double MIN_TIME = 100.0;

    @Inject
    public MoveTabRobotModel(RunningRobotRequirement runningRobotRequirement, JointConfigurationSettings configuration, ProgramUiControl programUiControl) {
        this.runningRobotRequirement = runningRobotRequirement;
        this.configuration = configuration;
        this.programUiControl = programUiControl;
    }


    public void setViewBehavior(ViewBehavior viewBehavior) {
        this.viewBehavior = viewBehavior;
    }

    public ViewBehavior getViewBehavior() {
        return viewBehavior;
    }

    public MoveBehavior getMoveBehavior() {
        return moveBehavior;
    }

    public void setMoveBehavior(MoveBehavior moveBehavior) {
        this.moveBehavior = moveBehavior;
    }

    public boolean isJoggableFeatureWithTransitionEnabled() {
        return joggableFeatureWithTransitionEnabled;
    }

    public void setJoggableFeatureWithTransitionEnabled(boolean joggableFeatureWithTransitionEnabled) {
        this.joggableFeatureWithTransitionEnabled = joggableFeatureWithTransitionEnabled;
    }

    public void setShadow(JointPositionVector shadow) {
        this.shadow = shadow;
    }

    public JointPositionVector getShadow() {
        return shadow;
    }

    public ViewableGeomFeature getJoggableGeomFeature() {
        return joggableGeomFeature;
    }

    public void setJoggableGeomFeature(ViewableGeomFeature joggableGeomFeature) {
        this.joggableGeomFeature = joggableGeomFeature;
    }

    public MoveTCP getDisplayedTCP() {
        return displayedTCP;
    }

    public void setDisplayedTCP(MoveTCP displayedTCP) {
        this.displayedTCP = displayedTCP;
    }

    public void jointRotate(final int joint, final int dir) {
        // Scales 0.2 by this joint's share of the largest joint max speed, so the fastest joints
        // get 0.2 and slower joints proportionally less; e.g. max speeds {3.14, 3.14, 3.14, 6.28,
        // 6.28, 6.28} give joint 0 a speed of 0.2 * 3.14 / 6.28 = 0.1.
        double speed = 0.200 * (configuration.getJointMaxSpeed()[joint] / getMaxValue(configuration.getJointMaxSpeed()));
        // Six entries, one per joint; joint must be 0 to 5 or the index throws outside the try
        // block. All other joints are commanded to zero speed.
        double[] jointSpeed = {0, 0, 0, 0, 0, 0};
        // dir multiplies the speed, so its sign picks the rotation direction and its size scales
        // the speed.
        jointSpeed[joint] = speed * dir;
        try {
            // A failed send is logged and swallowed, so callers never see the exception.
            ControllerSocketSender.sendSpeedJoint(jointSpeed, 1.5, MIN_TIME);
        } catch (Exception ex) {
            Log.error("MoveTab.jointRotate() Error: ", ex);
        }
        // Set after the try, so the model reports JOINT_MOVING even when the send failed.
        moveBehavior = MoveBehavior.JOINT_MOVING;
    }

    /**
     * Given an array of double values, returns greatest value inside the array.
     *
     * @param testValues: Array containing values to be compared to find the highest.
     * @return Highest value.
     */
    private static double getMaxValue(double[] testValues) {
        // A null or empty array yields 0 after logging instead of throwing.
        if (testValues == null || testValues.length == 0) {
            Log.error("Array argument was either null or empty, returning 0.0");
            return 0;
        }
        // Seeding with the first element rather than 0 keeps the result correct when every value
        // is negative.
        double maxVal = testValues[0];
        for (double testValue : testValues) {
            if (testValue > maxVal)
                maxVal = testValue;
        }
        return maxVal;
    }

    /**
     * Stops linear motion, with a deceleration scaled by the current speed fraction.
     */
    public void linearStop()
    {
        try {
            // The divisor is speedFraction squared, or 5.0 when it is exactly zero; e.g.
            // speedFraction 0.5 gives 1.5 / 0.25 = 6.0, 1.0 gives 1.5, and 0 gives 1.5 / 5.0 =
            // 0.3.
            ControllerSocketSender.sendStopLinear(1.5 / ensureNotZeroSquare(RobotState.getLatestRobotState().speedFraction, 5.0));
        } catch (Exception ex) {
            Log.error("MoveTab.linearStop() Error: ", ex);
        }
        moveBehavior = MoveBehavior.NO_MOVING;
    }

    private double ensureNotZeroSquare(double speedFraction, double defaultValue) {
        // The exact comparison with 0.0 guards only the division by zero; any other value,
        // including a negative one, is squared to a positive divisor.
        return speedFraction == 0.0 ? defaultValue : Math.pow(speedFraction, 2.0);
    }

    /**
     * Stops joint motion, with a deceleration scaled by the current speed fraction.
     */
    public void jointStop()
    {
        try {
            // Same scaling as linearStop but with a zero fallback of 180.0, so a zero speed
            // fraction gives 1.5 / 180 ≈ 0.0083, while 0.5 gives 6.0.
            ControllerSocketSender.sendStopJoint(1.5 / ensureNotZeroSquare(RobotState.getLatestRobotState().speedFraction, 180.0));
        } catch (Exception ex) {
            Log.error("MoveTab.jointStop() Error: ", ex);
        }
        // Reset even if the stop command failed to send.
        moveBehavior = MoveBehavior.NO_MOVING;
    }

    public RunningRobotRequirement runningRobotRequirement() {
        return runningRobotRequirement;
    }

    /**
     * Package-private; delegates stopping the program to the injected ProgramUiControl.
     */
    void stopProgramBeforeMove() {
        programUiControl.stopProgram();
    }
}
