package com.ur.polyscope.move;

import static org.junit.Assert.assertEquals;

import com.ur.polyscope.security.FreedriveModeAvailability;
import com.ur.polyscope.security.Privileges;
import com.ur.simulation.SimulatedController;

import java.util.List;

import org.junit.Test;

/** The arm's teach button follows the freedrive privilege (ControllerTeachButton, started with the host). */
public class FreedrivePrivilegeTest {
	private static final String ENABLED = "set teach button enabled True";
	private static final String DISABLED = "set teach button enabled False";
	private static final String FREEDRIVE_OFF = "set freedrive mode False";

	@Test
	public void teachButtonFollowsThePrivilegeAndReducedMode() throws Exception {
		TestHost host = new TestHost("g5");
		Privileges privileges = host.injector.getInstance(Privileges.class);
		// The connection is announced at start, and the current state (ALWAYS: enabled) is sent.
		TestHost.waitFor(() -> SimulatedController.received().contains(ENABLED));

		// Lines before this index are left out of every later check.
		int before = sentSince(0).size();
		TestHost.onEdt(() -> privileges.setLevel(FreedriveModeAvailability.POINT, FreedriveModeAvailability.DENIED));
		// Denying sends two lines, in order: disable the button, then turn freedrive off.
		assertEquals(List.of(DISABLED, FREEDRIVE_OFF), sentSince(before));

		// Not in reduced mode: stays disabled, nothing is resent.
		TestHost.onEdt(() -> privileges.setLevel(FreedriveModeAvailability.POINT, FreedriveModeAvailability.ONLY_IN_REDUCED_MODE));
		// Several states pass so that any late resend would show up in the next check.
		settle();
		assertEquals(List.of(DISABLED, FREEDRIVE_OFF), sentSince(before));

		SimulatedController.setReducedMode(true);
		// In reduced mode the level allows freedrive again, so ENABLED is sent once.
		TestHost.waitFor(() -> sentSince(before).size() == 3);
		settle();
		assertEquals(List.of(DISABLED, FREEDRIVE_OFF, ENABLED), sentSince(before));

		SimulatedController.setReducedMode(false);
		// Leaving reduced mode disables the button and turns freedrive off: two more lines, five
		// in all.
		TestHost.waitFor(() -> sentSince(before).size() == 5);
		assertEquals(List.of(DISABLED, FREEDRIVE_OFF, ENABLED, DISABLED, FREEDRIVE_OFF), sentSince(before));
	}

	/** Lets a few robot states reach the Swing listeners. */
	private static void settle() throws Exception {
		TestHost.nextState();
		TestHost.nextState();
		// An empty task on the EDT returns only after the events queued before it have run.
		TestHost.onEdt(() -> { });
	}

	/** The teach button and freedrive lines the controller took, from the index-th on. */
	private static List<String> sentSince(int index) {
		List<String> lines = TestHost.receivedUntrimmed("set teach button enabled", "set freedrive mode");
		return lines.subList(index, lines.size());
	}
}
