/*
 * Presses the Move tab's Freedrive button first while the arm is not running and then while it
 * runs. The first press sends nothing and shows a "not running" dialog; confirming it brings the
 * arm to RUNNING. After that, the press sends "set freedrive mode True" and the release sends
 * "False". Each subclass passes its layout name and finds the button; every test instance makes
 * its own TestHost.
 */
package com.ur.polyscope.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ur.monitor.RobotState;
import com.ur.view.constants.dev.RobotMode;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;

import org.junit.Test;

/** Holding the Move tab's Freedrive button; a subclass per layout finds the button. */
public abstract class FreedriveButtonTest {
	private final String generation;
	/**
	 * Package-private so that a subclass's freedriveButton can reach host.frame.
	 */
	TestHost host;

	FreedriveButtonTest(String generation) {
		this.generation = generation;
	}

	/** The layout's Freedrive button. */
	abstract JButton freedriveButton();

	@Test
	public void heldButtonFreedrivesOnlyWhileTheArmRuns() throws Exception {
		host = new TestHost(generation);
		TestHost.reset();
		// Looked up on the EDT because it walks Swing components.
		JButton button = TestHost.onEdt(this::freedriveButton);

		TestHost.mouse(button, MouseEvent.MOUSE_PRESSED, 5, 5);
		assertEquals(List.of(), freedriveLines());
		// Matched by substring, so only the "not running" part of the wording matters.
		assertTrue(TestHost.dialogMessage().contains("not running"));
		TestHost.mouse(button, MouseEvent.MOUSE_RELEASED, 5, 5);
		TestHost.click("dialog-ok");
		TestHost.waitFor(() -> RobotState.getLatestRobotState().robotMode == RobotMode.RUNNING);

		// Count before the second press, so only the lines from this press and release are
		// compared.
		int before = freedriveLines().size();
		TestHost.mouse(button, MouseEvent.MOUSE_PRESSED, 5, 5);
		assertEquals(List.of("set freedrive mode True"), freedriveLines().subList(before, freedriveLines().size()));
		TestHost.mouse(button, MouseEvent.MOUSE_RELEASED, 5, 5);
		assertEquals(List.of("set freedrive mode True", "set freedrive mode False"), freedriveLines().subList(before, freedriveLines().size()));
	}

	/** The freedrive lines the controller took. */
	private static List<String> freedriveLines() {
		return TestHost.receivedUntrimmed("set freedrive mode");
	}
}
