// Stand-in for the host program's RemoteInterface: asks the (simulated) controller a question and waits for the answer.
package com.ur.polyscope.controllerinterface;

import com.ur.simulation.SimulatedController;

public class RemoteInterface {
	/** The reply, or null when no controller is connected or the request is not understood. */
	public HMCMessage sendHMCMessageAndWait(StringBuffer request) {
		byte[] reply = SimulatedController.ask(request.toString());
		return reply == null ? null : new HMCMessage(reply);
	}
}
