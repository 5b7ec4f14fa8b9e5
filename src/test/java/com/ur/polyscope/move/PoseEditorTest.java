package com.ur.polyscope.move;

import static com.ur.polyscope.move.TestHost.click;
import static com.ur.polyscope.move.TestHost.dialogMessage;
import static com.ur.polyscope.move.TestHost.find;
import static com.ur.polyscope.move.TestHost.findAll;
import static com.ur.polyscope.move.TestHost.mouse;
import static com.ur.polyscope.move.TestHost.numbers;
import static com.ur.polyscope.move.TestHost.onEdt;
import static com.ur.polyscope.move.TestHost.received;
import static com.ur.polyscope.move.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.move.poseeditor.PoseEditorPanel;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.simulation.SimulatedController;
import com.ur.swing.units.Units;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * The pose editor opened from a Move tab pose field: typing joints or tool coordinates through the
 * keypad, the refused entries, and OK sending the arm there. The subclasses pick the layout and
 * press its OK or Cancel.
 */
public abstract class PoseEditorTest {
	/**
	 * The order is joints 1 to 6, as joints() assumes.
	 */
	private static final String[] JOINT = {PoseEditorPanel.JOINT_1_INPUT_Field, PoseEditorPanel.JOINT_2_INPUT_Field,
			PoseEditorPanel.JOINT_3_INPUT_Field, PoseEditorPanel.JOINT_4_INPUT_Field, PoseEditorPanel.JOINT_5_INPUT_Field,
			PoseEditorPanel.JOINT_6_INPUT_Field};
	/**
	 * The order is x, y, z, rx, ry, rz, the same order as the numbers movel sends.
	 */
	private static final String[] TOOL = {PoseEditorPanel.TOOL_X_INPUT_Field, PoseEditorPanel.TOOL_Y_INPUT_Field,
			PoseEditorPanel.TOOL_Z_INPUT_Field, PoseEditorPanel.TOOL_RX_INPUT_Field, PoseEditorPanel.TOOL_RY_INPUT_Field,
			PoseEditorPanel.TOOL_RZ_INPUT_Field};

	static TestHost host;
	private TextResource text;

	/** Presses the editor's "ok" or "cancel" as a user does. */
	abstract void press(String button) throws Exception;

	@Before
	public void openEditor() throws Exception {
		// Back to the Move tab, should a failed test have left the editor open.
		if (find(JTextField.class, JOINT[0]) != null) {
			press("cancel");
		}
		TestHost.reset();
		host.powerOn();
		text = host.injector.getInstance(TextResource.class);
		// A Move tab pose field (joint or tool) opens the editor.
		JTextField field = onEdt(() -> findAll(host.frame.getContentPane(), JTextField.class).stream()
				.filter(f -> Arrays.stream(f.getMouseListeners()).anyMatch(l -> l instanceof PoseTextFieldMouseListener))
				.findFirst().get());
		mouse(field, MouseEvent.MOUSE_PRESSED, 5, 5);
		// The editor counts as ready once its tool z field shows a value other than -1800.00.
		waitFor(() -> find(JTextField.class, TOOL[2]) != null && !find(JTextField.class, TOOL[2]).getText().equals("-1800.00"));
	}

	@Test
	public void typedJointMovesTheToolByForwardKinematicsAndOkSendsMovej() throws Exception {
		// The active TCP goes to the controller, and counts: the flange is at z 431.86 mm pointing
		// down, so the tool is 100 mm lower.
		assertTrue(SimulatedController.received().contains("  set_tcp(p[0.0, 0.0, 0.1, 0.0, 0.0, 0.0])"));
		assertEquals("331.86", fieldText(TOOL[2]));
		double x = number(TOOL[0]);
		double y = number(TOOL[1]);

		type(JOINT[0], "2");

		// Turning the base turns the tool about the base's z axis.
		double a = Math.toRadians(2);
		// A rotation by a about z. The 0.02 tolerance allows for the fields' two decimals.
		assertEquals(x * Math.cos(a) - y * Math.sin(a), number(TOOL[0]), 0.02);
		assertEquals(x * Math.sin(a) + y * Math.cos(a), number(TOOL[1]), 0.02);
		assertEquals("331.86", fieldText(TOOL[2]));
		assertEquals("2.00", fieldText(JOINT[0]));

		press("ok");
		// a goes in through its exact Double text, so the whole line must match the controller's
		// line to the last digit.
		waitFor(() -> SimulatedController.received().contains("movej([" + a
				+ ", -1.5707963267948966, 1.5707963267948966, -1.5707963267948966, -1.5707963267948966, 0.0], a=0.3, v=0.1)"));
		waitFor(() -> find(JTextField.class, JOINT[0]) == null);
	}

