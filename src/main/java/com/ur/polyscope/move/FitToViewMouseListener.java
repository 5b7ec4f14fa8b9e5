/*
 * On each click, resets the view of the model's joggable feature. Any exception is logged instead
 * of propagating out of the mouse handler.
 */
package com.ur.polyscope.move;

import com.ur.util.logging.Log;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class FitToViewMouseListener extends MouseAdapter {
    private final MoveTabRobotModel robotModel;

    FitToViewMouseListener(MoveTabRobotModel robotModel) {
        this.robotModel = robotModel;
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        try {
            robotModel.getJoggableGeomFeature().resetView();
        } catch (Exception e) {
            Log.error("MoveTab.fitToViewLabelMouseClicked() Error: ", e);
        }
    }
}
