package com.ur.polyscope.move;

import java.awt.event.MouseEvent;

import org.junit.BeforeClass;

/** G5: the editor's OK and Cancel are drawn on its 3D canvas; a click on the canvas reaches them. */
public class PoseEditorG5Test extends PoseEditorTest {
	@BeforeClass
	public static void startG5() throws Exception {
		host = new TestHost("g5");
	}

	@Override
	void press(String button) throws Exception {
		TestHost.pressDrawn(button + ".MoveTab", MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED);
	}
}
