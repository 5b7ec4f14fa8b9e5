/*
 * Turns a mouse press into a speed jog of the robot's joggable feature, and stops the linear
 * motion on release or focus loss. Subclasses fill a translation or rotation speed vector from the
 * press through the two hooks. When either hook reports a hit, the running program is stopped,
 * speed-jog script code is built from both vectors and written to the controller socket, and the
 * move behaviour is set to linear moving.
 */
package com.ur.polyscope.move;

import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.swing.MouseAndFocusAdapter;
import com.ur.util.logging.Log;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.vecmath.Vector3d;

public abstract class AbstractToolMouseListener extends MouseAndFocusAdapter {
    private static final int THRESHOLD = 8;
    /**
     * With THRESHOLD at 8, HIGH is 247 and LOW is 8; both are package-visible for subclasses.
     */
    static final int HIGH = 255 - THRESHOLD;
    static final int LOW = THRESHOLD;
    protected final BufferedImage mask;
    protected final MoveTabRobotModel robotModel;

    AbstractToolMouseListener(
            MoveTabRobotModel robotModel,
            BufferedImage mask) {
        this.robotModel = robotModel;
        this.mask = mask;
    }

    protected boolean applyColourToTranslation(MouseEvent evt, Vector3d speed) {
        return false;
    }

    protected boolean applyColourToRotation(MouseEvent evt, Vector3d speed) {
        return false;
    }

    @Override
    public void onMousePressed(MouseEvent evt) {
        if (!robotModel.runningRobotRequirement().checkAndInformBadState()) {
            return;
        }
        Vector3d translationSpeed = new Vector3d(0, 0, 0);

        Vector3d rotationSpeed = new Vector3d(0, 0, 0);
        // The || short-circuits: when the translation hook returns true, the rotation hook is
        // never asked and rotation stays zero.
        if (applyColourToTranslation(evt, translationSpeed) || applyColourToRotation(evt, rotationSpeed)) {
            robotModel.stopProgramBeforeMove();

            StringBuffer sb = new StringBuffer();
            robotModel.getJoggableGeomFeature().appendSpeedJogScriptCode(sb, translationSpeed, rotationSpeed);

            robotModel.setMoveBehavior(MoveBehavior.LINEAR_MOVING);
            try {
                ControllerSocket.writeBytes(sb.toString());
            } catch (Exception e) {
                Log.error("", e);
            }
        }
    }

    @Override
    public void onMouseReleasedOrFocusLost(MouseEvent evt) {
        robotModel.linearStop();
    }
}
