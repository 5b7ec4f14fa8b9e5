// Stand-in for the host program's Arm: the reported arm's joints and tool pose, as published through a Recipe.
package com.ur.monitor.model;

public class Arm {
	private final JointPositionVector actualJointsPosition;
	private final Tool tool;
	private final boolean realRobot;

	public Arm(JointPositionVector actualJointsPosition, Pose6d toolPose, boolean realRobot) {
		this.actualJointsPosition = new JointPositionVector(actualJointsPosition);
		this.tool = new Tool(new CartesianInfo(new Pose6d(toolPose)));
		this.realRobot = realRobot;
	}

	public JointPositionVector getActualJointsPosition() {
		return actualJointsPosition;
	}

	public Tool getTool() {
		return tool;
	}

	public boolean isRealRobot() {
		return realRobot;
	}

	public static class Tool {
		private final CartesianInfo cartesianInfo;

		Tool(CartesianInfo cartesianInfo) {
			this.cartesianInfo = cartesianInfo;
		}

		public CartesianInfo getCartesianInfo() {
			return cartesianInfo;
		}
	}

	public static class CartesianInfo {
		private final Pose6d tool;

		CartesianInfo(Pose6d tool) {
			this.tool = tool;
		}

		/** TCP pose in base coordinates. */
		public Pose6d getTool() {
			return tool;
		}
	}
}
