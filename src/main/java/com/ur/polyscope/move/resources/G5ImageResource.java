/*
 * Supplies the g5 icon set as Swing icons in the same way as G3ImageResource. Each accessor passes
 * the file name in its @Key to tryGetImage, which loads it from /images/icons/g5/ through
 * ImageLoader. This set lacks the ok and apply icons but adds teach, home, play, step and warning
 * icons. The static block requests all eleven icons once, when the class is initialised.
 */
package com.ur.polyscope.move.resources;

import com.ur.lang.resources.Key;
import com.ur.polyscope.move.internal.ImageLoader;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class G5ImageResource {
	static {
		tryGetImage("move-teach.png");
		tryGetImage("move-home.png");
		tryGetImage("play_icon.png");
		tryGetImage("step_icon.png");
		tryGetImage("stock-zoom-out.png");
		tryGetImage("form-warning.png");
		tryGetImage("gtk-add.png");
		tryGetImage("gtk-remove.png");
		tryGetImage("stock-zoom-fit.png");
		tryGetImage("stock-zoom-in.png");
		tryGetImage("gtk-cancel.png");
	}

	/**
	 * No fallback: a missing g5 file is not replaced with its g3 counterpart, and the loader's
	 * result or exception reaches the caller unchanged.
	 */
	private static Icon tryGetImage(String fileName) {
		return ImageLoader.getIconImage("/images/icons/g5/", fileName);
	}
	
	@Key("move-teach.png")
	public static Icon moveTeach() {
		return tryGetImage("move-teach.png");
	}

	@Key("move-home.png")
	public static Icon moveHome() {
		return tryGetImage("move-home.png");
	}

	@Key("play_icon.png")
	public static Icon playIcon() {
		return tryGetImage("play_icon.png");
	}

	@Key("step_icon.png")
	public static Icon stepIcon() {
		return tryGetImage("step_icon.png");
	}

	@Key("stock-zoom-out.png")
	public static Icon stockZoomOut() {
		return tryGetImage("stock-zoom-out.png");
	}

	@Key("form-warning.png")
	public static Icon formWarning() {
		return tryGetImage("form-warning.png");
	}

	@Key("gtk-add.png")
	public static Icon gtkAdd() {
		return tryGetImage("gtk-add.png");
	}

	@Key("gtk-remove.png")
	public static Icon gtkRemove() {
		return tryGetImage("gtk-remove.png");
	}

	@Key("stock-zoom-fit.png")
	public static Icon stockZoomFit() {
		return tryGetImage("stock-zoom-fit.png");
	}

	@Key("stock-zoom-in.png")
	public static Icon stockZoomIn() {
		return tryGetImage("stock-zoom-in.png");
	}

	@Key("gtk-cancel.png")
	public static Icon gtkCancel() {
		return tryGetImage("gtk-cancel.png");
	}

	
	/**
	 * Expects an ImageIcon whose description is a resource name. Other Icon types throw
	 * ClassCastException, and an unknown name returns null.
	 */
	public static URL asResource(Icon iconFromImageResource) {
		return G5ImageResource.class.getResource(((ImageIcon)iconFromImageResource).getDescription());
	}
}
