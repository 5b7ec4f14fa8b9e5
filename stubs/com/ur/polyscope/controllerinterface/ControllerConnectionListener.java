// Stand-in for the host program's ControllerConnectionListener: told when a message could not be delivered.
package com.ur.polyscope.controllerinterface;

public interface ControllerConnectionListener {
	void failedToSendMessage(String message);
}
