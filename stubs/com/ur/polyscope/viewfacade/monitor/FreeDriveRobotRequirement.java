// Stand-in for the host program's FreeDriveRobotRequirement: freedrive needs a running robot (mode RUNNING),
// so it is a RunningRobotRequirement.
package com.ur.polyscope.viewfacade.monitor;

import com.ur.polyscope.viewfacade.initialization.RobotInitializationService;

import javax.inject.Inject;

public class FreeDriveRobotRequirement extends RunningRobotRequirement {
	@Inject
	public FreeDriveRobotRequirement(RobotModeListenerFacade robotModel, RobotInitializationService initializationService) {
		super(robotModel, initializationService);
	}
}