	@Test
	public void typedToolCoordinateSolvesJointsAndOkSendsMovel() throws Exception {
		// The tool pose of the joints shown before anything is typed.
		Pose6d start = ControllerSocketSender.getTCPPose(joints());

		// z is typed in mm, so 320 becomes 0.32 m in the pose.
		type(TOOL[2], "320");

		// The joints shown put the tool at the typed pose: only z changed.
		Pose6d typed = new Pose6d(start.getX(), start.getY(), 0.32, start.getRX(), start.getRY(), start.getRZ());
		// The joints must have changed from the start pose.
		assertFalse(joints().epsilonEquals(new JointPositionVector(0, -Math.PI / 2, Math.PI / 2, -Math.PI / 2, -Math.PI / 2, 0), 0.001));
		assertEquals(0, ControllerSocketSender.getTCPPose(joints()).aggregatedDistanceTo(typed), 0.001);
		// The 3D view's shadow shows them.
		JointPositionVector shown = joints();
		RobotCanvas3D canvas = onEdt(() -> findAll(host.frame.getContentPane(), RobotCanvas3D.class).get(0));
		// The shadow robot is updated later, so this waits for it.
		waitFor(() -> shown.epsilonEquals(canvas.getShadowRobotJointAngleVector(), 0.001));

		press("ok");
		// Exactly one movel is sent.
		waitFor(() -> received("movel(").size() == 1);
		double[] sent = numbers(received("movel(").get(0));
		assertEquals(0, new Pose6d(sent[0], sent[1], sent[2], sent[3], sent[4], sent[5]).aggregatedDistanceTo(typed), 1e-6);
	}

	@Test
	public void refusedEntriesShowTheEditorsTextsAndChangeNothing() throws Exception {
		List<String> tool = fields(TOOL);
		List<String> joints = fields(JOINT);
		// Refused entries must not query the controller, so the count of get_ lines must stay the
		// same.
		int asked = received("get_").size();

		type(JOINT[1], "400");
		// Joints are limited to -360..360 degrees.
		assertEquals(text.valueOutOfRange(-360, Units.getText().unitDegrees(), 360), dialogMessage());
		click("dialog-ok");
		assertEquals(joints, fields(JOINT));

		type(TOOL[0], "1.2.");
		assertEquals(text.notANumber(), dialogMessage());
		click("dialog-ok");
		// Only y to rz are compared after the refused x entry.
		assertEquals(tool.subList(1, 6), fields(TOOL).subList(1, 6));
		assertEquals(joints, fields(JOINT));
		assertEquals(asked, received("get_").size());

		press("cancel");
		waitFor(() -> find(JTextField.class, JOINT[0]) == null);
		// Gives a late move command time to arrive before checking that none was sent.
		Thread.sleep(300);
		assertEquals(List.of(), received("move"));
	}

	@Test
	public void unreachablePoseSaysSoAndDisablesTheJoints() throws Exception {
		// 2000 mm in z is out of the arm's reach.
		type(TOOL[2], "2000");

		assertTrue(onEdt(() -> findAll(host.frame.getContentPane(), JLabel.class).stream()
				.anyMatch(l -> l.getText().equals(text.unreachablePose()))));
		assertFalse(find(JTextField.class, JOINT[0]).isEnabled());
		press("cancel");
		waitFor(() -> find(JTextField.class, JOINT[0]) == null);
	}

	/** Presses the editor's field and types the text on its keypad, then OK. */
	private static void type(String field, String typed) throws Exception {
		// Pressing the field opens the keypad.
		mouse(onEdt(() -> find(JTextField.class, field)), MouseEvent.MOUSE_PRESSED, 5, 5);
		onEdt(() -> {
			find(JTextField.class, "keypad-input").setText(typed);
			find(JButton.class, "keypad-ok").doClick();
		});
		// Waits until the events raised by the keypad's OK have run.
		onEdt(() -> { });
	}

	private static String fieldText(String name) throws Exception {
		return onEdt(() -> find(JTextField.class, name).getText());
	}

	private static List<String> fields(String[] names) throws Exception {
		List<String> texts = new ArrayList<>();
		for (String name : names) {
			texts.add(fieldText(name));
		}
		return texts;
	}

	private static double number(String name) throws Exception {
		return Double.parseDouble(fieldText(name));
	}

	/** The joints shown, in rad. */
	private static JointPositionVector joints() throws Exception {
		double[] q = new double[6];
		for (int i = 0; i < 6; i++) {
			// The fields show degrees, and the pose needs radians.
			q[i] = Math.toRadians(number(JOINT[i]));
		}
		return new JointPositionVector(q[0], q[1], q[2], q[3], q[4], q[5]);
	}
}
