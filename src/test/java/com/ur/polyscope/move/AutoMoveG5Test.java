/*
 * Drives the G5 AutoMove tab through one TestHost that is started and powered on once for the
 * whole class. start copies everything written to System.out into a buffer, so a test can see what
 * the program printed. The buffer grows for the whole run and is never cleared. Tests that read
 * controller lines take the size of SimulatedController.received() first and look only at later
 * lines.
 */
package com.ur.polyscope.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.move.automove.AutoMoveAndPlay;
import com.ur.polyscope.move.automove.AutoMoveContinuePanel;
import com.ur.polyscope.move.automove.AutoMoveTab;
import com.ur.polyscope.security.LockableRestrictedPoint;
import com.ur.polyscope.security.Privileges;
import com.ur.polyscope.security.privilege.LockablePrivilegeLevel;
import com.ur.simulation.SimulatedController;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JButton;

import org.junit.BeforeClass;
import org.junit.Test;

/** The host's "Play" and "Move here" paths into the G5 AutoMove tab. Each test starts and ends on the Move tab. */
public class AutoMoveG5Test {
	private static TestHost host;
	private static TextResource texts;
	/**
	 * Holds every byte written to System.out after start runs, for every test in the class.
	 */
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeClass
	public static void start() throws Exception {
		// The original stream is kept so that output still reaches the console while it is also
		// copied into out.
		PrintStream original = System.out;
		// The write is synchronized, so bytes from different threads go to both streams one at a
		// time; autoflush is on.
		System.setOut(new PrintStream(new OutputStream() {
			public synchronized void write(int b) {
				original.write(b);
				out.write(b);
			}
		}, true));
		host = new TestHost("g5");
		host.powerOn();
		texts = host.injector.getInstance(TextResource.class);
	}

	@Test
	public void playOnTheDonePanelContinuesAndPlays() throws Exception {
		// A copy of the current joints, so the target is where the arm already is.
		JointPositionVector here = new JointPositionVector(RobotState.getLatestRobotState().jointPosition);
		TestHost.onEdt(() -> host.injector.getInstance(AutoMoveAndPlay.class).moveTo(here).requestToMoveTo(host.flipManager));
		// The arm is on the target already: the Play extension's done panel shows.
		TestHost.waitFor(() -> TestHost.find(JButton.class, AutoMoveTab.CONTINUE_BUTTON) != null);
		JButton play = TestHost.find(JButton.class, AutoMoveTab.CONTINUE_BUTTON);
		assertEquals(texts.Play(), play.getText());
		// Nothing has played yet, so the "program: play" seen later must come from the click.
		assertFalse(out.toString().contains("program: play"));

		TestHost.onEdt(() -> play.doClick());
		TestHost.waitFor(() -> host.flipManager.getCurrentCard() instanceof MoveTab && out.toString().contains("program: play"));
	}

	@Test
	public void undefinedTargetShowsTheMessage() throws Exception {
		// Index of the first line this test sends; sublists from it ignore lines sent by earlier
		// tests.
		int from = SimulatedController.received().size();
		TestHost.onEdt(() -> host.injector.getInstance(AutoMoveContinuePanel.class).moveTo(new JointPositionVector()).requestToMoveTo(host.flipManager));
		assertEquals(texts.cannotAutomoveToUndefinedPosition(), TestHost.dialogMessage());
		// "  while True:" marks a preview loop; it must be absent, meaning no preview was sent for
		// the undefined target.
		assertFalse(SimulatedController.received().subList(from, SimulatedController.received().size()).contains("  while True:"));

		TestHost.click("dialog-ok");
		TestHost.click(AutoMoveTab.EXIT_BUTTON);
		TestHost.waitFor(() -> host.flipManager.getCurrentCard() instanceof MoveTab);
	}

	@Test
	public void manualStaysDisabledWithoutTheMovePrivilege() throws Exception {
		Privileges privileges = host.injector.getInstance(Privileges.class);
		// MOVE is denied before the tab opens and set back to ALLOWED at the end, because
		// privileges and the host are shared with the other tests.
		TestHost.onEdt(() -> privileges.setLevel(LockableRestrictedPoint.MOVE, LockablePrivilegeLevel.DENIED));
		JointPositionVector away = new JointPositionVector(RobotState.getLatestRobotState().jointPosition);
		// 0.3 rad off the current base angle, so the arm is not on the target and the Auto and
		// Manual buttons show instead of the done panel.
		away.setJoint(0, away.getJoint(0) + 0.3);
		int from = SimulatedController.received().size();
		TestHost.onEdt(() -> host.injector.getInstance(AutoMoveContinuePanel.class).moveTo(away).requestToMoveTo(host.flipManager));
		// The preview runs on the simulated arm; Auto is usable, Manual is not.
		TestHost.waitFor(() -> SimulatedController.received().subList(from, SimulatedController.received().size()).contains("  while True:"));
		TestHost.nextState();
		TestHost.nextState();
		assertTrue(TestHost.onEdt(() -> TestHost.find(JButton.class, AutoMoveTab.AUTO_MOVE_BUTTON).isEnabled()));
		assertFalse(TestHost.onEdt(() -> TestHost.find(JButton.class, AutoMoveTab.MANUAL_MOVE_BUTTON).isEnabled()));

		TestHost.onEdt(() -> privileges.setLevel(LockableRestrictedPoint.MOVE, LockablePrivilegeLevel.ALLOWED));
		TestHost.click(AutoMoveTab.EXIT_BUTTON);
		// Also waits for the real arm, so the next test starts where the others expect.
		TestHost.waitFor(() -> host.flipManager.getCurrentCard() instanceof MoveTab && RobotState.getLatestRobotState().real);
	}
}
