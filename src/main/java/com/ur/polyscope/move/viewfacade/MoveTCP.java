/*
 * Describes a TCP by its name and its Pose6d offset.
 */
package com.ur.polyscope.move.viewfacade;

import com.ur.monitor.model.Pose6d;

public interface MoveTCP {

	Pose6d getOffset();
	String getName();
	
}
