// Stand-in for the host program's RobotRequirement: checks the robot's mode, and if it is wrong
// shows a dialog whose OK powers the robot on.
package com.ur.polyscope.viewfacade.monitor;

import com.ur.polyscope.viewfacade.initialization.RobotInitializationService;
import com.ur.swing.dialog.DialogMessage;
import com.ur.swing.dialog.MessageDialogCreator;
import com.ur.swing.dialog.MessageDialogType;
import com.ur.swing.dialog.OkDialogListener;
import com.ur.view.constants.dev.RobotMode;

public abstract class RobotRequirement {
	private final RobotModeListenerFacade robotModel;
	private final RobotInitializationService initializationService;

	protected RobotRequirement(RobotModeListenerFacade robotModel) {
		this(robotModel, new RobotInitializationService());
	}

	protected RobotRequirement(RobotModeListenerFacade robotModel, RobotInitializationService initializationService) {
		this.robotModel = robotModel;
		this.initializationService = initializationService;
	}

	protected abstract boolean isFulfilled(RobotMode mode);

	/** True if the requirement holds; otherwise shows the "not running" dialog and gives false. */
	public boolean checkAndInformBadState() {
		if (isFulfilled(robotModel.getRobotMode())) {
			return true;
		}
		new MessageDialogCreator().showMessageDialog(
				new DialogMessage("Robot not running", "The robot is not running. Press OK to power it on."),
				MessageDialogType.MESSAGE,
				new OkDialogListener() {
					@Override
					public void onOk() {
						initializationService.initializeRobot();
					}
				});
		return false;
	}
}
