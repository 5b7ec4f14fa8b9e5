/*
 * Drives freedrive from the teach button: pressing requests freedrive on, and releasing the mouse
 * or losing focus requests it off, each through ControllerTeachButton.
 */
package com.ur.polyscope.move.internal;

import com.ur.polyscope.viewfacade.monitor.FreeDriveRobotRequirement;
import com.ur.swing.MouseAndFocusAdapter;

import java.awt.event.MouseEvent;

import javax.swing.JButton;

public class TeachButtonMouseListener extends MouseAndFocusAdapter {

	private final FreeDriveRobotRequirement freeDriveRobotRequirement;
	private final JButton teachButton;

	public TeachButtonMouseListener(FreeDriveRobotRequirement freeDriveRobotRequirement, JButton teachButton) {
		this.freeDriveRobotRequirement = freeDriveRobotRequirement;
		this.teachButton = teachButton;
	}

	@Override
	public void onMousePressed(MouseEvent e) {
		// checkAndInformBadState is evaluated first, so it runs even when the button is disabled.
		// Freedrive is requested only if it passes and the button is enabled.
		if(freeDriveRobotRequirement.checkAndInformBadState() && teachButton.isEnabled()) {
			ControllerTeachButton.sendSetFreedriveMode(true);
		}
	}

	@Override
	public void onMouseReleasedOrFocusLost(MouseEvent e) {
		doRelease();
	}

	private void doRelease() {
		// Freedrive off is sent whenever the button is enabled, even if the matching press was
		// refused.
		if(teachButton.isEnabled()) {
			ControllerTeachButton.sendSetFreedriveMode(false);
		}
	}
}
