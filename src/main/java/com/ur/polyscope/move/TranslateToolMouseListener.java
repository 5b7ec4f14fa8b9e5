/*
 * Maps a mouse position on the translate arrows to a unit translation direction. It reads the
 * colour at the same point in a mask image and compares each channel with the thresholds LOW and
 * HIGH inherited from AbstractToolMouseListener.
 */
package com.ur.polyscope.move;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

import javax.vecmath.Vector3d;

public class TranslateToolMouseListener extends AbstractToolMouseListener {

  public TranslateToolMouseListener(final MoveTabRobotModel robotModel,
      final BufferedImage translateMask) {
    super(robotModel, translateMask);
  }

  @Override
  protected boolean applyColourToTranslation(final MouseEvent evt,
      final Vector3d translationSpeed) {
    // The raw event coordinates index the mask directly, so the point must lie inside the mask
    // image, or getRGB throws.
    final int pixel = mask.getRGB(evt.getX(), evt.getY());
    final ColorModel colorModel = ColorModel.getRGBdefault();
    final int r = colorModel.getRed(pixel);
    final int g = colorModel.getGreen(pixel);
    final int b = colorModel.getBlue(pixel);
    // Each pure mask colour selects one translation direction
    // Upwards
    if (r < LOW && g > HIGH && b > HIGH) {
      translationSpeed.set(0, 0, 1);
      // Downwards
    } else if (r > HIGH && g < LOW && b < LOW) {
      translationSpeed.set(0, 0, -1);
    } else if (r < LOW && g > HIGH && b < LOW) {
      translationSpeed.set(0, -1, 0);
    } else if (r < LOW && g < LOW && b > HIGH) {
      translationSpeed.set(0, 1, 0);
    } else if (r > HIGH && g < LOW && b > HIGH) {
      translationSpeed.set(1, 0, 0);
    } else if (r > HIGH && g > HIGH && b < LOW) {
      translationSpeed.set(-1, 0, 0);
    } else {
      // no sufficient colour or mixed colours
      return false;
    }
    // translationSpeed is written only on a match. When the method returns false, the vector is
    // left as passed in.
    return true;
  }

}
