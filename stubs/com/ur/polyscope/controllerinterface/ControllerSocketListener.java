// Stand-in for the host program's ControllerSocketListener: told when the controller connection opens or closes.
package com.ur.polyscope.controllerinterface;

public interface ControllerSocketListener {
	void socketEvent(boolean connected);
}
