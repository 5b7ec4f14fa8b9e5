// Stand-in for the host program's TextIcon: an icon that paints a text (HTML allowed) in a component's font.
package com.ur.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class TextIcon implements Icon {
	private final JComponent component;
	private final JLabel renderer;

	public TextIcon(JComponent component, String text) {
		this.component = component;
		renderer = new JLabel(text);
	}

	@Override
	public int getIconWidth() {
		return size().width;
	}

	@Override
	public int getIconHeight() {
		return size().height;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Dimension size = size();
		renderer.setSize(size);
		renderer.setForeground(component.getForeground());
		Graphics g2 = g.create(x, y, size.width, size.height);
		renderer.paint(g2);
		g2.dispose();
	}

	private Dimension size() {
		renderer.setFont(component.getFont());
		return renderer.getPreferredSize();
	}
}
