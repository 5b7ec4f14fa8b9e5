/*
 * Jogs one joint in one direction while a control is held: perform starts the rotation and stop
 * calls jointStop on the model.
 */
package com.ur.polyscope.move;

import com.ur.swing.WhilePressed;

public class RotateWhilePressed implements WhilePressed {

  private final MoveTabRobotModel robotModel;
  private final int joint;
  private final int direction;

  RotateWhilePressed(final MoveTabRobotModel robotModel, final int joint,
      final int direction) {
    this.robotModel = robotModel;
    this.joint = joint;
    this.direction = direction;
  }

  @Override
  public void perform() {
    // If the running-robot check fails, perform returns at once, so no program is stopped and no
    // joint moves.
    if (!robotModel.runningRobotRequirement().checkAndInformBadState()) {
        return;
    }
    
    // Any running program is stopped before the rotation command is sent.
    robotModel.stopProgramBeforeMove();
    robotModel.jointRotate(joint, direction);
  }

  @Override
  public void stop() {
    robotModel.jointStop();
  }
}
