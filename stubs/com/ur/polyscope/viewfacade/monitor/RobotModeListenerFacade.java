// Stand-in for the host program's RobotModeListenerFacade: gives the robot's current mode.
package com.ur.polyscope.viewfacade.monitor;

import com.ur.view.constants.dev.RobotMode;

public interface RobotModeListenerFacade {
	RobotMode getRobotMode();
}
