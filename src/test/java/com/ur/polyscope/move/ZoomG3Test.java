package com.ur.polyscope.move;

import static com.ur.polyscope.move.TestHost.find;
import static com.ur.polyscope.move.TestHost.mouse;
import static com.ur.polyscope.move.TestHost.onEdt;
import static com.ur.polyscope.move.TestHost.waitFor;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

/** G3: the zoom-in, fit and zoom-out labels in the row above the 3D view. */
public class ZoomG3Test extends ZoomTest {
	@BeforeClass
	public static void startG3() throws Exception {
		host = new TestHost("g3");
	}

	@Override
	void hold(String control, boolean down) throws Exception {
		mouse(onEdt(() -> find(JLabel.class, control)), down ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_RELEASED, 5, 5);
	}

	@Test
	public void fitPutsTheViewBack() throws Exception {
		holdUntilMoved("zoomIn", -1);
		drawNewStates();

		mouse(onEdt(() -> find(JLabel.class, "zoomReset")), MouseEvent.MOUSE_CLICKED, 5, 5);

		waitFor(() -> distance() == 0);
	}
}
