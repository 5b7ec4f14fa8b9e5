package com.ur.polyscope.move;

import static com.ur.polyscope.move.TestHost.find;
import static com.ur.polyscope.move.TestHost.onEdt;
import static com.ur.polyscope.move.TestHost.waitFor;
import static org.junit.Assert.assertEquals;

import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;

import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * Holding a zoom control of the Move tab moves the camera of the feature jogged in (the Base when
 * the tab opens) a step each frame until released. The subclasses pick the layout and its controls.
 */
public abstract class ZoomTest {
	static TestHost host;

	/** Sends the mouse event (press, release or click) to the control "zoomIn", "zoomReset" or "zoomOut" as a user does. */
	abstract void mouse(String control, int id) throws Exception;

	/** The camera offset towards what it looks at: negative is closer. */
	static double distance() {
		ViewableGeomFeature base = host.injector.getInstance(FeaturesLookup.class).getFeatureContainer().getFeatureByName("Base");
		// Reads the Base feature's view offset, whichever feature is jogged.
		return base.getViewOffset().x;
	}

	/** Holds the control until the view has moved more than two steps, then releases it. */
	void holdUntilMoved(String control, double direction) throws Exception {
		double from = distance();
		mouse(control, MouseEvent.MOUSE_PRESSED);
		// direction -1 for zoomIn, since the offset falls; +1 for zoomOut.
		waitFor(() -> (distance() - from) * direction > 0.12);
		mouse(control, MouseEvent.MOUSE_RELEASED);
	}

	/** Lets the view take any step it still would: the view moves on a drawn frame that has a new robot state. */
	static void drawNewStates() throws Exception {
		RobotCanvas3D canvas = onEdt(() -> find(RobotCanvas3D.class, MoveTab.ROBOT_CANVAS));
		// Three new states, each followed by two drawn frames.
		for (int i = 0; i < 3; i++) {
			TestHost.nextState();
			TestHost.frames(canvas, 2);
		}
	}

	@Test
	public void holdingZoomMovesTheViewUntilReleased() throws Exception {
		holdUntilMoved("zoomIn", -1);
		double in = distance();
		drawNewStates();
		// A frame that had read the behaviour before the release may still take one step.
		assertEquals(in - 0.025, distance(), 0.026);

		holdUntilMoved("zoomOut", 1);
	}

	@Test
	public void fitPutsTheViewBack() throws Exception {
		holdUntilMoved("zoomIn", -1);
		drawNewStates();

		mouse("zoomReset", MouseEvent.MOUSE_CLICKED);

		// Fit must give exactly 0.
		waitFor(() -> distance() == 0);
	}
}
