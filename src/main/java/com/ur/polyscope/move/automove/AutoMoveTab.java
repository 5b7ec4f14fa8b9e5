/*
 * Tab-level wrapper around an AutoMoveTabPanel; it takes its title from the text resources and
 * holds shared auto-move constants.
 */
package com.ur.polyscope.move.automove;

import com.ur.polyscope.move.TextResource;
import com.ur.swing.CardPanelWrapper;

import javax.inject.Inject;

public class AutoMoveTab extends CardPanelWrapper<AutoMoveTabPanel> {

    public static final double AUTO_MOVE_EPSILON = 0.005;

    /**
     * Each name is a prefix plus the simple class name; for example EXIT_BUTTON becomes
     * "exit.AutoMoveTab". The continue and exit names are stored on button actions under
     * "InternalName".
     */
    public static final String AUTO_MOVE_BUTTON = "autoMoveButton." + AutoMoveTab.class.getSimpleName();
    public static final String MANUAL_MOVE_BUTTON = "manualMoveButton." + AutoMoveTab.class.getSimpleName();
    public static final String CONTINUE_BUTTON = "continueButton." + AutoMoveTab.class.getSimpleName();
    public static final String EXIT_BUTTON = "exit." + AutoMoveTab.class.getSimpleName();

    @Inject
    AutoMoveTab(AutoMoveTabPanel panel, TextResource resources) {
        super(panel);
        setName(resources.tabAutomove());
    }

}
