// Stand-in for the host program's RunningRobotRequirement: the robot must be running (mode RUNNING).
package com.ur.polyscope.viewfacade.monitor;

import com.ur.polyscope.viewfacade.initialization.RobotInitializationService;
import com.ur.view.constants.dev.RobotMode;

import javax.inject.Inject;

public class RunningRobotRequirement extends RobotRequirement {
	@Inject
	public RunningRobotRequirement(RobotModeListenerFacade robotModel, RobotInitializationService initializationService) {
		super(robotModel, initializationService);
	}

	@Override
	protected boolean isFulfilled(RobotMode mode) {
		return mode == RobotMode.RUNNING;
	}
}
