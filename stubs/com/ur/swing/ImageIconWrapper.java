// Stand-in for the host program's ImageIconWrapper: an icon of a loaded image that keeps the image itself.
package com.ur.swing;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * getImage() gives back the very image it was made with (null when loading failed; the icon then
 * paints nothing).
 */
public class ImageIconWrapper extends ImageIcon {
	public ImageIconWrapper(String path, BufferedImage image) {
		setDescription(path);
		if (image != null) {
			setImage(image);
		}
	}
}
