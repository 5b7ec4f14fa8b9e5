package com.ur.polyscope.move;

import static com.ur.polyscope.move.TestHost.onEdt;
import static com.ur.polyscope.move.TestHost.waitFor;
import static com.ur.polyscope.move.TestHost.waitForOnEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.viewfacade.program.ProgramEventListener;
import com.ur.util.event.EventManager;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.vecmath.Matrix4d;

import org.junit.Test;

/**
 * The Move tab as the host's position picker: another screen enters it with a target, the user
 * presses OK or Cancel, and the tab goes back. The subclasses pick the layout and press its buttons.
 */
public abstract class PositionPickerTest {
	/** The installation's TCP for these tests: 10 cm out along the flange's z axis. */
	static final Pose6d TCP = new Pose6d(0, 0, 0.1, 0, 0, 0);

	static TestHost host;

	/** Starts the host in the layout and sets the TCP on the controller. */
	static void start(String generation) throws Exception {
		host = new TestHost(generation);
		ControllerSocketSender.sendSetTCPTransform(TCP);
		// Waits until the controller reports the TCP, so every tool pose the tests read includes
		// the 10 cm offset.
		waitFor(() -> RobotState.getLatestRobotState().tcpOffset.aggregatedDistanceTo(TCP) < 1e-9);
	}

	/** The names of the buttons shown, among "ok" and "cancel"; called on the Swing thread. */
	abstract Set<String> shownButtons();

	/** Presses the "ok" or "cancel" button as a user does. */
	abstract void press(String button) throws Exception;

	/**
	 * Written by the callback and read by the test thread's waits, so it takes a thread-safe list.
	 */
	private final List<Object> answers = new CopyOnWriteArrayList<>();
	private final MoveTab.Callback callback = new MoveTab.Callback() {
		// Three entries in this order; the tests read them by index 0, 1 and 2.
		public void onOk(Pose6d robotTool, JointPositionVector jpv, Pose6d targetTool) {
			answers.add(robotTool);
			answers.add(jpv);
			answers.add(targetTool);
		}

		public void onCancel() {
			answers.add("cancel");
		}
	};

	/**
	 * The target is the callback, a Pose6d or a JointPositionVector; the current card is stacked
	 * so the tab can go back to it.
	 */
	private void enter(Object target) throws Exception {
		onEdt(() -> host.flipManager.stackCurrentCardAndSwitchTo(MoveTab.class, target));
	}

	private void pressAndWaitUntilBack(String button) throws Exception {
		press(button);
		// No OK or Cancel showing means the tab has left the picker.
		waitForOnEdt(() -> shownButtons().isEmpty());
		// Lets a callback queued by the button run.
		onEdt(() -> { });
	}

	@Test
	public void okGivesTheCallbackToolPoseJointsAndTcpOffset() throws Exception {
		enter(callback);
		waitForOnEdt(() -> shownButtons().equals(Set.of("ok", "cancel")));
		// The answers are compared with the state read before OK, to 1e-9.
		RobotState state = RobotState.getLatestRobotState();

		pressAndWaitUntilBack("ok");

		waitFor(() -> answers.size() == 3);
		assertEquals(0, ((Pose6d) answers.get(0)).aggregatedDistanceTo(state.tool), 1e-9);
		assertTrue(((JointPositionVector) answers.get(1)).epsilonEquals(state.jointPosition, 1e-9));
		// The third answer is the TCP offset itself, not a pose.
		assertEquals(0, ((Pose6d) answers.get(2)).aggregatedDistanceTo(TCP), 1e-9);
	}

	@Test
	public void cancelTellsTheCallback() throws Exception {
		enter(callback);
		waitForOnEdt(() -> shownButtons().equals(Set.of("ok", "cancel")));

		pressAndWaitUntilBack("cancel");

		waitFor(() -> answers.equals(List.of("cancel")));
	}

	@Test
	public void okSetsAPoseTargetToTheToolPoseWithoutTheTcp() throws Exception {
		// OK writes into this object; the test reads it afterwards.
		Pose6d target = new Pose6d();
		enter(target);
		waitForOnEdt(() -> shownButtons().equals(Set.of("ok")));
		Pose6d tool = RobotState.getLatestRobotState().tool;

		pressAndWaitUntilBack("ok");

		// The flange sits 10 cm back along the tool's z axis, turned as the tool.
		Matrix4d m = tool.toMatrix();
		// Tool position minus 0.1 times the tool's z axis (third column); for example, a tool at z
		// 0.3 pointing straight down gives a flange at z 0.4.
		Pose6d flange = new Pose6d(tool.getX() - 0.1 * m.m02, tool.getY() - 0.1 * m.m12, tool.getZ() - 0.1 * m.m22,
				tool.getRX(), tool.getRY(), tool.getRZ());
		assertEquals(0, target.aggregatedDistanceTo(flange), 1e-9);
	}

	@Test
	public void aJointTargetShowsOkAlone() throws Exception {
		enter(new JointPositionVector(0.1, -1.2, 1.3, -1.4, -1.5, 0.6));
		waitForOnEdt(() -> shownButtons().equals(Set.of("ok")));

		pressAndWaitUntilBack("ok");
	}

	@Test
	public void aNewProgramDropsTheWaitingTarget() throws Exception {
		enter(callback);
		waitForOnEdt(() -> shownButtons().equals(Set.of("ok", "cancel")));

		// Announces a new program before OK is pressed; afterwards the callback gets neither OK
		// nor Cancel.
		host.injector.getInstance(EventManager.class).notify(ProgramEventListener.class, ProgramEventListener::onPostNewProgram);
		pressAndWaitUntilBack("ok");

		assertEquals(List.of(), answers);
	}
}
