/*
 * The G3 layout finds the Freedrive button by the Move tab's TEACH_BUTTON name.
 */
package com.ur.polyscope.move;

import javax.swing.JButton;

public class FreedriveButtonG3Test extends FreedriveButtonTest {
	public FreedriveButtonG3Test() {
		super("g3");
	}

	@Override
	JButton freedriveButton() {
		return TestHost.find(JButton.class, MoveTab.TEACH_BUTTON);
	}
}
