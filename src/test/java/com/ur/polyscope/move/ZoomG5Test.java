package com.ur.polyscope.move;

import static com.ur.polyscope.move.TestHost.find;
import static com.ur.polyscope.move.TestHost.onEdt;

import com.ur.polyscope.visualizer.J3DButton;
import com.ur.polyscope.visualizer.J3DComponent;
import com.ur.polyscope.visualizer.RobotCanvas3D;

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
		onEdt(() -> {
			RobotCanvas3D canvas = find(RobotCanvas3D.class, MoveTab.ROBOT_CANVAS);
			for (int x = 0; x < canvas.getWidth(); x += 8) {
				for (int y = 0; y < 100; y += 8) {
					J3DComponent hit = canvas.getJ3DComponentAt(x, y);
					if (hit instanceof J3DButton && control.equals(((J3DButton) hit).getName())) {
						int id = down ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_RELEASED;
						canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
						return;
					}
				}
			}
			throw new AssertionError(control + " is not drawn");
		});
	}
}
