// Stand-in for the host program's feature container: the installation's features, here base, tool and view.
package com.ur.polyscope.visualizer.viewfacade;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.geom.ToolFeature;
import com.ur.polyscope.visualizer.geom.ViewFeature;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;

import java.util.ArrayList;
import java.util.List;

public class FeatureContainer {
	private final ToolFeature tool = new ToolFeature("Tool");
	private final ViewableGeomFeature[] features = {new ViewableGeomFeature("Base", new Pose6d()), tool, new ViewFeature("View")};

	public ViewableGeomFeature[] getJoggableGeomNodes() {
		List<ViewableGeomFeature> joggable = new ArrayList<>();
		for (ViewableGeomFeature f : features) {
			if (f.isJoggableEnabled()) {
				joggable.add(f);
			}
		}
		return joggable.toArray(new ViewableGeomFeature[0]);
	}

	/** The feature of that name, or null. */
	public ViewableGeomFeature getFeatureByName(String name) {
		for (ViewableGeomFeature f : features) {
			if (f.getName().equals(name)) {
				return f;
			}
		}
		return null;
	}

	public ToolFeature getToolViewFeature() {
		return tool;
	}
}
