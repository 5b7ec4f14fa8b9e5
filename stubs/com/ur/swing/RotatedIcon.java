// Stand-in for the host program's RotatedIcon: another icon turned a quarter turn.
package com.ur.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

public class RotatedIcon implements Icon {
	public enum Rotate {
		/** A quarter turn counter-clockwise: text reads from bottom to top. */
		UP
	}

	private final Icon icon;

	public RotatedIcon(Icon icon, Rotate rotate) {
		this.icon = icon;
	}

	@Override
	public int getIconWidth() {
		return icon.getIconHeight();
	}

	@Override
	public int getIconHeight() {
		return icon.getIconWidth();
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(x, y + icon.getIconWidth());
		g2.rotate(-Math.PI / 2);
		icon.paintIcon(c, g2, 0, 0);
		g2.dispose();
	}
}
