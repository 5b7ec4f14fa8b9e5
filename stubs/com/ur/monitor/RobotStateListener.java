// Stand-in for the host program's RobotStateListener: told of each new robot state.
package com.ur.monitor;

public interface RobotStateListener {
	void updateRobotState(RobotState state);
}
