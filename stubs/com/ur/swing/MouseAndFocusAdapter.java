// Stand-in for the host program's MouseAndFocusAdapter: a press, and its end by release or focus loss.
package com.ur.swing;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * onMousePressed runs on a press; onMouseReleasedOrFocusLost runs once when that press ends, by the
 * release or by the component losing focus (then with a null event).
 */
public abstract class MouseAndFocusAdapter extends MouseAdapter implements FocusListener {
	private boolean pressed;

	public void addListenerTo(Component component) {
		component.addMouseListener(this);
		component.addFocusListener(this);
	}

	public abstract void onMousePressed(MouseEvent e);

	public abstract void onMouseReleasedOrFocusLost(MouseEvent e);

	@Override
	public void mousePressed(MouseEvent e) {
		pressed = true;
		onMousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		end(e);
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		end(null);
	}

	private void end(MouseEvent e) {
		if (pressed) {
			pressed = false;
			onMouseReleasedOrFocusLost(e);
		}
	}
}
