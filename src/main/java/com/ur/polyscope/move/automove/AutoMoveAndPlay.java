/*
 * Continue panel whose main button resumes the program in play mode. A click first reports
 * continue to the bound AutoMoveDone through the parent action, then asks the ProgramUiControl to
 * play. createPanel builds a Play button, a stand-clear warning naming Play, and a Cancel button.
 */
package com.ur.polyscope.move.automove;

import com.ur.polyscope.move.TextResource;
import com.ur.polyscope.move.resources.G5ImageResource;
import com.ur.polyscope.viewfacade.program.ProgramUiControl;
import com.ur.swing.URFontFactory;
import com.ur.swing.WidgetFactory;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.inject.Inject;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPanel;

public class AutoMoveAndPlay extends AutoMoveContinuePanel {

    private final ProgramUiControl dashBoard;

    @Inject
    public AutoMoveAndPlay(WidgetFactory widgetFactory, TextResource textResource, URFontFactory fontFactory, ProgramUiControl dashBoard) {
        super(widgetFactory, textResource, fontFactory);
        this.dashBoard = dashBoard;
    }

    public JPanel createPanel() {
        // Row positions are fixed inside appendButton and appendWarning (Play row 0, warning row
        // 1, Cancel row 2), so the call order does not change the layout.
        appendButton(new PlayButtonAction());
        appendWarning(textResource.Play());
        appendButton(new ExitButtonAction());

        return this;
    }


    public String getDescription() {
        // The same Play text feeds both the button label and this description, so the two stay
        // consistent.
        return textResource.OnTargetStartMovingDescription(textResource.Play());
    }


    private class PlayButtonAction extends ContinueButtonAction {
        private PlayButtonAction() {
            putValue(Action.NAME,textResource.Play());
            putValue(Action.SMALL_ICON, new Icon(){
                private final Icon icon = G5ImageResource.playIcon();

                @Override
                public void paintIcon(Component c, Graphics g, int x, int y) {
                    icon.paintIcon(c,g,x,y);
                }

                @Override
                public int getIconWidth() {
                    // The width is padded by 10 pixels so the label text sits clear of the icon; a
                    // 32-pixel icon reports 42.
                    return icon.getIconWidth() + 10;
                }

                @Override
                public int getIconHeight() {
                    return icon.getIconHeight();
                }
            });
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The parent action calls autoMoveDone.continuePressed first, so bind must have run
            // before this button is clicked; only after that is the program played.
            super.actionPerformed(e);
            dashBoard.playProgram();
        }
    }
}
