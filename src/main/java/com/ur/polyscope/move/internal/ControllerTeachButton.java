/*
 * Switches the controller's physical teach button on or off over the controller socket. The
 * decision combines a local on/off flag with the freedrive privilege level and, for
 * ONLY_IN_REDUCED_MODE, the robot's reduced-mode state. initTeachButton registers listeners for
 * robot-state updates, privilege level changes and socket connects. The first two recompute the
 * state, and a connect resends the last decided state unconditionally. All state is static, so
 * every caller shares one button state, and recomputation writes to the socket only when the
 * decided state changes.
 */
package com.ur.polyscope.move.internal;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.polyscope.controllerinterface.ControllerSocketListener;
import com.ur.polyscope.security.FreedriveModeAvailability;
import com.ur.polyscope.security.Privileges;
import com.ur.security.Privilege;
import com.ur.security.PrivilegeLevelChangeListener;
import com.ur.util.event.EventNotificationService;

public class ControllerTeachButton {

	/**
	 * Starts as a null privilege fixed at DENIED. Until initTeachButton or the test setter
	 * replaces it, any recomputation decides false.
	 */
	private static Privilege<FreedriveModeAvailability> freedriveModePrivilege = new Privilege.Null<>(FreedriveModeAvailability.DENIED);
	private static boolean physicalTeachButtonEnabled = true;
	/**
	 * Last decided state. Each recomputation compares against it, so an unchanged result writes
	 * nothing.
	 */
	private static boolean physicalTeachButtonCurrentlyEnabled = true;

	public static void initTeachButton(Privileges privileges) {
		EventNotificationService.register(null, RobotStateListener.class, new RobotStateListener() {
			@Override
			public void updateRobotState(RobotState state) {
				updateTeachButton();
			}
		});

		// Resend the current teach button state whenever the controller (re)connects
		EventNotificationService.register(null, ControllerSocketListener.class, new ControllerSocketListener() {
			@Override
			public void socketEvent(boolean connected) {
				if(connected) {
					doUpdateTeachButton();
				}
			}
		});

		freedriveModePrivilege = privileges.getPrivilege(FreedriveModeAvailability.POINT);
		freedriveModePrivilege.addLevelChangeListener(new PrivilegeLevelChangeListener<FreedriveModeAvailability>() {
			@Override
			public void levelChanged(FreedriveModeAvailability lastLevel, FreedriveModeAvailability newLevel) {
				updateTeachButton();
			}
		});
	}

	public static void forTestingSetFreedriveModePrivilege(Privilege<FreedriveModeAvailability> freedriveModePrivilege) {
		ControllerTeachButton.freedriveModePrivilege = freedriveModePrivilege;
	}

	public static void setPhysicalTeachButtonEnabled(boolean enabled) {
		physicalTeachButtonEnabled = enabled;
		updateTeachButton();
	}

	private static void updateTeachButton() {
		boolean newEnabled = physicalTeachButtonEnabled;
		// ALWAYS keeps the local flag, ONLY_IN_REDUCED_MODE keeps it only while reduced mode is
		// active, and DENIED or any other level forces false. For example, flag true, level
		// ONLY_IN_REDUCED_MODE and reducedModeActive false give false.
		switch(freedriveModePrivilege.getLevel()) {
			case ALWAYS:
				break;
			case ONLY_IN_REDUCED_MODE:
				if(!RobotState.getLatestRobotState().reducedModeActive) {
					newEnabled = false;
				}
				break;
			case DENIED:
			default:
				newEnabled = false;
		}

		if(newEnabled != physicalTeachButtonCurrentlyEnabled) {
			physicalTeachButtonCurrentlyEnabled = newEnabled;
			doUpdateTeachButton();
		}
	}

	private static void doUpdateTeachButton() {
		ControllerSocket.writeBytes("set teach button enabled " + (physicalTeachButtonCurrentlyEnabled ? "True" : "False") + "\n");

		// After a disable command, the code also sends freedrive mode False, so a freedrive
		// requested through the button is switched off with it.
		if(!physicalTeachButtonCurrentlyEnabled) {
			sendSetFreedriveMode(false);
		}
	}

	public static void sendSetFreedriveMode(boolean freedrive) {
		ControllerSocket.writeBytes("set freedrive mode " + (freedrive ? "True" : "False") + "\n");
	}
}
