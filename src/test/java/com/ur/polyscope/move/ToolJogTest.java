package com.ur.polyscope.move;

import static org.junit.Assert.assertEquals;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

import org.junit.Before;
import org.junit.Test;

/**
 * Jogging the tool with the Move tab's translate and rotate arrows in the feature chosen in the
 * feature box; a subclass per layout finds the feature's pose fields and the TCP name.
 */
public abstract class ToolJogTest {
	static TestHost host;
	private final String generation;

	ToolJogTest(String generation) {
		this.generation = generation;
	}

	/** The TCP pose fields in the order X, Y, Z (mm), RX, RY, RZ (rad). */
	abstract List<JTextField> poseFields();

	/** Where the layout shows the active TCP's name. */
	abstract String tcpName();

	@Before
	public void start() throws Exception {
		if (host == null) {
			host = new TestHost(generation);
		}
		// Reset before every test: the arm is powered off and the line log is emptied, so jogLines
		// sees only this test's lines.
		TestHost.reset();
		host.powerOn();
	}

	@Test
	public void heldTranslateRegionJogsAlongThatBaseAxisUntilReleased() throws Exception {
		choose("Base");
		Pose6d start = tool();
		waitForFields(start);
		JLabel translate = TestHost.onEdt(() -> TestHost.find(JLabel.class, "moveTabTranslateToolLabel"));

		// (177, 50) lies in the +Z region of the translate picture.
		TestHost.mouse(translate, MouseEvent.MOUSE_PRESSED, 177, 50);
		// Held until the tool has risen 30 mm.
		TestHost.waitFor(() -> tool().getZ() > start.getZ() + 0.03);
		TestHost.mouse(translate, MouseEvent.MOUSE_RELEASED, 177, 50);

		// One speedl of 0.1 m/s along z while held, and one stopl after release.
		assertEquals(List.of("speedl([0.0, 0.0, 0.1, 0.0, 0.0, 0.0], 1.5, 100.0)", "stopl(1.5)"), jogLines());
		TestHost.nextState();
		TestHost.nextState();
		// Two states are let pass for the stop, then z must not change at all over two more.
		Pose6d stopped = tool();
		TestHost.nextState();
		TestHost.nextState();
		assertEquals(stopped.getZ(), tool().getZ(), 0);
		assertEquals(start.getX(), stopped.getX(), 1e-4);
		assertEquals(start.getY(), stopped.getY(), 1e-4);
		waitForFields(stopped);
	}

	@Test
	public void toolFeatureShowsZeroPoseAndTurnsTheSpeedIntoTheBaseFrame() throws Exception {
		choose("Tool");
		// In the Tool feature the layout names the active TCP "TCP".
		assertEquals("TCP", TestHost.onEdt(this::tcpName));
		// In the Tool feature the tool's own pose is zero.
		waitForFields(new Pose6d());
		Pose6d tool = tool();
		JLabel translate = TestHost.onEdt(() -> TestHost.find(JLabel.class, "moveTabTranslateToolLabel"));

		// +X of the tool (magenta), in base coordinates.
		TestHost.mouse(translate, MouseEvent.MOUSE_PRESSED, 125, 100);
		TestHost.mouse(translate, MouseEvent.MOUSE_RELEASED, 125, 100);
		Matrix3d r = new Matrix3d();
		tool.toMatrix().getRotationScale(r);
		Vector3d expected = new Vector3d(0.1, 0, 0);
		// 0.1 m/s along the tool's x, turned into base coordinates; a tool turned 90° about the
		// base z gives (0, 0.1, 0).
		r.transform(expected);
		List<String> lines = jogLines();
		assertEquals(2, lines.size());
		double[] speed = TestHost.numbers(lines.get(0));
		assertEquals(expected.x, speed[0], 1e-9);
		assertEquals(expected.y, speed[1], 1e-9);
		assertEquals(expected.z, speed[2], 1e-9);
		// The rotation speed must be exactly zero.
		assertEquals(0, speed[3] * speed[3] + speed[4] * speed[4] + speed[5] * speed[5], 0);
		assertEquals("stopl(1.5)", lines.get(1));

		choose("Base");
		TestHost.nextState();
		TestHost.nextState();
		// Lets the Swing thread finish the feature change before reading the fields.
		TestHost.onEdt(() -> { });
		waitForFields(tool());
	}

