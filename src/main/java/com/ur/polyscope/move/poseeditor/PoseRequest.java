/*
 * Mutable holder passed between the pose editor card and the auto-move card. It carries the
 * current and target joint positions, the target tool pose, an optional geometry feature and TCP,
 * and a tag for which kind of value the user edited last. All references start null and the tag
 * starts as NONE.
 */
package com.ur.polyscope.move.poseeditor;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.move.viewfacade.MoveTCP;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;

public class PoseRequest {
    /**
     * PoseRequester reads this tag to choose between a movel and a movej command and to judge
     * whether auto-move reached its target; NONE makes it drop the request.
     */
    public enum LastEditType{NONE, TOOL_POSE_COORDINATE, JOINT_POSITION, POSE_EDIT};

    private LastEditType lastEditType = LastEditType.NONE;
    private Pose6d targetToolPose = null;
    private JointPositionVector currentJointPosition = null, targetJointPosition = null;
    private ViewableGeomFeature joggableGeomFeature = null;
    private MoveTCP tcp = null;

    public LastEditType getLastEditType() {
        return lastEditType;
    }

    public JointPositionVector getCurrentJointPosition() {
        return currentJointPosition;
    }

    public JointPositionVector getTargetJointPosition() { return targetJointPosition; }

    public Pose6d getTargetToolPose() {
        return targetToolPose;
    }

    public ViewableGeomFeature getJoggableGeomFeature() {
        return joggableGeomFeature;
    }

    public void setLastEditType(LastEditType lastEditType) {
        this.lastEditType = lastEditType;
    }

    public void setCurrentJointPosition(JointPositionVector jointPosition) {
        currentJointPosition = jointPosition;
    }

    /**
     * Sets the value getTargetToolPose returns.
     */
    public void setToolPose(Pose6d toolPose) {
        targetToolPose = toolPose;
    }

    public void setJoggableGeomFeature(ViewableGeomFeature joggableGeomFeature) {
        this.joggableGeomFeature = joggableGeomFeature;
    }

    public MoveTCP getTcp() {
        return tcp;
    }

    public void setTcp(MoveTCP tcp) {
        this.tcp = tcp;
    }

    /**
     * Sets the value getTargetJointPosition returns.
     */
    public void setTargetJointPostion(JointPositionVector targetJointPosition) {
        this.targetJointPosition = targetJointPosition;
    }
}
