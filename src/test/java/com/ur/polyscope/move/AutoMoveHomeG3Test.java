package com.ur.polyscope.move;

import com.ur.polyscope.move.automove.AutoMoveTab;

import javax.swing.JButton;

public class AutoMoveHomeG3Test extends AutoMoveHome {
	String generation() {
		return "g3";
	}

	/** G3 turns the exit button in the toolbar strip from Cancel to OK. */
	JButton doneButton(TestHost host) {
		JButton exit = TestHost.find(JButton.class, AutoMoveTab.EXIT_BUTTON);
		// The same button shows Cancel until the arm is on the target, so only the OK text counts
		// as done.
		return exit != null && exit.getText().equals(host.injector.getInstance(TextResource.class).OK()) ? exit : null;
	}
}
