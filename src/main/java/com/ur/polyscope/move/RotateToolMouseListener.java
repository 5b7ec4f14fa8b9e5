package com.ur.polyscope.move;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

import javax.vecmath.Vector3d;

/**
 * Maps the mask colour under the mouse to a unit rotation axis and sign.
 */
public class RotateToolMouseListener extends AbstractToolMouseListener {


    RotateToolMouseListener(MoveTabRobotModel robotModel, BufferedImage rotateMask) {
        super(robotModel, rotateMask);
    }

    @Override
    protected boolean applyColourToRotation(MouseEvent evt, Vector3d rotationSpeed) {
        // Coordinates index the mask directly, so the mask must match the component size, or
        // getRGB throws for points outside it.
        int pixel = mask.getRGB(evt.getX(), evt.getY());
        ColorModel colorModel = ColorModel.getRGBdefault();
        int r = colorModel.getRed(pixel);
        int g = colorModel.getGreen(pixel);
        int b = colorModel.getBlue(pixel);

        // Switch on colour and set the rotation speed accordingly
        if (r < 8 && g > 247 && b > 247) {
            // Cyan
            rotationSpeed.set(0, 0, 1);
        } else if (r > 247 && g < 8 && b < 8) {
            // Red
            rotationSpeed.set(0, 0, -1);
        } else if (r < 8 && g > 247 && b < 8) {
            // Green
            rotationSpeed.set(1, 0, 0);
        } else if (r < 8 && g < 8 && b > 247) {
            // Blue
            rotationSpeed.set(-1, 0, 0);
        } else if (r > 247 && g < 8 && b > 247) {
            // Magenta
            rotationSpeed.set(0, 1, 0);
        } else if (r > 247 && g > 247 && b < 8) {
            // Yellow
            rotationSpeed.set(0, -1, 0);
        } else {
            // No clear colour under the pointer: rotationSpeed is left untouched and false means
            // no rotation.
            return false;
        }
        return true;
    }
}
