package com.ur.polyscope.move;

import static com.ur.polyscope.move.TestHost.find;
import static com.ur.polyscope.move.TestHost.onEdt;

import com.ur.polyscope.visualizer.J3DButton;
import com.ur.polyscope.visualizer.J3DComponent;
import com.ur.polyscope.visualizer.RobotCanvas3D;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;

/** G5: OK and Cancel are buttons drawn on the 3D canvas; a click on the canvas reaches them. */
public class PositionPickerG5Test extends PositionPickerTest {
	@BeforeClass
	public static void startG5() throws Exception {
		start("g5");
	}

	/** Where on the canvas each drawn button is, by the name without ".MoveTab", once a frame has placed them. */
	private static Map<String, Point> drawnButtons() throws Exception {
		RobotCanvas3D canvas = onEdt(() -> find(RobotCanvas3D.class, MoveTab.ROBOT_CANVAS));
		for (int frame = 0; frame < 2; frame++) {
			CountDownLatch drawn = new CountDownLatch(1);
			canvas.addQueue(drawn::countDown);
			drawn.await(10, TimeUnit.SECONDS);
		}
		return onEdt(() -> {
			Map<String, Point> found = new HashMap<>();
			for (int x = 0; x < canvas.getWidth(); x += 8) {
				for (int y = 0; y < canvas.getHeight(); y += 8) {
					J3DComponent hit = canvas.getJ3DComponentAt(x, y);
					if (hit instanceof J3DButton && ((J3DButton) hit).getName().endsWith(".MoveTab")) {
						found.put(((J3DButton) hit).getName().replace(".MoveTab", ""), new Point(x, y));
					}
				}
			}
			return found;
		});
	}

	@Override
	Set<String> shownButtons() throws Exception {
		return drawnButtons().keySet();
	}

	@Override
	void press(String button) throws Exception {
		Point at = drawnButtons().get(button);
		onEdt(() -> {
			RobotCanvas3D canvas = find(RobotCanvas3D.class, MoveTab.ROBOT_CANVAS);
			long now = System.currentTimeMillis();
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
				canvas.dispatchEvent(new MouseEvent(canvas, id, now, 0, at.x, at.y, 1, false, MouseEvent.BUTTON1));
			}
		});
	}
}
