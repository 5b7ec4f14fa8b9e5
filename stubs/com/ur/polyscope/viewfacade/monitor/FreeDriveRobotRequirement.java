// Stand-in for the host program's FreeDriveRobotRequirement: freedrive needs a running robot (mode RUNNING).
package com.ur.polyscope.viewfacade.monitor;

import com.ur.polyscope.viewfacade.initialization.RobotInitializationService;
import com.ur.view.constants.dev.RobotMode;

import javax.inject.Inject;

public class FreeDriveRobotRequirement extends RobotRequirement {
	@Inject
	public FreeDriveRobotRequirement(RobotModeListenerFacade robotModel, RobotInitializationService initializationService) {
		super(robotModel, initializationService);
	}

	@Override
	protected boolean isFulfilled(RobotMode mode) {
		return mode == RobotMode.RUNNING;
	}
}
