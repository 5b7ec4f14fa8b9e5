/*
 * Carries the target joint position for an automatic move together with the panel to show once it
 * is reached, and hands itself to a FlipManager so the AutoMoveTab card opens with this object
 * attached.
 */
package com.ur.polyscope.move.automove;

import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.viewfacade.program.ProgramActionResult;
import com.ur.swing.FlipManager;
import com.ur.util.logging.Log;

/**
 * Implements ProgramActionResult to provide desired joint rotations and pass along desired ui
 */
public class AutoMoveActionResult implements ProgramActionResult {

    private final JointPositionVector desiredPosition;
    private AutoMoveDoneUiExtension autoMoveDoneUiExtension;

    AutoMoveActionResult(JointPositionVector desiredPosition, AutoMoveDoneUiExtension autoMoveDoneUiExtension) {
        this.desiredPosition = desiredPosition;
        this.autoMoveDoneUiExtension = autoMoveDoneUiExtension;
    }

    public JointPositionVector getDesiredPosition() {
        return desiredPosition;
    }

    public AutoMoveDoneUiExtension getAutoMoveDoneUiExtension() {
        return autoMoveDoneUiExtension;
    }

    @Override
    public void requestToMoveTo(final FlipManager flipManager) {
        // With no FlipManager the request is only logged and dropped, so no card switch happens.
        if (flipManager == null) {
            Log.error("FlipManager was not passed in");
            return;
        }
        // This result itself is passed along with the switch to AutoMoveTab.
        flipManager.stackCurrentCardAndSwitchTo(AutoMoveTab.class, this);
    }
}
