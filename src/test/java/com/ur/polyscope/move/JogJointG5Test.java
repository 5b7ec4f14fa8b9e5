package com.ur.polyscope.move;

import javax.swing.JLabel;

public class JogJointG5Test extends JogJointTest {
	public JogJointG5Test() {
		super("g5");
	}

	@Override
	JLabel arrow(int joint, int direction) {
		// Each joint row has its left arrow first and its right arrow second.
		JointPositionPanel row = TestHost.findAll(contentPane(), JointPositionPanel.class).get(joint);
		// Any negative direction picks the left arrow. Zero or positive picks the right one.
		return (JLabel) row.getComponent(direction < 0 ? 0 : 1);
	}
}
