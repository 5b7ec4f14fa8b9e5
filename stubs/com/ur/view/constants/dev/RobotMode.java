// Stand-in for the host program's robot mode constants: the modes the simulated controller reports.
package com.ur.view.constants.dev;

public enum RobotMode {
	NO_CONTROLLER, POWER_OFF, RUNNING
}
