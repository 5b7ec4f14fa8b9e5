package com.ur.polyscope.move.automove;

import com.ur.monitor.model.JointPositionVector;

/**
 * Interface an object that auto move the robot uses to ask the caller to move
 * the robot.
 *
 */
public interface NeedToAutoMoveRobot {

    /**
     * Asks the caller to move the robot to the target and returns the result.
     */
    public AutoMoveActionResult moveTo(JointPositionVector target);
}
