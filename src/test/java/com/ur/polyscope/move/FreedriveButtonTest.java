package com.ur.polyscope.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ur.monitor.RobotState;
import com.ur.simulation.SimulatedController;
import com.ur.view.constants.dev.RobotMode;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JTextArea;

import org.junit.Test;

/** Holding the Move tab's Freedrive button; a subclass per layout finds the button. */
public abstract class FreedriveButtonTest {
	private final String generation;
	TestHost host;

	FreedriveButtonTest(String generation) {
		this.generation = generation;
	}

	/** The layout's Freedrive button. */
	abstract JButton freedriveButton();

	@Test
	public void heldButtonFreedrivesOnlyWhileTheArmRuns() throws Exception {
		host = new TestHost(generation);
		SimulatedController.reset();
		JButton button = TestHost.onEdt(this::freedriveButton);

		mouse(button, MouseEvent.MOUSE_PRESSED);
		assertEquals(List.of(), freedriveLines());
		TestHost.waitFor(() -> TestHost.find(JButton.class, "dialog-ok") != null);
		assertTrue(TestHost.find(JTextArea.class, "dialog-message").getText().contains("not running"));
		mouse(button, MouseEvent.MOUSE_RELEASED);
		TestHost.onEdt(() -> TestHost.find(JButton.class, "dialog-ok").doClick());
		TestHost.waitFor(() -> RobotState.getLatestRobotState().robotMode == RobotMode.RUNNING);

		int before = freedriveLines().size();
		mouse(button, MouseEvent.MOUSE_PRESSED);
		assertEquals(List.of("set freedrive mode True"), freedriveLines().subList(before, freedriveLines().size()));
		mouse(button, MouseEvent.MOUSE_RELEASED);
		assertEquals(List.of("set freedrive mode True", "set freedrive mode False"), freedriveLines().subList(before, freedriveLines().size()));
	}

	private static void mouse(JButton button, int id) throws Exception {
		TestHost.onEdt(() -> button.dispatchEvent(new MouseEvent(button, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	/** The freedrive lines the controller took. */
	private static List<String> freedriveLines() {
		return SimulatedController.received().stream().filter(line -> line.startsWith("set freedrive mode"))
				.collect(Collectors.toList());
	}
}
