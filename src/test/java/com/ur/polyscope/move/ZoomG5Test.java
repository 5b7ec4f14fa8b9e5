package com.ur.polyscope.move;

import org.junit.BeforeClass;

/** G5: the zoom buttons are drawn on the 3D canvas by the ZoomRenderer. */
public class ZoomG5Test extends ZoomTest {
	@BeforeClass
	public static void startG5() throws Exception {
		host = new TestHost("g5");
	}

	@Override
	void mouse(String control, int id) throws Exception {
		// Waits for the canvas to draw, then sends the single event.
		TestHost.pressDrawn(control, id);
	}
}
