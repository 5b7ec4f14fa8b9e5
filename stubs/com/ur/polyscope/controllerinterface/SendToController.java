// Stand-in for the host program's SendToController: sends script text to the controller.
package com.ur.polyscope.controllerinterface;

public interface SendToController {
	/** True when the text reached the controller. */
	boolean send(String script);
}
