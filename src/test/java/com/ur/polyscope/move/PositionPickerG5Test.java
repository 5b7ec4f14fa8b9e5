package com.ur.polyscope.move;

import static com.ur.polyscope.move.TestHost.find;

import com.ur.polyscope.visualizer.RobotCanvas3D;

import java.awt.event.MouseEvent;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.BeforeClass;

/** G5: OK and Cancel are buttons drawn on the 3D canvas; a click on the canvas reaches them. */
public class PositionPickerG5Test extends PositionPickerTest {
	@BeforeClass
	public static void startG5() throws Exception {
		start("g5");
	}

	/** The drawn buttons' names without ".MoveTab". */
	@Override
	Set<String> shownButtons() {
		RobotCanvas3D canvas = find(RobotCanvas3D.class, MoveTab.ROBOT_CANVAS);
		// Only names ending in ".MoveTab" count, so the zoom buttons and nameless drawn buttons
		// are left out; "ok.MoveTab" gives "ok".
		return TestHost.drawnButtons(canvas).keySet().stream().filter(name -> name != null && name.endsWith(".MoveTab"))
				.map(name -> name.replace(".MoveTab", "")).collect(Collectors.toSet());
	}

	@Override
	void press(String button) throws Exception {
		// Press, release and click in that order, as a real click sends them.
		TestHost.pressDrawn(button + ".MoveTab", MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED);
	}
}
