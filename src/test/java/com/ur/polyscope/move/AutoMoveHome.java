package com.ur.polyscope.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.move.automove.AutoMoveTab;
import com.ur.simulation.SimulatedController;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;

import org.junit.Test;

/** Home, then hold Auto: the real arm moves to the home joints, stops when Auto is let go, and the done state leads back. */
abstract class AutoMoveHome {
	/**
	 * The home joints in rad: shoulder and wrist 1 at -π/2, all others 0.
	 */
	static final JointPositionVector HOME = new JointPositionVector(0, -Math.PI / 2, 0, -Math.PI / 2, 0, 0);

	/**
	 * "g3" or "g5", handed to TestHost.
	 */
	abstract String generation();

	/** The button that leaves the tab once the arm is on the target, or null while it is not shown. */
	abstract JButton doneButton(TestHost host);

	@Test
	public void holdingAutoMovesTheRealArmHome() throws Exception {
		TestHost host = new TestHost(generation());
		host.powerOn();
		TestHost.click(MoveTab.HOME_BUTTON);
		TestHost.waitFor(() -> TestHost.find(JButton.class, AutoMoveTab.AUTO_MOVE_BUTTON) != null);
		JButton auto = TestHost.find(JButton.class, AutoMoveTab.AUTO_MOVE_BUTTON);
		// The preview runs on the simulated arm.
		TestHost.waitFor(() -> SimulatedController.received().contains("  while True:") && !RobotState.getLatestRobotState().real);

		TestHost.mouse(auto, MouseEvent.MOUSE_PRESSED, 10, 10);
		// The elbow below 1.3 rad shows the real arm is on its way toward home, where the elbow is
		// 0.
		TestHost.waitFor(() -> RobotState.getLatestRobotState().real && RobotState.getLatestRobotState().jointPosition.getJoint(2) < 1.3);
		// Taken before the release, so afterRelease holds only the lines sent because of it.
		int released = SimulatedController.received().size();
		TestHost.mouse(auto, MouseEvent.MOUSE_RELEASED, 10, 10);
		List<String> afterRelease = SimulatedController.received().subList(released, SimulatedController.received().size());
		assertTrue(afterRelease.toString(), afterRelease.contains("  stopj(1.5)"));
		// The next preview starts the simulated arm where the real one stopped: short of home.
		TestHost.waitFor(() -> previewStart(released) != null);
		double elbow = previewStart(released).getJoint(2);
		// Above 0.05 and below 1.3: the arm stopped between where it was and home.
		assertTrue("elbow " + elbow, elbow > 0.05 && elbow < 1.3);
		assertEquals(null, doneButton(host));

		TestHost.mouse(auto, MouseEvent.MOUSE_PRESSED, 10, 10);
		TestHost.waitFor(() -> doneButton(host) != null);
		assertTrue(RobotState.getLatestRobotState().real);
		// The done button appears only once the arm is on HOME to within 1e-6 rad.
		assertTrue(RobotState.getLatestRobotState().jointPosition.epsilonEquals(HOME, 1e-6));
		TestHost.mouse(auto, MouseEvent.MOUSE_RELEASED, 10, 10);

		JButton done = doneButton(host);
		TestHost.onEdt(() -> done.doClick());
		TestHost.waitFor(() -> host.flipManager.getCurrentCard() instanceof MoveTab && RobotState.getLatestRobotState().real);
	}

	/** The set_pos of the first preview loop sent after the given number of received lines. */
	private static JointPositionVector previewStart(int from) {
		List<String> lines = SimulatedController.received();
		for (String line : lines.subList(from, lines.size())) {
			// The four-space indent marks the set_pos inside the preview loop. The first one after
			// from wins, and null means none has been sent yet.
			if (line.startsWith("    set_pos([")) {
				double[] q = TestHost.numbers(line);
				return new JointPositionVector(q[0], q[1], q[2], q[3], q[4], q[5]);
			}
		}
		return null;
	}
}
