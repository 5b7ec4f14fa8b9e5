// Stand-in for the host program's RobotDeviceVetoable: lets a screen veto switching to the simulated robot.
package com.ur.polyscope.viewfacade.monitor.veto;

public interface RobotDeviceVetoable {
	void addSimulatedDeviceVeto(Class<?> vetoer);

	void removeSimulatedDeviceVeto(Class<?> vetoer);
}
