/*
 * Stacks six JointPositionPanel rows, from base to wrist 3, inside a titled card border. The
 * getters return the rows' indicators, angle fields and revolution labels in that same joint
 * order, ready to be turned into the arrays a JointPaintStrategy indexes by joint number. With the
 * package-private constructor, a pose requester is given to each row so its field can open pose
 * editing.
 */
package com.ur.polyscope.move;

import com.ur.monitor.model.JointType;
import com.ur.polyscope.move.poseeditor.PoseRequester;
import com.ur.polyscope.visualizer.joint.JointPositionIndicator;
import com.ur.swing.ViewContext;
import com.ur.swing.g5.CardBorder;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JointPositionVectorPanel extends JPanel {
  /**
   * List order is joint order; index i is joint number i in every getter result.
   */
  private final List<JointPositionPanel> joints = new ArrayList<JointPositionPanel>();

  public JointPositionVectorPanel(ViewContext context, MoveTabRobotModel robotModel) {
    // With no pose requester, the rows' angle fields get no mouse listener.
    this(context, robotModel, null);
  }

  JointPositionVectorPanel(ViewContext context, MoveTabRobotModel robotModel, PoseRequester poseRequester) {
    TextResource textResource = context.getTextResource(TextResource.class);

    // The order of these six adds fixes the joint order for the whole panel.
    joints.add(new JointPositionPanel(robotModel, poseRequester, JointType.BASE, textResource.joint0Name()));
    joints.add(new JointPositionPanel(robotModel, poseRequester, JointType.SHOULDER, textResource.joint1Name()));
    joints.add(new JointPositionPanel(robotModel, poseRequester, JointType.ELBOW, textResource.joint2Name()));
    joints.add(new JointPositionPanel(robotModel, poseRequester, JointType.WRIST1, textResource.joint3Name()));
    joints.add(new JointPositionPanel(robotModel, poseRequester, JointType.WRIST2, textResource.joint4Name()));
    joints.add(new JointPositionPanel(robotModel, poseRequester, JointType.WRIST3, textResource.joint5Name()));

    setLayout(new GridBagLayout());
    GridBagConstraintsBuilder gbc = new GridBagConstraintsBuilder();
    // The insets give each row 5 pixels above and 15 on the left and right.
    gbc.setDefaultInsets(new Insets(5, 15, 0, 15));

    // One row per joint, placed at rows 0 to 5 of column 0.
    for(int i = 0; i < joints.size(); i++) {
      add(joints.get(i), gbc.createCollapsing(0, i));
    }
    // The expanding glue below the rows takes any spare height, so the joint rows stay packed
    // together.
    add(Box.createGlue(), gbc.createExpanding(0, joints.size() + 1, 1, 1));

    setBorder(new CardBorder(textResource.jointPosition()));
  }

  /**
   * Builds a fresh list on each call, so changes to the returned list do not touch the panel.
   */
  public List<JointPositionIndicator> getJointPositionIndicators() {
    List<JointPositionIndicator> r = new ArrayList<JointPositionIndicator>(joints.size());
    for (JointPositionPanel p : joints) {
      r.add(p.getJointPositionIndicator());
    }
    return r;
  }

  public List<JTextField> getJointPositionFields() {
    List<JTextField> result = new ArrayList<JTextField>(joints.size());
    for (JointPositionPanel p : joints) {
      result.add(p.getJointPositionField());
    }
    return result;
  }

  public List<JLabel> getJointRevolutionLabels() {
    List<JLabel> result = new ArrayList<JLabel>(joints.size());
    for (JointPositionPanel p : joints) {
      result.add(p.getJointRevolutionLabel());
    }
    return result;
  }
}
