/*
 * Gives access to the TCP settings, through which the active TCP is reached.
 */
package com.ur.polyscope.move.viewfacade;

public interface MoveRobotInstallationLookupService {
	public MoveTCPSettings getTCPSettings();	
}
