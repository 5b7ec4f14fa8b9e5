/*
 * A Runnable that first applies the model's transition setting to the 3D canvas. It then
 * re-registers the joggable feature with the canvas and rebuilds the program visualization for it.
 */
package com.ur.polyscope.move;

public class UpdateFeatureRunnable implements Runnable {

  private final MoveTabRobotModel robotModel;
  private final MoveTabRobotView robotView;

  UpdateFeatureRunnable(final MoveTabRobotModel robotModel, final MoveTabRobotView robotView) {
    this.robotModel = robotModel;
    this.robotView = robotView;
  }

  @Override
  public void run() {
    robotView.getRobotCanvas3D().setTransitionEnabled(robotModel.isJoggableFeatureWithTransitionEnabled());
    // The same feature is unset and then set again, which re-registers it with the canvas. The
    // unset is skipped when the model has no feature.
    if (robotModel.getJoggableGeomFeature() != null) {
      robotView.getRobotCanvas3D().unsetViewableGeomFeature(robotModel.getJoggableGeomFeature());
    }
    robotView.getRobotCanvas3D().setViewableGeomFeature(robotModel.getJoggableGeomFeature());
    // The visualization is cleared before it is handed back to the feature and the show-axes
    // choice is applied to it.
    robotView.getProgramVisualization().clearVisualization();
    robotModel.getJoggableGeomFeature().setProgramVisualization(robotView.getProgramVisualization());
    robotModel.getJoggableGeomFeature().applyShowAxesChoice(robotView.getProgramVisualization());
  }
}
