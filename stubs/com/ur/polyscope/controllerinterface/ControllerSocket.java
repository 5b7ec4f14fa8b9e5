// Stand-in for the host program's ControllerSocket: the script connection to the (simulated) controller.
package com.ur.polyscope.controllerinterface;

import com.ur.simulation.SimulatedController;

public class ControllerSocket {
	/** Sends script text; dropped when no controller is connected. */
	public static void writeBytes(String script) {
		SimulatedController.take(script);
	}

	public static boolean isConnected() {
		return SimulatedController.isConnected();
	}

	public static boolean isControllerAvailable() {
		return SimulatedController.isConnected();
	}

	/** Whether a user program was sent to the robot: nothing here reads it. */
	public static void setUserProgramOnRobot(boolean onRobot) {
	}
}
