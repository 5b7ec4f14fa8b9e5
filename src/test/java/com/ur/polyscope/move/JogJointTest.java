package com.ur.polyscope.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ur.monitor.RobotState;
import com.ur.simulation.SimulatedController;
import com.ur.view.constants.dev.RobotMode;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

/** Jogging a joint with the Move tab's arrows; a subclass per layout finds the arrows. */
public abstract class JogJointTest {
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
		TestHost.onEdt(() -> { });
		SimulatedController.reset();
	}

	@Test
	public void heldArrowJogsTheJointUntilReleased() throws Exception {
		host.powerOn();
		JLabel right = TestHost.onEdt(() -> arrow(0, 1));
		Icon icon = right.getIcon();
		double start = base();

		mouse(right, MouseEvent.MOUSE_PRESSED);
		assertNotSame(icon, right.getIcon());
		TestHost.waitFor(() -> base() > start + 0.05);
		mouse(right, MouseEvent.MOUSE_RELEASED);
		assertSame(icon, right.getIcon());

		// Base max speed 3.14 of the fastest 6.28 rad/s: 0.2 * 0.5.
		assertEquals(List.of("speedj([0.1, 0.0, 0.0, 0.0, 0.0, 0.0], 1.5, 100.0)", "stopj(1.5)"), jogLines());
		Thread.sleep(400);
		double stopped = base();
		String degrees = new DecimalFormat("##0.00").format(Math.toDegrees(stopped));
		TestHost.waitFor(() -> angleFields().contains(degrees));
		Thread.sleep(300);
		assertEquals(stopped, base(), 0);
	}

	@Test
	public void poweredOffArrowSendsNothingAndItsDialogPowersOn() throws Exception {
		JLabel left = TestHost.onEdt(() -> arrow(3, -1));

		mouse(left, MouseEvent.MOUSE_PRESSED);
		assertEquals(List.of(), SimulatedController.received());
		TestHost.waitFor(() -> TestHost.find(JButton.class, "dialog-ok") != null);
		assertTrue(TestHost.find(JTextArea.class, "dialog-message").getText().contains("not running"));
		mouse(left, MouseEvent.MOUSE_RELEASED);
		assertTrue(jogLines().stream().noneMatch(line -> line.startsWith("speedj")));

		TestHost.onEdt(() -> TestHost.find(JButton.class, "dialog-ok").doClick());
		TestHost.waitFor(() -> RobotState.getLatestRobotState().robotMode == RobotMode.RUNNING);
		int before = jogLines().size();
		mouse(left, MouseEvent.MOUSE_PRESSED);
		mouse(left, MouseEvent.MOUSE_RELEASED);
		// Wrist 1 is one of the fastest joints: 0.2, left is negative.
		assertEquals(List.of("speedj([0.0, 0.0, 0.0, -0.2, 0.0, 0.0], 1.5, 100.0)", "stopj(1.5)"),
				jogLines().subList(before, jogLines().size()));
	}

	private static double base() {
		return RobotState.getLatestRobotState().jointPosition.getJoint(0);
	}

	private static void mouse(JLabel label, int id) throws Exception {
		TestHost.onEdt(() -> label.dispatchEvent(new MouseEvent(label, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	/** The speedj and stopj lines the controller took. */
	private static List<String> jogLines() {
		return SimulatedController.received().stream().map(String::trim)
				.filter(line -> line.startsWith("speedj") || line.startsWith("stopj")).collect(Collectors.toList());
	}

	private static List<String> angleFields() {
		return all(contentPane(), JTextField.class, new ArrayList<>()).stream().map(JTextField::getText).collect(Collectors.toList());
	}

	/** The showing components of the type under container, depth first. */
	static <T extends Component> List<T> all(Container container, Class<T> type, List<T> found) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && c.isShowing()) {
				found.add(type.cast(c));
			} else if (c instanceof Container) {
				all((Container) c, type, found);
			}
		}
		return found;
	}

	static Container contentPane() {
		return host.frame.getContentPane();
	}
}
