// Stand-in for the host program's visualizer image resource: the icons its parts draw, loaded from
// /images/icons/g5/ when there, else drawn as plain shapes. Each image is made once and then shared.
package com.ur.polyscope.visualizer.resources;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class G5ImageResource {
	private static final int SIZE = 32;
	private static final Map<String, Image> IMAGES = new ConcurrentHashMap<>();

	public static Icon gtkAdd() {
		return new ImageIcon(load("gtk-add.png", "+", false));
	}

	public static Icon gtkRemove() {
		return new ImageIcon(load("gtk-remove.png", "-", false));
	}

	public static Image zoomIn() {
		return load("stock-zoom-in.png", "+", true);
	}

	public static Image zoomOut() {
		return load("stock-zoom-out.png", "-", true);
	}

	public static Image zoomFit() {
		return load("stock-zoom-fit.png", "[]", true);
	}

	/** The image of this file, read (or drawn) on the first call only. */
	private static Image load(String fileName, String sign, boolean lens) {
		return IMAGES.computeIfAbsent(fileName, name -> read(name, sign, lens));
	}

	private static Image read(String fileName, String sign, boolean lens) {
		URL url = G5ImageResource.class.getResource("/images/icons/g5/" + fileName);
		if (url != null) {
			try {
				return ImageIO.read(url);
			} catch (Exception e) {
				// drawn below
			}
		}
		return draw(sign, lens);
	}

	/** A sign ("+", "-" or "[]"), inside a magnifying glass when lens is set. */
	private static Image draw(String sign, boolean lens) {
		BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(60, 60, 60));
		g.setStroke(new BasicStroke(3));
		int c = lens ? 13 : SIZE / 2;
		int r = lens ? 6 : 10;
		if (lens) {
			g.drawOval(c - 11, c - 11, 22, 22);
			g.drawLine(c + 8, c + 8, SIZE - 3, SIZE - 3);
		}
		if (sign.equals("[]")) {
			g.drawRect(c - r + 1, c - r + 1, 2 * r - 2, 2 * r - 2);
		} else {
			g.drawLine(c - r, c, c + r, c);
			if (sign.equals("+")) {
				g.drawLine(c, c - r, c, c + r);
			}
		}
		g.dispose();
		return image;
	}
}
