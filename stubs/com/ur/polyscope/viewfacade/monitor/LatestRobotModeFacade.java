// Stand-in for the host program's robot mode facade: the mode of the latest robot state.
package com.ur.polyscope.viewfacade.monitor;

import com.ur.monitor.RobotState;
import com.ur.view.constants.dev.RobotMode;

public class LatestRobotModeFacade implements RobotModeListenerFacade {
	@Override
	public RobotMode getRobotMode() {
		return RobotState.getLatestRobotState().robotMode;
	}
}
