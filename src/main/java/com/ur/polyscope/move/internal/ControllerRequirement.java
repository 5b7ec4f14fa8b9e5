/*
 * Robot requirement that counts as met in every robot mode except NO_CONTROLLER. The mode comes
 * through the injected robot-mode facade, which is handed to the base class.
 */
package com.ur.polyscope.move.internal;

import com.ur.polyscope.viewfacade.monitor.RobotModeListenerFacade;
import com.ur.polyscope.viewfacade.monitor.RobotRequirement;
import com.ur.view.constants.dev.RobotMode;

import javax.inject.Inject;

public class ControllerRequirement extends RobotRequirement {
	@Inject
	public ControllerRequirement(RobotModeListenerFacade robotModel) {
		super(robotModel);
	}

	protected boolean isFulfilled(RobotMode mode) {
		return mode != RobotMode.NO_CONTROLLER;
	}
}
