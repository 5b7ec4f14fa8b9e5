// Stand-in for the host program's ImageResource: the approve and cancel icons, drawn here.
package com.ur.swing.resources;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class ImageResource {
	private ImageResource() {
	}

	/** A green tick, 48 by 48. */
	public static Icon approve() {
		return draw(new Color(0x2E, 0x9E, 0x3F), new int[] {10, 20, 38}, new int[] {25, 35, 13});
	}

	/** A red cross, 48 by 48. */
	public static Icon cancel() {
		return draw(new Color(0xC8, 0x28, 0x28), new int[] {13, 35, 24, 35, 13}, new int[] {13, 35, 24, 13, 35});
	}

	private static Icon draw(Color color, int[] xs, int[] ys) {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(color);
		g.setStroke(new BasicStroke(6, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.drawPolyline(xs, ys, xs.length);
		g.dispose();
		return new ImageIcon(image);
	}
}
