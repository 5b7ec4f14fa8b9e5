// Stand-in for the host program's visualizer image resource: the icons its parts draw, read from
// /images/icons/g5/. Each image is read once and then shared.
package com.ur.polyscope.visualizer.resources;

import java.awt.Image;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class G5ImageResource {
	private static final Map<String, Image> IMAGES = new ConcurrentHashMap<>();

	public static Icon gtkAdd() {
		return new ImageIcon(load("gtk-add.png"));
	}

	public static Icon gtkRemove() {
		return new ImageIcon(load("gtk-remove.png"));
	}

	public static Image zoomIn() {
		return load("stock-zoom-in.png");
	}

	public static Image zoomOut() {
		return load("stock-zoom-out.png");
	}

	public static Image zoomFit() {
		return load("stock-zoom-fit.png");
	}

	/** The image of this file, read on the first call only. */
	private static Image load(String fileName) {
		return IMAGES.computeIfAbsent(fileName, G5ImageResource::read);
	}

	private static Image read(String fileName) {
		try {
			return ImageIO.read(G5ImageResource.class.getResource("/images/icons/g5/" + fileName));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
