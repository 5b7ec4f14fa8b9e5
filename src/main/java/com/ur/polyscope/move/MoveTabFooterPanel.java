/*
 * Footer bar with two equal buttons side by side, Home on the left and freedrive on the right.
 * Home runs MoveHomeMouseListener, which switches to the auto-move card with the home vector. The
 * freedrive button is wired through a TeachButtonMouseListener tied to the freedrive requirement.
 * Callers can enable or disable Home and reach both buttons.
 */
package com.ur.polyscope.move;

import com.ur.polyscope.move.internal.TeachButtonMouseListener;
import com.ur.polyscope.move.resources.G5ImageResource;
import com.ur.polyscope.viewfacade.monitor.FreeDriveRobotRequirement;
import com.ur.polyscope.viewfacade.monitor.RunningRobotRequirement;
import com.ur.swing.CardPanel;
import com.ur.swing.ViewContext;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class MoveTabFooterPanel extends JPanel {
    private final JButton homeButton;
    private final JButton freedriveButton;

    MoveTabFooterPanel(RunningRobotRequirement runningRobotRequirement, FreeDriveRobotRequirement freeDriveRobotRequirement, CardPanel cardPanel, ViewContext viewContext) {
        TextResource textResource = viewContext.getTextResource(TextResource.class);
        freedriveButton = new JButton(textResource.backdriveVerticalHtml(), G5ImageResource.moveTeach());
        (new TeachButtonMouseListener(freeDriveRobotRequirement, freedriveButton)).addListenerTo(freedriveButton);

        homeButton = new JButton(textResource.Home(), G5ImageResource.moveHome());
        homeButton.addActionListener(new MoveHomeMouseListener(runningRobotRequirement, cardPanel));
        // The name lets the button be found by MoveTab.HOME_BUTTON.
        homeButton.setName(MoveTab.HOME_BUTTON);

        // One row and two columns with 5-pixel horizontal and 1-pixel vertical gaps; add order
        // fixes left and right.
        setLayout(new GridLayout(1, 2, 5, 1));
        // Only the height of 72 is set.
        setPreferredSize(new Dimension(-1, 72));
        add(homeButton);
        add(freedriveButton);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        homeButton.setEnabled(enabled);
    }

    JButton getHomeButton() {
        return homeButton;
    }

    JButton getFreedriveButton() {
        return freedriveButton;
    }
}
