package com.ur.polyscope.move.automove;

import com.ur.swing.CardPanel;
import com.ur.swing.CardPanelWrapper;

/**
 * Provides G3 and G5 a common point for AutoMove
 */
public abstract class AutoMoveTabPanel extends CardPanelWrapper<CardPanel> {
    /**
     * Wraps the G3 or G5 card panel so both share the AutoMoveTab type.
     */
    public AutoMoveTabPanel(CardPanel panel) {
        super(panel);
    }
}
