/*
 * Builds the auto move tab by passing the injected G5AutoMoveTabSubPanel to AutoMoveTabPanel.
 */
package com.ur.polyscope.move.automove;

import javax.inject.Inject;

public class G5AutoMoveTabPanel extends AutoMoveTabPanel {

    @Inject
    public G5AutoMoveTabPanel(G5AutoMoveTabSubPanel subPanel) {
        super(subPanel);
    }
}
