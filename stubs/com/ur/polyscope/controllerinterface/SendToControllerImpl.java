// Stand-in for the host program's SendToControllerImpl: sends script text to the (simulated) controller.
package com.ur.polyscope.controllerinterface;

import com.ur.simulation.SimulatedController;

public class SendToControllerImpl implements SendToController {
	@Override
	public boolean send(String script) {
		return SimulatedController.take(script);
	}
}
