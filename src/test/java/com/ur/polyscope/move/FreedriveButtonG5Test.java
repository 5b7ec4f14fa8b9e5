/*
 * The G5 layout takes the button from the MoveTabFooterPanel found in the frame's content pane.
 */
package com.ur.polyscope.move;

import javax.swing.JButton;

public class FreedriveButtonG5Test extends FreedriveButtonTest {
	public FreedriveButtonG5Test() {
		super("g5");
	}

	@Override
	JButton freedriveButton() {
		return TestHost.find(host.frame.getContentPane(), MoveTabFooterPanel.class, null).getFreedriveButton();
	}
}
