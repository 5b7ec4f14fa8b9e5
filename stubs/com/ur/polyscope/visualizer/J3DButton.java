// Stand-in for the host program's J3DButton: an image button drawn over the 3D canvas.
package com.ur.polyscope.visualizer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Image;

import javax.media.j3d.J3DGraphics2D;

public class J3DButton extends J3DComponent {
	private final String text;
	private final Image image;
	private String name;

	public J3DButton(String text, Image image, int width, int height) {
		this.text = text;
		this.image = image;
		this.width = width;
		this.height = height;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Draws the image (or a box with the text when there is none), greyed out while disabled. */
	@Override
	public void render(J3DGraphics2D g2d) {
		if (image != null) {
			g2d.drawImage(image, x, y, width, height, null);
		} else {
			g2d.setColor(Color.WHITE);
			g2d.fillRect(x, y, width, height);
			g2d.setColor(Color.BLACK);
			g2d.drawRect(x, y, width - 1, height - 1);
			g2d.drawString(text == null ? "" : text, x + 4, y + height / 2 + 5);
		}
		if (!isEnabled()) {
			Composite old = g2d.getComposite();
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
			g2d.setColor(Color.LIGHT_GRAY);
			g2d.fillRect(x, y, width, height);
			g2d.setComposite(old);
		}
	}
}
