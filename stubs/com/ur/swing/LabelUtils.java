// Stand-in for the host program's LabelUtils: makes a label act as a press-and-hold button.
package com.ur.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

public class LabelUtils {
	/**
	 * The label shows icon; while it is held it shows selectedIcon. A press calls action.perform(),
	 * the release calls action.stop(). A disabled label does nothing.
	 */
	public static void bindIconButton(final JLabel label, final Icon icon, final Icon selectedIcon, final WhilePressed action) {
		label.setIcon(icon);
		label.addMouseListener(new MouseAdapter() {
			private boolean pressed;

			@Override
			public void mousePressed(MouseEvent e) {
				if (!label.isEnabled()) {
					return;
				}
				pressed = true;
				label.setIcon(selectedIcon);
				action.perform();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (!pressed) {
					return;
				}
				pressed = false;
				label.setIcon(icon);
				action.stop();
			}
		});
	}
}
