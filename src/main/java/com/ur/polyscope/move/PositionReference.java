/*
 * Named program entity that wraps a Position. It exposes the position's joint vector, tool
 * position, axis-angle and pose, and lets the wrapped Position be replaced. It can also be filled
 * from explicit values, a robot state or a pose request result.
 */
package com.ur.polyscope.move;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.move.poseeditor.PoseRequest;
import com.ur.polyscope.viewfacade.NamedEntity;
import com.ur.polyscope.viewfacade.program.ProgramEntity;

import javax.vecmath.Point3d;

public interface PositionReference extends NamedEntity, ProgramEntity {
    boolean isUndefined();
    JointPositionVector getJointPositionVector();
    Point3d getToolPosition(); // tool position
    Point3d getToolAxisAngle(); // tool orientation
    Pose6d getPose();
    Position getPositionReference();
    void setPositionReference(Position position);
    /**
     * The argument order is joint vector, axis-angle, then tool position, which differs from the
     * getter order above, where the tool position comes before the angle.
     */
    void setPosition(JointPositionVector jpv, Point3d axisAngle, Point3d toolPosition);
    void setPositionFrom(RobotState robotState);
    void setPositionFrom(PoseRequest poseRequestResult);
    JointPositionVector getActualJointPositionVector();
}
