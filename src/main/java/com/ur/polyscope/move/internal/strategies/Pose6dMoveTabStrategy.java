/*
 * Move-tab point strategy for Pose6d points, with no 3D component and no shadow joint vector.
 * Entering hides the joint painter's target positions and shows the OK panel.
 */
package com.ur.polyscope.move.internal.strategies;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.move.JointPaintStrategy;
import com.ur.polyscope.move.MoveTabPanel;
import com.ur.polyscope.move.MoveTabPointStrategy;
import com.ur.polyscope.visualizer.J3DComponent;

public class Pose6dMoveTabStrategy implements MoveTabPointStrategy {

	@Override
	public boolean useStrategy(Object obj) {
		return obj instanceof Pose6d;
	}

	@Override
	public void setPosition(Object obj, RobotState robotState) {
		// The given pose is overwritten in place rather than replaced.
		Pose6d pointPose = (Pose6d) obj;
		// Copies the robot's current tool pose. getPoseWithModifiedOffset then applies tcpOffset
		// to it, with a new empty Pose6d as the second argument, and the result is written into
		// pointPose.
		Pose6d tcpPose = new Pose6d(robotState.tool);
		pointPose.set(tcpPose.getPoseWithModifiedOffset(robotState.tcpOffset, new Pose6d()));
	}

	@Override
	public void onEnter(Object obj, JointPaintStrategy strategy, MoveTabPanel panel) {
		strategy.hideTargetPositions();
		panel.showOkPanel();
	}

	@Override
	public void onExit() {
	}

	@Override
	public J3DComponent getComponent() {
		return null;
	}

	@Override
	public JointPositionVector getShadowJPV(Object obj) {
		return null;
	}

	@Override
	public boolean hasVisualComponent() {
		return false;
	}
}
