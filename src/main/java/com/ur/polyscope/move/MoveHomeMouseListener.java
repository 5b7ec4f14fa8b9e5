/*
 * Handles the Home button. When the running-robot check passes, it stacks the current card and
 * switches to the AutoMoveTab card with a fixed home joint vector. When the check fails, nothing
 * is navigated.
 */
package com.ur.polyscope.move;

import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.move.automove.AutoMoveTab;
import com.ur.polyscope.viewfacade.monitor.RunningRobotRequirement;
import com.ur.swing.CardPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MoveHomeMouseListener implements ActionListener {
  private final RunningRobotRequirement runningRobotRequirement;
  private final CardPanel cardPanel;

  MoveHomeMouseListener(RunningRobotRequirement runningRobotRequirement, CardPanel cardPanel) {
    this.runningRobotRequirement = runningRobotRequirement;
    this.cardPanel = cardPanel;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    // Navigation happens only when the check returns true.
    if(runningRobotRequirement.checkAndInformBadState()) {
      // Joints from base to wrist 3, in radians: 0, -90°, 0, -90°, 0, 0.
      JointPositionVector jpv = new JointPositionVector(0, -Math.PI*0.5, 0, -Math.PI*0.5, 0, 0);
      cardPanel.stackCurrentCardAndSwitchTo(
              AutoMoveTab.class,
              jpv);
    }
  }
}
