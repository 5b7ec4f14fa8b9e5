// Stand-in for the host program's finger-drag view shifter: dragging on the 3D canvas pans the camera of
// the canvas's feature (a drag that starts on a drawn button does not).
package com.ur.polyscope.visualizer.camera;

import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class URCanvas3DFingerDragViewShifter extends MouseAdapter {
	/** Camera shift in m per dragged pixel. */
	private static final double METRES_PER_PIXEL = 0.002;

	private final RobotCanvas3D canvas;
	private int lastX;
	private int lastY;
	private boolean dragging;

	public URCanvas3DFingerDragViewShifter(RobotCanvas3D canvas) {
		this.canvas = canvas;
		canvas.addMouseListener(this);
		canvas.addMouseMotionListener(this);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		dragging = canvas.getJ3DComponentAt(e.getX(), e.getY()) == null;
		lastX = e.getX();
		lastY = e.getY();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		dragging = false;
	}

	/** The scene follows the finger: dragging right moves the camera left, dragging down moves it up. */
	@Override
	public void mouseDragged(MouseEvent e) {
		ViewableGeomFeature feature = canvas.getViewableGeomFeature();
		if (dragging && feature != null) {
			feature.moveView(0, -(e.getX() - lastX) * METRES_PER_PIXEL, (e.getY() - lastY) * METRES_PER_PIXEL);
		}
		lastX = e.getX();
		lastY = e.getY();
	}
}
