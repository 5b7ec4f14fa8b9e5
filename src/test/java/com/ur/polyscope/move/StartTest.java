/*
 * Starts the g5 layout, powers the simulated arm on and moves it with a movej script line. It then
 * checks that the six joint fields show the joints in degrees and that the tool pose fields show
 * the TCP pose rather than the flange pose.
 */
package com.ur.polyscope.move;

import static org.junit.Assert.assertEquals;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.polyscope.move.viewfacade.MoveRobotInstallationLookupService;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTextField;

import org.junit.Test;

public class StartTest {
	@Test
	public void moveTabJointFieldsFollowTheArm() throws Exception {
		TestHost host = new TestHost("g5");
		host.powerOn();
		ControllerSocket.writeBytes("movej([0.5, -1.2, 1.0, -1.4, -1.5, 0.3], a=1.4, v=1.05)\n");
		TestHost.waitFor(() -> Math.abs(RobotState.getLatestRobotState().jointPosition.getJoint(0) - 0.5) < 1e-6);

		List<JTextField> fields = TestHost.onEdt(() -> TestHost.findAll(host.frame.getContentPane(), JointPositionPanel.class)
				.stream().map(JointPositionPanel::getJointPositionField).collect(Collectors.toList()));
		assertEquals(6, fields.size());
		// The fields show degrees to two places: 0.5 rad is 28.6479°, shown as 28.65, and 0.3 rad
		// is 17.1887°, shown as 17.19.
		TestHost.waitFor(() -> fields.get(0).getText().equals("28.65") && fields.get(5).getText().equals("17.19"));

		// The start hands the controller the installation's TCP, so the pose fields show the TCP, not the flange.
		Pose6d offset = host.injector.getInstance(MoveRobotInstallationLookupService.class).getTCPSettings().getActiveTCP().getOffset();
		RobotState state = TestHost.nextState();
		assertEquals(offset.toString(), state.tcpOffset.toString());
		List<JTextField> pose = TestHost.onEdt(() -> TestHost.find(host.frame.getContentPane(), PositionPanel.class, null).getToolPositionFields());
		// The z field is in mm and may use a decimal comma, so the comma is turned into a point
		// before parsing; the check allows 0.01 mm.
		TestHost.waitForOnEdt(() -> Math.abs(Double.parseDouble(pose.get(2).getText().replace(',', '.')) - state.tool.getPos().z * 1000) < 0.01);
	}
}
