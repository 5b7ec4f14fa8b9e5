// Stand-in for the host program's LongPressListener: tells a short press from a long one.
package com.ur.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

/**
 * A press held for the given number of milliseconds calls onLongPress() at that moment; a press
 * released earlier calls onShortPress() on release. mouseReleased may be called with null to end a
 * press; a second release of the same press does nothing.
 */
public abstract class LongPressListener extends MouseAdapter {
	private final Timer timer;
	private boolean pressed;
	private boolean longPress;

	public LongPressListener(int milliseconds) {
		timer = new Timer(milliseconds, e -> {
			if (pressed && !longPress) {
				longPress = true;
				onLongPress();
			}
		});
		timer.setRepeats(false);
	}

	public abstract void onShortPress();

	public abstract void onLongPress();

	@Override
	public void mousePressed(MouseEvent e) {
		pressed = true;
		longPress = false;
		timer.restart();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		timer.stop();
		boolean shortPress = pressed && !longPress;
		pressed = false;
		longPress = false;
		if (shortPress) {
			onShortPress();
		}
	}
}
