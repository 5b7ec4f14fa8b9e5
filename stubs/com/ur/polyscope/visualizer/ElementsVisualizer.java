// Stand-in for the host program's ElementsVisualizer: shows the safety elements near the tool; the
// aggregator keeps the tool pose shown and the scene node the canvases take.
package com.ur.polyscope.visualizer;

import com.ur.monitor.model.Pose6d;

import javax.inject.Singleton;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;

public interface ElementsVisualizer {
	void initialize();

	void displayProximity(Pose6d tool);

	void clearVisualization();

	@Singleton
	class ElementsVisualizerAggregator implements ElementsVisualizer {
		private final BranchGroup node = new BranchGroup();
		private volatile Pose6d proximity;

		public Node getElementNode() {
			return node;
		}

		@Override
		public void initialize() {
			proximity = null;
		}

		@Override
		public void displayProximity(Pose6d tool) {
			proximity = tool == null ? null : new Pose6d(tool);
		}

		@Override
		public void clearVisualization() {
			proximity = null;
		}
	}
}
