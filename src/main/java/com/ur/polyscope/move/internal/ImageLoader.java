/*
 * Loads each icon once per src key and caches it in a static map. The path is tried first as a
 * classpath resource and then as a file. A failed load is logged at debug level and cached as a
 * wrapper holding a null image, so it is not retried.
 */
package com.ur.polyscope.move.internal;

import com.ur.swing.ImageIconWrapper;
import com.ur.util.logging.Log;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;

public class ImageLoader {
	private static final HashMap<String, Icon> cachedIconResources = new HashMap<>();
	
	public static Icon getIconImage(String basePath, String src) {
		// The key is src alone, so a later call with another basePath returns the first cached
		// icon.
		if(!cachedIconResources.containsKey(src)) {
			String path = basePath + src;
			cachedIconResources.put(src, new ImageIconWrapper(path, tryToLoadImage(path)));
		}
		return cachedIconResources.get(src);
	}

	private static BufferedImage tryToLoadImage(String path) {
		try {
			return ImageIO.read(ImageLoader.class.getResource(path));
		} catch(Exception e) {
			try {
				return ImageIO.read(new File(path));
			} catch(Exception ee) {
				Log.debug("Failed to load image '" + path + "'.");
				return null;
			}
		}
	}
}
