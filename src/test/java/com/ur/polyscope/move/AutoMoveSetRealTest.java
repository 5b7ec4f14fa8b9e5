/*
 * Checks ControllerSocketSender.setRealRobotBlocking against the simulated controller. After "set
 * sim" it returns only once the robot state reports real, and no listener is told. When no real
 * arm is present, the registered ControllerConnectionListener receives the failed "set real"
 * command.
 */
package com.ur.polyscope.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.ControllerConnectionListener;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.simulation.SimulatedController;
import com.ur.util.event.EventNotificationService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class AutoMoveSetRealTest {
	@Test
	public void setRealRobotBlockingWaitsForRealOrTellsTheListeners() {
		SimulatedController.start();
		// CopyOnWriteArrayList lets the listener add from another thread while the test reads the
		// list.
		List<String> failed = new CopyOnWriteArrayList<>();
		ControllerConnectionListener listener = failed::add;
		EventNotificationService.register(listener, ControllerConnectionListener.class, listener);

		// Switches to simulation first, so the blocking call has a change to wait for.
		ControllerSocket.writeBytes("set sim\n");
		TestHost.waitFor(() -> !RobotState.getLatestRobotState().real);
		ControllerSocketSender.setRealRobotBlocking();
		assertTrue(RobotState.getLatestRobotState().real);
		assertEquals(0, failed.size());

		// A controller without a real arm never reports real.
		SimulatedController.setRealArmPresent(false);
		TestHost.waitFor(() -> !RobotState.getLatestRobotState().real);
		ControllerSocketSender.setRealRobotBlocking();
		assertEquals(List.of("set real"), failed);
	}
}
