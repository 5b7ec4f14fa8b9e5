/*
 * Starts a pose request for the model's jogged feature and displayed TCP when an enabled pose text
 * field is pressed.
 */
package com.ur.polyscope.move;

import com.ur.polyscope.move.poseeditor.PoseRequester;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

public class PoseTextFieldMouseListener extends MouseAdapter {
    private final PoseRequester poseRequester;
    private final JTextField field;
    private final MoveTabRobotModel robotModel;

    PoseTextFieldMouseListener(PoseRequester poseRequester, JTextField field, MoveTabRobotModel robotModel) {
        this.field = field;
        this.poseRequester = poseRequester;
        this.robotModel = robotModel;
    }


    @Override
    public void mousePressed(MouseEvent evt) {
        // A press starts a request only at a requester call-stack depth of 0 or 1 on an enabled
        // field; otherwise it does nothing. The feature and TCP are read from the model at press
        // time, not at construction.
        if (poseRequester.getCallStackDepth() < 2 && field.isEnabled()) {
            poseRequester.startPoseRequest(robotModel.getJoggableGeomFeature(), robotModel.getDisplayedTCP());
        }
    }

}
