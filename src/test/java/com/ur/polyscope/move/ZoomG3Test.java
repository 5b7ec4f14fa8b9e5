package com.ur.polyscope.move;

import static com.ur.polyscope.move.TestHost.find;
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

	private static void send(String control, int id) throws Exception {
		onEdt(() -> {
			JLabel label = find(JLabel.class, control);
			label.dispatchEvent(new MouseEvent(label, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
	}

	@Override
	void hold(String control, boolean down) throws Exception {
		send(control, down ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_RELEASED);
	}

	@Test
	public void fitPutsTheViewBack() throws Exception {
		holdUntilMoved("zoomIn", -1);

		send("zoomReset", MouseEvent.MOUSE_CLICKED);

		waitFor(() -> distance() == 0);
	}
}
