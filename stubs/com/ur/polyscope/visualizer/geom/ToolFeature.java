// Stand-in for the host program's tool feature: the frame of the tool, moved to each tool pose it is given.
package com.ur.polyscope.visualizer.geom;

import com.ur.monitor.model.Pose6d;

public class ToolFeature extends ViewableGeomFeature {
	private volatile boolean online = true;

	public ToolFeature(String name) {
		super(name, new Pose6d());
	}

	@Override
	public void setTransformAccordingToRobotState(Pose6d tool) {
		setPose(tool);
	}

	/** Off while the pose editor holds the frame still; kept for whoever asks. */
	public void setOnline(boolean online) {
		this.online = online;
	}
}
