/*
 * Panel shown below the auto-move card once a move finishes, and also the producer of move
 * requests. moveTo wraps a target position with this panel into an AutoMoveActionResult. bind
 * stores the AutoMoveDone callback that the inner button actions call. Subclasses fill the panel
 * through the package-private append methods. Each method places its widget in a fixed row of a
 * single-column grid.
 */
package com.ur.polyscope.move.automove;

import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.move.TextResource;
import com.ur.polyscope.move.resources.G5ImageResource;
import com.ur.swing.URFontFactory;
import com.ur.swing.WidgetFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.inject.Inject;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AutoMoveContinuePanel extends JPanel implements AutoMoveDoneUiExtension, NeedToAutoMoveRobot {

    protected final TextResource textResource;

    private final URFontFactory fontFactory;
    private final WidgetFactory widgetFactory;

    /**
     * Set only by bind, and read by both button actions when clicked, so a click before bind
     * fails.
     */
    private AutoMoveDone autoMoveDone;

    @Inject
    public AutoMoveContinuePanel(WidgetFactory widgetFactory, TextResource textResource, URFontFactory fontFactory) {
        this.widgetFactory = widgetFactory;
        this.textResource = textResource;
        this.fontFactory = fontFactory;
        // Every widget goes into column 1; the rows give the order: button at 0, warning at 1,
        // exit at 2.
        setLayout(new GridBagLayout());
    }

    @Override
    public void bind(AutoMoveDone autoMoveDone) {
        this.autoMoveDone = autoMoveDone;
    }

    @Override
    public JPanel createPanel() {
        appendButton(new ContinueButtonAction());

        return this;
    }

    /**
     * A fresh Dimension is built on each call, and the same 320x70 value is used as minimum,
     * preferred and maximum, so the layout never stretches or shrinks the buttons.
     */
    private static Dimension createButtonDimension(){
        return new Dimension(320,70);
    }

    @Override
    public String getDescription() {
        return textResource.TargetPosition();
    }

    /**
     * Chosen by overload: any ContinueButtonAction, including Play and Step subclasses, lands in
     * row 0.
     */
    void appendButton(ContinueButtonAction continueButtonAction) {
        GridBagConstraints gb = new GridBagConstraints();
        gb.gridx = 1;
        gb.gridy = 0;
        gb.anchor=GridBagConstraints.NORTH;

        JButton continueButton = widgetFactory.createButton(continueButtonAction);
        continueButton.setMaximumSize(createButtonDimension());
        continueButton.setPreferredSize(createButtonDimension());
        continueButton.setMinimumSize(createButtonDimension());

        this.add(continueButton, gb);
    }
    /**
     * Exit actions go to row 2, with a 20-pixel top inset separating them from the warning row.
     */
    void appendButton(ExitButtonAction exitButtonAction) {
        GridBagConstraints gb = new GridBagConstraints();
        gb.gridx = 1;
        gb.gridy = 2;
        gb.insets = new Insets(20,0,0,0);
        gb.anchor=GridBagConstraints.NORTH;

        JButton exitButton = widgetFactory.createButton(exitButtonAction);
        exitButton.setMaximumSize(createButtonDimension());
        exitButton.setPreferredSize(createButtonDimension());
        exitButton.setMinimumSize(createButtonDimension());

        this.add(exitButton, gb);
    }
    /**
     * The warning goes in row 1 between the two buttons; the argument is the button's display
     * text, which is inserted into the stand-clear message.
     */
    void appendWarning(String button) {
        GridBagConstraints gb = new GridBagConstraints();
        gb.gridx = 1;
        gb.gridy = 1;
        gb.insets = new Insets(5,0,0,0);
        gb.anchor=GridBagConstraints.CENTER;

        JLabel warningLabel = new JLabel(textResource.StandClearWarning(button));
        warningLabel.setIcon(G5ImageResource.formWarning());
        warningLabel.setFont(fontFactory.getRelativeFont(URFontFactory.Size.SMALL));
        warningLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // The label is fixed at 400x20, so longer warning text is not given more room.
        warningLabel.setMaximumSize(new Dimension(400,20));
        warningLabel.setPreferredSize(new Dimension(400,20));
        warningLabel.setMinimumSize(new Dimension(400,20));
        this.add(warningLabel,gb);
    }

    @Override
    public AutoMoveActionResult moveTo(JointPositionVector position){
        return new AutoMoveActionResult(position, this);
    }

    class ContinueButtonAction extends AbstractAction {
        ContinueButtonAction() {
            putValue(Action.NAME, textResource.Continue());
            // Tags the action with AutoMoveTab's shared name constant under the "InternalName"
            // key.
            putValue("InternalName", AutoMoveTab.CONTINUE_BUTTON);
        }

        public void actionPerformed(ActionEvent e) {
            autoMoveDone.continuePressed();
        }
    }

    class ExitButtonAction extends AbstractAction {
        ExitButtonAction() {
            putValue(Action.NAME, textResource.Cancel());
            putValue(Action.SMALL_ICON, G5ImageResource.gtkCancel());
            putValue("InternalName", AutoMoveTab.EXIT_BUTTON);
        }

        public void actionPerformed(ActionEvent e) {
            autoMoveDone.exitPressed();
        }
    }

}
