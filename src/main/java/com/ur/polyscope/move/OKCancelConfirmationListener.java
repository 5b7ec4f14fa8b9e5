/*
 * Callback pair for a confirmation, with one method for the OK outcome and one for cancel.
 */
package com.ur.polyscope.move;

public interface OKCancelConfirmationListener {
    void okAction();

    void cancelAction();
}
