// Stand-in for the host program's ControllerSocket: the script connection to the (simulated) controller.
package com.ur.polyscope.controllerinterface;

import com.ur.simulation.SimulatedController;

public class ControllerSocket {
	private static volatile boolean userProgramOnRobot;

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

	/** Records whether a user program was sent to the robot. */
	public static void setUserProgramOnRobot(boolean onRobot) {
		userProgramOnRobot = onRobot;
	}
}
