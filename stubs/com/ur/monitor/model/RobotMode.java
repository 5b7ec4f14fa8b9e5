// Stand-in for the host program's RobotMode value: the robot's mode and program state, as published through a Recipe.
package com.ur.monitor.model;

public class RobotMode {
	private final com.ur.view.constants.dev.RobotMode robotMode;
	private final boolean programRunning;
	private final boolean securityStopped;

	public RobotMode(com.ur.view.constants.dev.RobotMode robotMode, boolean programRunning, boolean securityStopped) {
		this.robotMode = robotMode;
		this.programRunning = programRunning;
		this.securityStopped = securityStopped;
	}

	public com.ur.view.constants.dev.RobotMode getRobotMode() {
		return robotMode;
	}

	public boolean isProgramRunning() {
		return programRunning;
	}

	public boolean isSecurityStopped() {
		return securityStopped;
	}
}
