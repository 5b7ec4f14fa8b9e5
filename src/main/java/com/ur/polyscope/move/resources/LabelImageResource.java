/*
 * Supplies the arrow label images and chooses between the g5 and g3 directories at runtime. A
 * system property decides the generation once, when the class is initialised. tryGetImage then
 * tries the g5 directory, falling back to g3 when the g5 load throws a NullPointerException. Each
 * @Key accessor and the static preload go through that single method.
 */
package com.ur.polyscope.move.resources;

import com.ur.lang.resources.Key;
import com.ur.polyscope.move.internal.ImageLoader;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class LabelImageResource {
    /**
     * Starts as true but is overwritten in the static block before any image is requested.
     */
    private static boolean isG5 = true;
    
	static {
		// An unset property defaults to "g5". The comparison ignores case, so "G5" gives true and
		// "g3" gives false. This assignment must stay ahead of the preload calls, which read the
		// flag.
		isG5 = System.getProperty("polyscope.generation", "g5").equalsIgnoreCase("g5");
		
		tryGetImage("translate_arrows_rgb_bluish.png");
		tryGetImage("right_arrow3.png");
		tryGetImage("rotate_arrows_rgb_bluish.png");
		tryGetImage("left_arrow3_selected.png");
		tryGetImage("translate_arrows_mask.png");
		tryGetImage("rotate_arrows_mask.png");
		tryGetImage("rotate_arrows.png");
		tryGetImage("right_arrow3_selected.png");
		tryGetImage("left_arrow3.png");
		tryGetImage("translate_arrows.png");
	}

    private static Icon tryGetImage(String fileName) {
       
    	// Only a NullPointerException triggers the g3 fallback. If the g5 call returns null
    	// without throwing, that null is returned.
    	try {
    		if (isG5) {
    			return ImageLoader.getIconImage("/images/labels/g5/", fileName);
    		}
    	}
    	catch(NullPointerException e) {
    		// pass through
    	}
    	
        // Not g5, or the g5 image failed to load: use the g3 labels
        return ImageLoader.getIconImage("/images/labels/g3/", fileName);
    }

    @Key("translate_arrows_rgb_bluish.png")
    public static Icon translateArrowsRgbBluish() {
        return tryGetImage("translate_arrows_rgb_bluish.png");
    }

    @Key("right_arrow3.png")
    public static Icon rightArrow3() {
        return tryGetImage("right_arrow3.png");
    }

    @Key("rotate_arrows_rgb_bluish.png")
    public static Icon rotateArrowsRgbBluish() {
        return tryGetImage("rotate_arrows_rgb_bluish.png");
    }

    @Key("left_arrow3_selected.png")
    public static Icon leftArrow3Selected() {
        return tryGetImage("left_arrow3_selected.png");
    }

    @Key("translate_arrows_mask.png")
    public static Icon translateArrowsMask() {
        return tryGetImage("translate_arrows_mask.png");
    }

    @Key("rotate_arrows_mask.png")
    public static Icon rotateArrowsMask() {
        return tryGetImage("rotate_arrows_mask.png");
    }

    @Key("rotate_arrows.png")
    public static Icon rotateArrows() {
        return tryGetImage("rotate_arrows.png");
    }

    @Key("right_arrow3_selected.png")
    public static Icon rightArrow3Selected() {
        return tryGetImage("right_arrow3_selected.png");
    }

    @Key("left_arrow3.png")
    public static Icon leftArrow3() {
        return tryGetImage("left_arrow3.png");
    }

    @Key("translate_arrows.png")
    public static Icon translateArrows() {
        return tryGetImage("translate_arrows.png");
    }

    public static URL asResource(Icon iconFromImageResource) {
        return LabelImageResource.class.getResource(((ImageIcon)iconFromImageResource).getDescription());
    }
}
