// Stand-in for the host program's ProgramVisualization: what the program shows in a canvas; here, the
// features whose axes are shown.
package com.ur.polyscope.visualizer;

import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProgramVisualization {
	private final List<ViewableGeomFeature> axes = new CopyOnWriteArrayList<>();

	/** The canvas draws no program, so nothing of it is kept. */
	public ProgramVisualization(RobotCanvas3D canvas) {
	}

	public void showAxes(ViewableGeomFeature feature) {
		if (!axes.contains(feature)) {
			axes.add(feature);
		}
	}

	public void hideAxes(ViewableGeomFeature feature) {
		axes.remove(feature);
	}

	public void clearVisualization() {
		axes.clear();
	}
}
