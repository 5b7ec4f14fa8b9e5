// Stand-in for the host program's robot device service: nothing here switches devices on its own,
// so there is nothing to veto and vetoes are not kept.
package com.ur.polyscope.viewfacade.monitor.veto;

public class NoRobotDeviceVeto implements RobotDeviceVetoable {
	@Override
	public void addSimulatedDeviceVeto(Class<?> vetoer) {
	}

	@Override
	public void removeSimulatedDeviceVeto(Class<?> vetoer) {
	}
}
