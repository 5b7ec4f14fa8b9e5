/*
 * Continue panel whose main button advances the program by one step. A click reports continue to
 * the bound AutoMoveDone through the parent action, then asks the ProgramUiControl to step.
 * createPanel builds a Step button, a stand-clear warning naming Step, and a Cancel button.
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

public class AutoMoveAndStep extends AutoMoveContinuePanel {

    private final ProgramUiControl dashBoard;

    @Inject
    public AutoMoveAndStep(WidgetFactory widgetFactory, TextResource textResource, URFontFactory fontFactory, ProgramUiControl dashBoard) {
        super(widgetFactory, textResource, fontFactory);
        this.dashBoard = dashBoard;
    }

    public JPanel createPanel() {
        // Rows are set inside the append methods (Step row 0, warning row 1, Cancel row 2), so the
        // call order does not change the layout.
        appendButton(new StepButtonAction());
        appendWarning(textResource.Step());
        appendButton(new ExitButtonAction());

        return this;
    }


    public String getDescription() {
        // Both the description and the button label use the Step text, so they always match.
        return textResource.OnTargetStartMovingDescription(textResource.Step());
    }


    private class StepButtonAction extends ContinueButtonAction {
        private StepButtonAction() {
            putValue(Action.NAME,textResource.Step());
            putValue(Action.SMALL_ICON, new Icon(){
                private final Icon icon = G5ImageResource.stepIcon();

                @Override
                public void paintIcon(Component c, Graphics g, int x, int y) {
                    icon.paintIcon(c,g,x,y);
                }

                @Override
                public int getIconWidth() {
                    // Ten extra pixels of width leave a gap between the icon and the label; a
                    // 24-pixel icon reports 34.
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
            // continuePressed on the bound AutoMoveDone runs first through the parent action, so
            // bind must precede any click; only then is the program stepped.
            super.actionPerformed(e);
            dashBoard.stepProgram();
        }
    }


}
