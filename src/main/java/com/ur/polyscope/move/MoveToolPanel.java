/*
 * Stacks a translate-tool panel above a rotate-tool panel on the between-card background colour,
 * and both are built from the same text resource and robot model. update refreshes the translate
 * panel first, then the rotate panel.
 */
package com.ur.polyscope.move;

import com.ur.swing.ViewContext;
import com.ur.swing.g5.G5LookAndFeel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class MoveToolPanel extends JPanel {
    private final TranslateToolPanel translatePanel;
    private final RotateToolPanel rotatePanel;


    MoveToolPanel(ViewContext context, MoveTabRobotModel robotModel) {
        translatePanel = new TranslateToolPanel(context.getTextResource(TextResource.class), robotModel);
        rotatePanel = new RotateToolPanel(context.getTextResource(TextResource.class), robotModel);

        // With BorderLayout, the NORTH translate panel keeps its preferred height and the CENTER
        // rotate panel takes the remaining space, with 5-pixel gaps.
        setLayout(new BorderLayout(5, 5));
        setBackground(G5LookAndFeel.BETWEEN_CARD_COLOR);
        add(translatePanel, BorderLayout.NORTH);
        add(rotatePanel, BorderLayout.CENTER);
    }

    public void update() {
        translatePanel.update();
        rotatePanel.update();
    }
}
