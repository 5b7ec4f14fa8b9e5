/*
 * Move-tab point strategy for JointPositionVector points. Entering passes the vector to the joint
 * painter as target positions and shows the OK panel, and the same object is returned as the
 * shadow joint vector. It has no 3D component, and setPosition and onExit do nothing.
 */
package com.ur.polyscope.move.internal.strategies;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.move.JointPaintStrategy;
import com.ur.polyscope.move.MoveTabPanel;
import com.ur.polyscope.move.MoveTabPointStrategy;
import com.ur.polyscope.visualizer.J3DComponent;

public class JointPositionVectorMoveTabStrategy implements MoveTabPointStrategy {
	@Override
	public boolean useStrategy(Object obj) {
		return obj instanceof JointPositionVector;
	}

	@Override
	public void setPosition(Object obj, RobotState state) {
	}

	@Override
	public void onEnter(Object obj, JointPaintStrategy strategy, MoveTabPanel panel) {
		// The cast relies on useStrategy having accepted obj; any other type throws
		// ClassCastException.
		JointPositionVector jpv = (JointPositionVector) obj;
		strategy.setTargetPositions(jpv);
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
		return (JointPositionVector) obj;
	}

	@Override
	public boolean hasVisualComponent() {
		return false;
	}
}
