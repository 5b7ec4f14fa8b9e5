package com.ur.polyscope.move;

import com.ur.monitor.model.JointPositionVector;

/**
 * Request for a move to a target position, originating from the manually controlled part of the UI.
 */
public class RequestManualMove {
    /**
     * Target is stored without copying; changes made to the vector later show through.
     */
    private final JointPositionVector targetPosition;

    public RequestManualMove(JointPositionVector targetPosition) {
        this.targetPosition = targetPosition;
    }

    public JointPositionVector getValueContained() {
        return this.targetPosition;
    }
}
