// Stand-in for the host program's ZoomMouseListener: sets a camera movement while pressed, NONE on release.
package com.ur.polyscope.visualizer.camera;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ZoomMouseListener extends MouseAdapter {
	private final ViewBehaviorHolder holder;
	private final ViewBehavior behavior;

	public ZoomMouseListener(ViewBehaviorHolder holder, ViewBehavior behavior) {
		this.holder = holder;
		this.behavior = behavior;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		holder.setViewBehavior(behavior);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		holder.setViewBehavior(ViewBehavior.NONE);
	}
}
