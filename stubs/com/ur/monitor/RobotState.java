// Stand-in for the host program's RobotState: one snapshot of the robot as the controller reports it.
package com.ur.monitor;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

public class RobotState implements Cloneable {
	private static volatile RobotState latest = new RobotState();

	/** Joint angles (rad) of the reported arm; undefined until position data arrives. */
	public JointPositionVector jointPosition = new JointPositionVector();
	/** Joint angles (rad) the controller commands this cycle. */
	public JointPositionVector targetJointPosition = new JointPositionVector();
	/** TCP pose in base coordinates. */
	public Pose6d tool = new Pose6d();
	/** Active TCP offset from the tool flange. */
	public Pose6d tcpOffset = new Pose6d();
	/** True when the real arm, false when the simulated arm, is reported and moved. */
	public boolean real = true;
	public RobotMode robotMode = RobotMode.NO_CONTROLLER;
	public SafetyMode masterSafetyState = SafetyMode.NORMAL;
	public boolean hasReceivedPositionData;
	public boolean programRunning;
	public boolean securityStopped;
	public boolean reducedModeActive;
	/** Speed slider fraction, 0..1. */
	public double speedFraction = 1.0;
	private String currentProgramName;

	/** The latest state; before any controller connects, a state with mode NO_CONTROLLER. */
	public static RobotState getLatestRobotState() {
		return latest;
	}

	public static void setLatestRobotState(RobotState state) {
		latest = state;
	}

	/** Name of the running program, or null when none runs. */
	public String getCurrentProgramName() {
		return currentProgramName;
	}

	public void setCurrentProgramName(String name) {
		currentProgramName = name;
	}

	@Override
	public RobotState clone() {
		try {
			RobotState copy = (RobotState) super.clone();
			copy.jointPosition = new JointPositionVector(jointPosition);
			copy.targetJointPosition = new JointPositionVector(targetJointPosition);
			copy.tool = new Pose6d(tool);
			copy.tcpOffset = new Pose6d(tcpOffset);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
