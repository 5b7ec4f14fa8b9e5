package com.ur.polyscope.move;

import static org.junit.Assert.assertEquals;

import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.ControllerSocket;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

public class StartTest {
	@Test
	public void moveTabJointFieldsFollowTheArm() throws Exception {
		TestHost host = new TestHost("g5");
		host.powerOn();
		ControllerSocket.writeBytes("movej([0.5, -1.2, 1.0, -1.4, -1.5, 0.3], a=1.4, v=1.05)\n");
		TestHost.waitFor(() -> Math.abs(RobotState.getLatestRobotState().jointPosition.getJoint(0) - 0.5) < 1e-6);

		List<JTextField> fields = TestHost.onEdt(() -> jointFields(host.frame.getContentPane(), new ArrayList<>()));
		assertEquals(6, fields.size());
		TestHost.waitFor(() -> fields.get(0).getText().equals("28.65") && fields.get(5).getText().equals("17.19"));
	}

	private static List<JTextField> jointFields(Container container, List<JTextField> found) {
		for (Component c : container.getComponents()) {
			if (c instanceof JointPositionPanel) {
				found.add(((JointPositionPanel) c).getJointPositionField());
			} else if (c instanceof Container) {
				jointFields((Container) c, found);
			}
		}
		return found;
	}
}
