/*
 * Supplies a warning text for a joint position vector relative to a feature pose.
 */
package com.ur.polyscope.move;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;

public interface JointPositionMessageProvider {
  public String getWarningMessage(JointPositionVector jpv, Pose6d feature);
}
