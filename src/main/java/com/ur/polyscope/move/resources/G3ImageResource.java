/*
 * Supplies the g3 icon set as Swing icons. Each public accessor passes a fixed file name to
 * tryGetImage, and that name matches its @Key value. tryGetImage loads the file from
 * /images/icons/g3/ through ImageLoader. The static block requests all eight icons once, when the
 * class is initialised.
 */
package com.ur.polyscope.move.resources;

import com.ur.lang.resources.Key;
import com.ur.polyscope.move.internal.ImageLoader;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class G3ImageResource {

	static {
		tryGetImage("gtk-ok.png");
		tryGetImage("stock-zoom-out.png");
		tryGetImage("gtk-add.png");
		tryGetImage("gtk-apply.png");
		tryGetImage("gtk-remove.png");
		tryGetImage("stock-zoom-fit.png");
		tryGetImage("stock-zoom-in.png");
    	tryGetImage("gtk-cancel.png");
	}
	
    /**
     * Whatever ImageLoader returns or throws goes straight back to the caller, with no fallback
     * here.
     */
    private static Icon tryGetImage(String fileName) {
        return ImageLoader.getIconImage("/images/icons/g3/", fileName);
    }

	@Key("gtk-ok.png")
	public static Icon gtkOk() {
		return tryGetImage("gtk-ok.png");
	}

	@Key("stock-zoom-out.png")
	public static Icon stockZoomOut() {
		return tryGetImage("stock-zoom-out.png");
	}

	@Key("gtk-add.png")
	public static Icon gtkAdd() {
		return tryGetImage("gtk-add.png");
	}

	@Key("gtk-apply.png")
	public static Icon gtkApply() {
		return tryGetImage("gtk-apply.png");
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
	 * Works only for an ImageIcon whose description is a resource name. Any other Icon type throws
	 * ClassCastException, and a name that is not found yields null.
	 */
	public static URL asResource(Icon iconFromImageResource) {
		return G3ImageResource.class.getResource(((ImageIcon)iconFromImageResource).getDescription());
	}

}
