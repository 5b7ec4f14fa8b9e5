/*
 * Labels are named by joint and side: joint 0 with direction 1 gives "baseRight", and joint 3 with
 * direction -1 gives "wrist1Left".
 */
package com.ur.polyscope.move;

import javax.swing.JLabel;

public class JogJointG3Test extends JogJointTest {
	private static final String[] JOINTS = {"base", "shoulder", "elbow", "wrist1", "wrist2", "wrist3"};

	public JogJointG3Test() {
		super("g3");
	}

	@Override
	JLabel arrow(int joint, int direction) {
		return TestHost.find(JLabel.class, JOINTS[joint] + (direction < 0 ? "Left" : "Right"));
	}
}
