/*
 * Builds one joint's row: left and right arrow icons, a name label, a read-only angle field, a
 * degree unit label, a position indicator below them and a revolution label at the bottom.
 * Pressing an arrow rotates that joint in the negative or positive direction for as long as it is
 * held. The getters expose the indicator, field and label so a JointPaintStrategy can fill them.
 */
package com.ur.polyscope.move;

import com.ur.monitor.model.JointType;
import com.ur.polyscope.move.poseeditor.PoseRequester;
import com.ur.polyscope.move.resources.LabelImageResource;
import com.ur.polyscope.visualizer.joint.JointPositionIndicator;
import com.ur.swing.LabelUtils;
import com.ur.swing.units.Units;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class JointPositionPanel extends JPanel {
  private final JointPositionIndicator jointPositionIndicator;
  private final JTextField jointPositionField;
  private final JLabel jointRevolutionLabel;

  JointPositionPanel(MoveTabRobotModel robotModel, PoseRequester poseRequester, JointType jointType, String name) {
    jointPositionIndicator = new JointPositionIndicator(jointType);

    jointPositionField = new JTextField();
    // The field only displays values; editing goes through the pose requester listener when one is
    // given.
    jointPositionField.setEditable(false);
    jointPositionField.setPreferredSize(new Dimension(100, 28));
    jointPositionField.setHorizontalAlignment(JTextField.RIGHT);

    // The public JointPositionVectorPanel constructor passes null here, so those fields get no
    // mouse listener.
    if (poseRequester != null) {
      jointPositionField.addMouseListener(new PoseTextFieldMouseListener(poseRequester, jointPositionField, robotModel));
    }

    jointRevolutionLabel = new JLabel();

    JLabel leftLabel = new JLabel();
    JLabel rightLabel = new JLabel();
    JLabel nameLabel = new JLabel(name);

    // Both arrows use the same joint number; the left arrow passes -1 and the right arrow passes 1
    // as the direction.
    LabelUtils.bindIconButton(leftLabel, LabelImageResource.leftArrow3(), LabelImageResource.leftArrow3Selected(), new RotateWhilePressed(robotModel, jointType.getJointNumber(), -1));
    LabelUtils.bindIconButton(rightLabel, LabelImageResource.rightArrow3(), LabelImageResource.rightArrow3Selected(), new RotateWhilePressed(robotModel, jointType.getJointNumber(), 1));

    GridBagConstraintsBuilder gbc = new GridBagConstraintsBuilder();

    setLayout(new GridBagLayout());

    add(leftLabel, gbc.createCollapsing(0, 0, 1, 1));
    add(rightLabel, gbc.createCollapsing(4, 0, 1, 1));

    add(nameLabel, gbc.createExpanding(1, 0));
    add(jointPositionField, gbc.createCollapsing(2, 0));
    add(new JLabel(Units.getText().unitDegrees()), gbc.createCollapsing(3, 0));
    add(jointPositionIndicator, gbc.createCollapsing(1, 1, 3, 1));

    // The defaults change only after the other components are added, so only the revolution label
    // is centred and left at its natural size.
    gbc.setDefaultAnchor(GridBagConstraints.CENTER);
    gbc.setDefaultFill(GridBagConstraints.NONE);

    add(jointRevolutionLabel, gbc.createCollapsing(0, 2, 5, 1));
  }

  JointPositionIndicator getJointPositionIndicator() {
    return jointPositionIndicator;
  }

  JTextField getJointPositionField() {
    return jointPositionField;
  }

  JLabel getJointRevolutionLabel() {
    return jointRevolutionLabel;
  }
}
