package com.ur.polyscope.move;

import static com.ur.polyscope.move.TestHost.find;
import static com.ur.polyscope.move.TestHost.onEdt;
import static com.ur.polyscope.move.TestHost.waitFor;
import static org.junit.Assert.assertEquals;

import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;

import org.junit.Test;

/**
 * Holding a zoom control of the Move tab moves the camera of the feature jogged in (the Base when
 * the tab opens) a step each frame until released. The subclasses pick the layout and its controls.
 */
public abstract class ZoomTest {
	static TestHost host;

	/** Presses (down) or releases the control "zoomIn" or "zoomOut" as a user does. */
	abstract void hold(String control, boolean down) throws Exception;

	/** The camera offset towards what it looks at: negative is closer. */
	static double distance() {
		ViewableGeomFeature base = host.injector.getInstance(FeaturesLookup.class).getFeatureContainer().getFeatureByName("Base");
		return base.getViewOffset().x;
	}

	/** Holds the control until the view has moved more than two steps, then releases it. */
	void holdUntilMoved(String control, double direction) throws Exception {
		double from = distance();
		hold(control, true);
		waitFor(() -> (distance() - from) * direction > 0.12);
		hold(control, false);
	}

	/** Lets the view take any step it still would: the view moves on a drawn frame that has a new robot state. */
	static void drawNewStates() throws Exception {
		RobotCanvas3D canvas = onEdt(() -> find(RobotCanvas3D.class, MoveTab.ROBOT_CANVAS));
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
}
