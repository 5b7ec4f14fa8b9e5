/*
 * A Runnable that refreshes the 3D view. It clears the program visualization, hands it back to the
 * joggable feature, and syncs the shadow robot with the model's shadow.
 */
package com.ur.polyscope.move;

public final class Update3DCanvasRunnable implements Runnable {
  private final MoveTabRobotView robot3D;
  private final MoveTabRobotModel robotModel;

  Update3DCanvasRunnable(final MoveTabRobotModel robotModel, final MoveTabRobotView robot3D) {
    this.robot3D = robot3D;
    this.robotModel = robotModel;
  }

  @Override
  public void run() {
    robot3D.getProgramVisualization().clearVisualization();
    robotModel.getJoggableGeomFeature().setProgramVisualization(robot3D.getProgramVisualization());
    robotModel.getJoggableGeomFeature().applyShowAxesChoice(robot3D.getProgramVisualization());
    // Joint angles are set only when a shadow exists. The next line attaches the shadow robot
    // exactly when one exists and detaches it otherwise.
    if (robotModel.getShadow() != null) {
      robot3D.getRobotCanvas3D().setShadowRobotJointAngleVector(robotModel.getShadow());
    }
    robot3D.getRobotCanvas3D().setShadowRobotAttached(robotModel.getShadow() != null);
  }
}
