/*
 * Callback that the auto-move panel's buttons invoke: Cancel calls exitPressed and Continue calls
 * continuePressed.
 */
package com.ur.polyscope.move.automove;

public interface AutoMoveDone {

    void exitPressed();

    void continuePressed();

}
