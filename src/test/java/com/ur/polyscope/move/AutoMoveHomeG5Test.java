package com.ur.polyscope.move;

import com.ur.polyscope.move.automove.AutoMoveTab;

import javax.swing.JButton;

public class AutoMoveHomeG5Test extends AutoMoveHome {
	String generation() {
		return "g5";
	}

	/** G5 shows the continue panel's Continue button. */
	JButton doneButton(TestHost host) {
		// find gives null while the continue panel is not shown, which counts as not done.
		return TestHost.find(JButton.class, AutoMoveTab.CONTINUE_BUTTON);
	}
}
