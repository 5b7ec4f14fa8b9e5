// Stand-in for the host program's J3DPanel: a group of elements drawn over the 3D canvas.
package com.ur.polyscope.visualizer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.media.j3d.J3DGraphics2D;

public class J3DPanel extends J3DComponent {
	private final List<J3DComponent> children = new CopyOnWriteArrayList<>();

	public void add(J3DComponent child) {
		children.add(child);
	}

	/** Whether any child has been added. */
	boolean hasChildren() {
		return !children.isEmpty();
	}

	@Override
	public void render(J3DGraphics2D g2d) {
		for (J3DComponent child : children) {
			if (child.isVisible()) {
				child.render(g2d);
			}
		}
	}

	/** The child under the point, the last added first, as it is drawn on top. */
	@Override
	public J3DComponent componentAt(int px, int py) {
		if (!isVisible() || !isEnabled()) {
			return null;
		}
		for (int i = children.size() - 1; i >= 0; i--) {
			J3DComponent hit = children.get(i).componentAt(px, py);
			if (hit != null) {
				return hit;
			}
		}
		return null;
	}
}
