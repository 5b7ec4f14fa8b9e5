package com.ur.polyscope.move;

import static com.ur.polyscope.move.TestHost.find;
import static com.ur.polyscope.move.TestHost.onEdt;
import static org.junit.Assert.assertNotNull;

import com.ur.polyscope.visualizer.J3DButton;
import com.ur.polyscope.visualizer.J3DComponent;
import com.ur.polyscope.visualizer.RobotCanvas3D;

import java.awt.Point;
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
		// The canvas places its buttons when it draws.
		Point at = null;
		for (long end = System.currentTimeMillis() + 10000; at == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
			at = onEdt(() -> where(button + ".MoveTab"));
		}
		assertNotNull("no " + button + " on the canvas", at);
		Point point = at;
		onEdt(() -> {
			RobotCanvas3D canvas = find(RobotCanvas3D.class, MoveTab.ROBOT_CANVAS);
			long now = System.currentTimeMillis();
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
				canvas.dispatchEvent(new MouseEvent(canvas, id, now, 0, point.x, point.y, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/** Where on the editor's canvas the drawn button with the name is, or null. */
	private static Point where(String name) {
		RobotCanvas3D canvas = find(RobotCanvas3D.class, MoveTab.ROBOT_CANVAS);
		for (int x = 0; x < canvas.getWidth(); x += 8) {
			for (int y = 0; y < canvas.getHeight(); y += 8) {
				J3DComponent hit = canvas.getJ3DComponentAt(x, y);
				if (hit instanceof J3DButton && ((J3DButton) hit).getName().equals(name)) {
					return new Point(x, y);
				}
			}
		}
		return null;
	}
}
