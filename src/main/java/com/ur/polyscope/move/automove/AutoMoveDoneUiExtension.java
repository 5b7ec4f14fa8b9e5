package com.ur.polyscope.move.automove;

import javax.swing.JPanel;

/**
 * Add ui elements below automove card, to provide the ability to breakout of automove card when done moving.
 */
public interface AutoMoveDoneUiExtension {

    /**
     * Must be bound before createPanel's buttons can be used.
     */
    void bind(AutoMoveDone callback);

    /**
     * Builds the panel shown below the automove card.
     */
    JPanel createPanel();

    String getDescription();

}
