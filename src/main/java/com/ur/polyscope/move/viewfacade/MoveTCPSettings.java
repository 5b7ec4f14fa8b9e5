/*
 * Reports which MoveTCP is currently active in these settings.
 */
package com.ur.polyscope.move.viewfacade;

public interface MoveTCPSettings {

	public MoveTCP getActiveTCP();
	
}
