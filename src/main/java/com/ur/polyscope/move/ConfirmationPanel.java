/*
 * A Swing panel with a cancel button and an OK button that call the listener's cancelAction and
 * okAction when pressed. The buttons are built once in initComponents, added in that order, and
 * kept in an enum map. hideButton and showButton use that map to toggle either button by its
 * Button key.
 */
package com.ur.polyscope.move;

import com.ur.polyscope.move.resources.G3ImageResource;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ConfirmationPanel extends JPanel {

    public static final String OK_BUTTON = "okButton.dashBoard";
    public static final String CANCEL_BUTTON = "cancelButton.DashBoard";

    public static enum Button {OK, CANCEL};
    private final TextResource textResource;
    private final OKCancelConfirmationListener listener;
    private final Map<Button, JButton> buttons;
    
    /**
     * Creates new form ConfirmationPanel
     */
    public ConfirmationPanel(TextResource textResource, OKCancelConfirmationListener listener) {
        this.textResource = textResource;
        this.listener = listener;
        buttons = new EnumMap<Button, JButton>(Button.class);
        // This must follow creation of the map, since initComponents puts both buttons into it.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        JButton cancelButton = new JButton();
        cancelButton.setIcon(G3ImageResource.gtkCancel());
        cancelButton.setText(textResource.Cancel());
        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent evt) {
                listener.cancelAction();
            }
        });
        cancelButton.setName(CANCEL_BUTTON);
        buttons.put(Button.CANCEL, cancelButton);
        // Cancel is added before OK, so under the panel's default flow layout it appears to the
        // left.
        add(cancelButton);

        JButton okButton = new JButton();
        okButton.setIcon(G3ImageResource.gtkApply());
        // The label is padded with two spaces on each side, and OK's minimum and maximum sizes are
        // both fixed at 95 by 26 pixels.
        okButton.setText("  " + textResource.OK() + "  ");
        okButton.setMaximumSize(new Dimension(95, 26));
        okButton.setMinimumSize(new Dimension(95, 26));
        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent evt) {
                listener.okAction();
            }
        });
        okButton.setName(OK_BUTTON);
        buttons.put(Button.OK, okButton);
        add(okButton);
    }

    public void hideButton(Button button) {
        // The constructor fills both keys, so any Button finds its component. A null argument
        // yields null from the map and then a NullPointerException here.
        buttons.get(button).setVisible(false);
    }

    public void showButton(Button button) {
        buttons.get(button).setVisible(true);
    }
}
