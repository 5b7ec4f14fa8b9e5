// Stand-in for the host program's J3DComponent: a 2D element drawn over the 3D canvas that takes mouse events.
package com.ur.polyscope.visualizer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.media.j3d.J3DGraphics2D;

public abstract class J3DComponent {
	private final List<MouseListener> mouseListeners = new CopyOnWriteArrayList<>();
	private volatile boolean visible = true;
	private volatile boolean enabled = true;
	protected volatile int x;
	protected volatile int y;
	protected int width;
	protected int height;

	/** Draws this element; the canvas calls it each frame while it is visible. */
	public abstract void render(J3DGraphics2D g2d);

	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void addMouseListener(MouseListener listener) {
		mouseListeners.add(listener);
	}

	/** The visible, enabled element at this canvas point, or null. */
	public J3DComponent componentAt(int px, int py) {
		boolean inside = px >= x && py >= y && px < x + width && py < y + height;
		return visible && enabled && inside ? this : null;
	}

	/** Hands a pressed, released or clicked event to the listeners. */
	public void fireMouseEvent(MouseEvent e) {
		for (MouseListener l : mouseListeners) {
			switch (e.getID()) {
				case MouseEvent.MOUSE_PRESSED:
					l.mousePressed(e);
					break;
				case MouseEvent.MOUSE_RELEASED:
					l.mouseReleased(e);
					break;
				case MouseEvent.MOUSE_CLICKED:
					l.mouseClicked(e);
					break;
				default:
					break;
			}
		}
	}
}
