// Stand-in for the host program's RobotInitializationService: powers the (simulated) arm on.
package com.ur.polyscope.viewfacade.initialization;

import com.ur.monitor.RobotState;
import com.ur.simulation.SimulatedController;
import com.ur.view.constants.dev.RobotMode;

public class RobotInitializationService {
	/** Powers the arm on (robot mode RUNNING). */
	public void initializeRobot() {
		SimulatedController.powerOn();
	}

	public boolean isRobotRunning() {
		return RobotState.getLatestRobotState().robotMode == RobotMode.RUNNING;
	}
}
