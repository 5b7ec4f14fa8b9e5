/*
 * Maps a press on the rotate-tool image to a rotation axis and direction by sampling the colour of
 * the mask image under the pointer. Each of six saturated colours selects one signed unit axis,
 * and any other colour reports no match. The mask and the LOW and HIGH thresholds come from
 * AbstractToolMouseListener.
 */
package com.ur.polyscope.move;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

import javax.vecmath.Vector3d;

public class RotateToolMouseListener extends AbstractToolMouseListener {


    RotateToolMouseListener(MoveTabRobotModel robotModel, BufferedImage rotateMask) {
        super(robotModel, rotateMask);
    }

    @Override
    protected boolean applyColourToRotation(MouseEvent evt, Vector3d rotationSpeed) {
        // Pointer coordinates index the mask directly, so the mask must match the component's
        // pixel layout; a point outside the image makes getRGB throw.
        int pixel = mask.getRGB(evt.getX(), evt.getY());
        // The default RGB model unpacks the ARGB int into 0–255 channel values.
        ColorModel colorModel = ColorModel.getRGBdefault();
        int r = colorModel.getRed(pixel);
        int g = colorModel.getGreen(pixel);
        int b = colorModel.getBlue(pixel);

        // Switch on colour and set the rotation speed accordingly
        if (r < LOW && g > HIGH && b > HIGH) {
            // Cyan
            rotationSpeed.set(0, 0, 1);
        } else if (r > HIGH && g < LOW && b < LOW) {
            // Red
            rotationSpeed.set(0, 0, -1);
        } else if (r < LOW && g > HIGH && b < LOW) {
            // Green
            rotationSpeed.set(1, 0, 0);
        } else if (r < LOW && g < LOW && b > HIGH) {
            // Blue
            rotationSpeed.set(-1, 0, 0);
        } else if (r > HIGH && g < LOW && b > HIGH) {
            // Magenta
            rotationSpeed.set(0, 1, 0);
        } else if (r > HIGH && g > HIGH && b < LOW) {
            // Yellow
            rotationSpeed.set(0, -1, 0);
        } else {
            // No match: rotationSpeed is left untouched and false tells the caller no rotation
            // applies.
            return false;
        }
        return true;
    }
}