	@Test
	public void eachMaskRegionGivesItsDirectionAndNoPureColourSendsNothing() throws Exception {
		choose("Base");
		JLabel translate = TestHost.onEdt(() -> TestHost.find(JLabel.class, "moveTabTranslateToolLabel"));
		JLabel rotate = TestHost.onEdt(() -> (JLabel) TestHost.find(host.frame.getContentPane(), RotateToolPanel.class, null).getComponent(0));
		// The translate regions send 0.1 m/s and the rotate regions 0.4; each list ends on a white
		// point.
		int[][] translatePresses = {{75, 35}, {75, 165}, {25, 100}, {125, 100}, {177, 50}, {177, 150}, {25, 25}};
		int[][] rotatePresses = {{50, 35}, {150, 35}, {50, 100}, {150, 100}, {50, 165}, {150, 165}, {100, 100}};
		for (int[] p : translatePresses) {
			TestHost.mouse(translate, MouseEvent.MOUSE_PRESSED, p[0], p[1]);
			TestHost.mouse(translate, MouseEvent.MOUSE_RELEASED, p[0], p[1]);
		}
		for (int[] p : rotatePresses) {
			TestHost.mouse(rotate, MouseEvent.MOUSE_PRESSED, p[0], p[1]);
			TestHost.mouse(rotate, MouseEvent.MOUSE_RELEASED, p[0], p[1]);
		}

		List<String> speeds = TestHost.received("speedl").stream()
				.map(line -> line.substring(line.indexOf('[') + 1, line.indexOf(']'))).collect(Collectors.toList());
		// +Y -Y -X +X +Z -Z, then RZ- RZ+ RX- RX+ RY- RY+; the white points send no speedl.
		assertEquals(List.of(
				"0.0, 0.1, 0.0, 0.0, 0.0, 0.0", "0.0, -0.1, 0.0, 0.0, 0.0, 0.0", "-0.1, 0.0, 0.0, 0.0, 0.0, 0.0",
				"0.1, 0.0, 0.0, 0.0, 0.0, 0.0", "0.0, 0.0, 0.1, 0.0, 0.0, 0.0", "0.0, 0.0, -0.1, 0.0, 0.0, 0.0",
				"0.0, 0.0, 0.0, 0.0, 0.0, -0.4", "0.0, 0.0, 0.0, 0.0, 0.0, 0.4", "0.0, 0.0, 0.0, -0.4, 0.0, 0.0",
				"0.0, 0.0, 0.0, 0.4, 0.0, 0.0", "0.0, 0.0, 0.0, 0.0, -0.4, 0.0", "0.0, 0.0, 0.0, 0.0, 0.4, 0.0"), speeds);
	}

	/** Picks the feature in the feature box as a user does. */
	private void choose(String feature) throws Exception {
		// Selects the matching item; the assert fails when no item is named feature.
		TestHost.onEdt(() -> {
			GeomFeatureComboBox box = TestHost.find(host.frame.getContentPane(), GeomFeatureComboBox.class, null);
			for (int i = 0; i < box.getItemCount(); i++) {
				if (box.getItemAt(i).toString().equals(feature)) {
					box.setSelectedIndex(i);
				}
			}
			assertEquals(feature, box.getSelectedItem().toString());
		});
	}

	/** Waits until the pose fields show the pose: mm to 0.01, and the same rotation (a vector of angle π has two forms). */
	private void waitForFields(Pose6d pose) {
		TestHost.waitForOnEdt(() -> {
			// Parses fields shown with a decimal comma too.
			double[] shown = poseFields().stream().mapToDouble(f -> Double.parseDouble(f.getText().replace(',', '.'))).toArray();
			// Fields in mm; the pose is in m.
			Pose6d shownPose = new Pose6d(shown[0] / 1000, shown[1] / 1000, shown[2] / 1000, shown[3], shown[4], shown[5]);
			Matrix3d a = new Matrix3d();
			shownPose.toMatrix().getRotationScale(a);
			Matrix3d b = new Matrix3d();
			pose.toMatrix().getRotationScale(b);
			// Position to 1e-5 m (0.01 mm). Rotations are compared as matrices, so both forms of a
			// π turn match.
			return shownPose.getPos().epsilonEquals(pose.getPos(), 1e-5) && a.epsilonEquals(b, 1e-3);
		});
	}

	private static Pose6d tool() {
		return RobotState.getLatestRobotState().tool;
	}

	/** The speedl and stopl lines the controller took. */
	private static List<String> jogLines() {
		return TestHost.received("speedl", "stopl");
	}
}
