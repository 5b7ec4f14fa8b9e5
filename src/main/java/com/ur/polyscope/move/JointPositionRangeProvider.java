/*
 * Answers per-joint questions about allowed positions: whether limits apply, the min and max for
 * normal or reduced mode, combined bounds, restriction status and whether a position lies inside
 * the range.
 */
package com.ur.polyscope.move;

import com.ur.monitor.model.JointType;

public interface JointPositionRangeProvider {
  public boolean withPositionLimits(JointType type);
  public double getMaximumCombinedPosition(JointType type);
  public double getMinimumCombinedPosition(JointType type);

  public double getMaximumPosition(JointType type, boolean reducedMode);
  public double getMinimumPosition(JointType type, boolean reducedMode);

  public boolean hasRestrictions();
  public boolean isRestricted(JointType type, boolean reducedMode);
  public boolean isJointInsideRange(JointType type, double pos);
}
