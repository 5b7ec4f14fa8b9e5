/*
 * Jogs joints with each layout's arrow labels against the simulated controller. A static TestHost
 * is created by the first start and reused afterwards, and every test calls TestHost.reset first.
 * A held arrow must swap its icon, send a speedj, and move the joint. The release must send stopj,
 * restore the icon, and leave the angle field steady. A press while the arm is not running sends
 * nothing and opens a dialog whose OK powers the arm on.
 */
package com.ur.polyscope.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ur.monitor.RobotState;
import com.ur.simulation.SimulatedController;
import com.ur.view.constants.dev.RobotMode;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** Jogging a joint with the Move tab's arrows; a subclass per layout finds the arrows. */
public abstract class JogJointTest {
	/**
	 * Static and created only while null, so later tests reuse the first host and its layout.
	 */
	private static TestHost host;
	private final String generation;

	JogJointTest(String generation) {
		this.generation = generation;
	}

	/** The layout's arrow label of the joint (0 base .. 5 wrist 3); direction -1 left, 1 right. */
	abstract JLabel arrow(int joint, int direction);

	@Before
	public void start() throws Exception {
		if (host == null) {
			host = new TestHost(generation);
		}
		TestHost.reset();
	}

	@Test
	public void heldArrowJogsTheJointUntilReleased() throws Exception {
		// Only this test powers on; the other test expects the arm not to be running after reset.
		host.powerOn();
		JLabel right = TestHost.onEdt(() -> arrow(0, 1));
		Icon icon = right.getIcon();
		double start = base();

		TestHost.mouse(right, MouseEvent.MOUSE_PRESSED, 5, 5);
		// While the arrow is held it shows a different icon; on release the very same Icon object
		// must come back.
		assertNotSame(icon, right.getIcon());
		TestHost.waitFor(() -> base() > start + 0.05);
		TestHost.mouse(right, MouseEvent.MOUSE_RELEASED, 5, 5);
		assertSame(icon, right.getIcon());

		// Base max speed 3.14 of the fastest 6.28 rad/s: 0.2 * 0.5.
		assertEquals(List.of("speedj([0.1, 0.0, 0.0, 0.0, 0.0, 0.0], 1.5, 100.0)", "stopj(1.5)"), jogLines());
		// Two more states after stopj let the arm come to rest before its angle is read.
		TestHost.nextState();
		TestHost.nextState();
		double stopped = base();
		// The field shows degrees with two decimals: for example 0.1 rad is 5.7296 degrees and
		// shows as "5.73".
		String degrees = new DecimalFormat("##0.00").format(Math.toDegrees(stopped));
		TestHost.waitForOnEdt(() -> angleFields().contains(degrees));
		TestHost.nextState();
		TestHost.nextState();
		// A delta of 0 means the base must not move at all over two more states.
		assertEquals(stopped, base(), 0);
	}

	@Test
	public void poweredOffArrowSendsNothingAndItsDialogPowersOn() throws Exception {
		JLabel left = TestHost.onEdt(() -> arrow(3, -1));

		TestHost.mouse(left, MouseEvent.MOUSE_PRESSED, 5, 5);
		// The whole received list, not only the jog lines, must be empty: the press sent nothing
		// to the controller.
		assertEquals(List.of(), SimulatedController.received());
		assertTrue(TestHost.dialogMessage().contains("not running"));
		TestHost.mouse(left, MouseEvent.MOUSE_RELEASED, 5, 5);
		// Releasing after a refused press must not send a speedj either.
		assertTrue(jogLines().stream().noneMatch(line -> line.startsWith("speedj")));

		TestHost.click("dialog-ok");
		TestHost.waitFor(() -> RobotState.getLatestRobotState().robotMode == RobotMode.RUNNING);
		// Only the lines after this count are compared, so earlier stop lines do not matter.
		int before = jogLines().size();
		TestHost.mouse(left, MouseEvent.MOUSE_PRESSED, 5, 5);
		TestHost.mouse(left, MouseEvent.MOUSE_RELEASED, 5, 5);
		// Wrist 1 is one of the fastest joints: 0.2, left is negative.
		assertEquals(List.of("speedj([0.0, 0.0, 0.0, -0.2, 0.0, 0.0], 1.5, 100.0)", "stopj(1.5)"),
				jogLines().subList(before, jogLines().size()));
	}

	private static double base() {
		return RobotState.getLatestRobotState().jointPosition.getJoint(0);
	}

	/** The speedj and stopj lines the controller took. */
	private static List<String> jogLines() {
		return TestHost.received("speedj", "stopj");
	}

	private static List<String> angleFields() {
		return TestHost.findAll(contentPane(), JTextField.class).stream().map(JTextField::getText).collect(Collectors.toList());
	}

	/**
	 * Also used by the layout subclasses to search the frame, for example for the G5 joint rows.
	 */
	static Container contentPane() {
		return host.frame.getContentPane();
	}
}
