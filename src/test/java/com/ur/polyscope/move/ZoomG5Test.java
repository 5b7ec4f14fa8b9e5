package com.ur.polyscope.move;

import java.awt.event.MouseEvent;

import org.junit.BeforeClass;

/** G5: the zoom buttons are drawn on the 3D canvas by the ZoomRenderer. */
public class ZoomG5Test extends ZoomTest {
	@BeforeClass
	public static void startG5() throws Exception {
		host = new TestHost("g5");
	}

	@Override
	void hold(String control, boolean down) throws Exception {
		TestHost.pressDrawn(control, down ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_RELEASED);
	}
}
