package com.ur.polyscope.move;

import static com.ur.polyscope.move.TestHost.find;
import static com.ur.polyscope.move.TestHost.onEdt;

import javax.swing.JLabel;

import org.junit.BeforeClass;

/** G3: the zoom-in, fit and zoom-out labels in the row above the 3D view. */
public class ZoomG3Test extends ZoomTest {
	@BeforeClass
	public static void startG3() throws Exception {
		host = new TestHost("g3");
	}

	@Override
	void mouse(String control, int id) throws Exception {
		// Presses at (5, 5), inside the label; the label is looked up on the Swing thread.
		TestHost.mouse(onEdt(() -> find(JLabel.class, control)), id, 5, 5);
	}
}
