/*
 * G3 auto-move card that adds an exit button to the shared toolbar. The exit panel is registered
 * with the ToolbarSite once, in the constructor. enter shows that toolbar card after the wrapped
 * card is entered, and exit clears the toolbar's tool panels after the wrapped card exits.
 */
package com.ur.polyscope.move.automove;

import com.ur.swing.ToolbarSite;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.inject.Inject;
import javax.swing.JPanel;

/**
 * The panel used in the G3 CardPanel.
 */
public class G3AutoMoveTabPanel extends AutoMoveTabPanel {
    public static final String EXIT_CARD = "AutomaticMovePanel.ExitCard";

    private final ToolbarSite toolbarSite;

    @Inject
    public G3AutoMoveTabPanel(G3AutoMoveTabSubPanel g3AutoMoveTabSubPanel, ToolbarSite toolbarSite) {
        super(g3AutoMoveTabSubPanel);

        this.toolbarSite = toolbarSite;

        JPanel exitPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Preferred width is fixed at 150 pixels, with height 0, for the right-aligned exit panel.
        exitPanel.setPreferredSize(new Dimension(150, 0));

        exitPanel.add(g3AutoMoveTabSubPanel.getExitButton());

        // Registered once under EXIT_CARD; enter refers to the panel by this key.
        toolbarSite.addToolPanel(EXIT_CARD, exitPanel);
    }

    @Override
    public void enter(Object data) {
        super.enter(data);
        // The toolbar card is shown only after the wrapped card has handled the entry data.
        toolbarSite.showCard(EXIT_CARD);
    }

    @Override
    public Object exit() {
        Object enterData = super.exit();
        // All tool panels are cleared, not only EXIT_CARD, and the data the wrapped card returns
        // is passed back unchanged.
        toolbarSite.clearToolPanels();
        return enterData;
    }
}
