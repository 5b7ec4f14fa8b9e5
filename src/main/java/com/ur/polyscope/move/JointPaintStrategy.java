/*
 * Pushes joint angles and joint limits into parallel arrays of Swing widgets: indicators, joint
 * text fields, position text fields and revolution labels. Angles arrive in radians and are shown
 * in degrees. Unrestricted joints show a whole-revolution count plus a remainder. Most methods
 * index the arrays with JointType.getJointNumber(), but setTargetPositions and setPositionsValues
 * walk indices 0 to length-1, so slot i of every array must belong to joint i. Limit painting is
 * cached on the last reduced-mode flag, so callers pass forcePaint to repaint when the mode is
 * unchanged.
 */
package com.ur.polyscope.move;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.JointType;
import com.ur.polyscope.viewfacade.configuration.JointConfigurationSettings;
import com.ur.polyscope.visualizer.joint.JointPositionIndicator;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.units.Units;

import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class JointPaintStrategy {
  private final JointPositionRangeProvider jointPositionRangeProvider;
  private final JointPositionIndicator[] jointProgress;
  private final JTextField[] jointText;
  private final JTextField[] positionText;
  private final JLabel[] revolutionLabels;
  /**
   * Starts false, so the first paintJointLimits(false, false) call paints nothing.
   */
  private boolean lastPaintedReducedMode = false;

  public JointPaintStrategy(JointPositionRangeProvider jointPositionRangeProvider,
                            JointPositionIndicator[] jointProgress,
                            JTextField[] jointText,
                            JTextField[] positionText,
                            JLabel[] revolutionLabels) {
    this.jointPositionRangeProvider = jointPositionRangeProvider;
    this.jointProgress = jointProgress;
    this.jointText = jointText;
    this.positionText = positionText;
    this.revolutionLabels = revolutionLabels;
  }

  public void setConfigurationSettings(JointConfigurationSettings settings) {
    for (JointPositionIndicator each : jointProgress) {
      each.setConfigurationLookupService(settings);
    }
  }

  /**
   * Multiplying radians by 180/π gives degrees, e.g. π/2 rad gives 90.
   */
  private static double DEGREES_PER_RAD = (180d / Math.PI);
  /**
   * Always two decimals, e.g. 90 becomes "90.00".
   */
  private static final DecimalFormat degFormat = new DecimalFormat("##0.00");

  public void paintJointText(JointPositionVector jpv, boolean reducedMode) {
    for (JointType each : JointType.values()) {
      // Restricted joints show the plain signed angle in degrees and clear the revolution label.
      if (jointPositionRangeProvider.isRestricted(each, reducedMode)) {
        TextFieldUtils.setText(jointText[each.getJointNumber()], degFormat.format(jpv.getJoint(each) * DEGREES_PER_RAD));
        revolutionLabels[each.getJointNumber()].setText("");
      } else {
        // The int cast truncates toward zero, e.g. 7 rad / 2π = 1.11 gives 1 revolution, and the
        // remainder 0.717 rad is shown as 41.07.
        int revolutions = (int) (jpv.getJoint(each) / (Math.PI * 2));
        // Truncation rounds negative quotients up, so one is subtracted to floor them. For
        // example, -1 rad truncates to 0 and becomes -1 revolution, and the remainder -1 + 2π =
        // 5.283 rad is shown as 302.70.
        if(jpv.getJoint(each) < 0.0) {
          revolutions -= 1;
        }
        TextFieldUtils.setText(jointText[each.getJointNumber()], degFormat.format((jpv.getJoint(each) - revolutions *Math.PI * 2) * DEGREES_PER_RAD));
        revolutionLabels[each.getJointNumber()].setText(" " + revolutions +  Units.getText().revolutions());
      }
    }
  }

  public void hideTargetPositions() {
    for (JointPositionIndicator each : jointProgress) {
      each.setShowTargetPosition(false);
    }
  }

  /**
   * The state is only set where it differs, so fields already in the requested state get no
   * setEnabled call.
   */
  public void setEnabledOnAllTextFields(boolean enabled) {
    for (JTextField each : jointText) {
      if (each.isEnabled() != enabled) {
        each.setEnabled(enabled);
      }
    }

    for (JTextField each : positionText) {
      if (each.isEnabled() != enabled) {
        each.setEnabled(enabled);
      }
    }
  }

  /**
   * Joint i of the shadow vector goes to indicator i, so indicator order must match joint
   * numbering.
   */
  public void setTargetPositions(JointPositionVector shadowJPV) {
    for (int i = 0; i < jointProgress.length; i++) {
      jointProgress[i].setTargetPosition(shadowJPV.getJoint(i));
    }
  }

  public void setPositionsValues(JointPositionVector jpv) {
    for (int i = 0; i < jointProgress.length; i++) {
      jointProgress[i].setValue(jpv.getJoint(i));
    }
  }

  public void paintJointLimits(boolean reducedMode, boolean forcePaint) {
    // Repaints only when forced or when the reduced-mode flag differs from the last painted one.
    if (forcePaint || lastPaintedReducedMode != reducedMode) {
      lastPaintedReducedMode = reducedMode;
      paintJointLimits(reducedMode);
    }
  }

  /**
   * If the provider has restrictions, each joint gets its fixed-range flag and either its min/max
   * for the current mode or a hidden limit marker. Otherwise every joint only gets its fixed-range
   * flag and has its limit marker hidden.
   */
  protected void paintJointLimits(boolean reducedMode) {
    if (jointPositionRangeProvider.hasRestrictions()) {
      for (JointType each : JointType.values()) {
        jointProgress[each.getJointNumber()].setFixedRange(
                jointPositionRangeProvider.isRestricted(each, reducedMode));
        if (jointPositionRangeProvider.withPositionLimits(each)) {
          jointProgress[each.getJointNumber()].setMovementRangeLimit(
                  jointPositionRangeProvider.getMinimumPosition(each, reducedMode),
                  jointPositionRangeProvider.getMaximumPosition(each, reducedMode));
        } else {
          jointProgress[each.getJointNumber()].setShowMovementRangeLimit(false);
        }
      }

    } else {
      for (JointType each : JointType.values()) {
        jointProgress[each.getJointNumber()].setFixedRange(
                jointPositionRangeProvider.isRestricted(each, reducedMode));

        jointProgress[each.getJointNumber()].setShowMovementRangeLimit(false);
      }
    }
  }
}
