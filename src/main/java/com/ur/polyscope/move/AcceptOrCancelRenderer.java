/*
 * Draws OK and cancel buttons as overlays on a 3D canvas and forwards their clicks to a
 * confirmation listener. Both buttons are built and added once in the constructor. showButtons and
 * setEnabled toggle them, and render places the visible ones near the canvas's lower right corner,
 * measured from the canvas size on each call.
 */
package com.ur.polyscope.move;

import com.ur.polyscope.visualizer.J3DButton;
import com.ur.polyscope.visualizer.J3DPanel;
import com.ur.swing.resources.ImageResource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.J3DGraphics2D;
import javax.swing.ImageIcon;

public class AcceptOrCancelRenderer extends J3DPanel {
    private static final int BUTTON_SIZE = 48;
    /**
     * This is 42 pixels, less than the 48-pixel button size.
     */
    private static final int BUTTON_SPACING = BUTTON_SIZE - 6;
    private final Canvas3D robotCanvas3D;
    private final J3DButton ok;
    private final J3DButton cancel;

    public AcceptOrCancelRenderer(
            Canvas3D robotCanvas3D,
            final OKCancelConfirmationListener listener,
            String okButtonText, String cancelButtonText) {
        this.robotCanvas3D = robotCanvas3D;
        ok = new J3DButton(
                okButtonText,
                ((ImageIcon) ImageResource.approve()).getImage(),
                BUTTON_SIZE, BUTTON_SIZE);
        ok.setName(MoveTab.OK);
        ok.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                listener.okAction();
            }
        });

        cancel = new J3DButton(
                cancelButtonText,
                ((ImageIcon) ImageResource.cancel()).getImage(),
                BUTTON_SIZE, BUTTON_SIZE);
        cancel.setName(MoveTab.CANCEL);
        cancel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                listener.cancelAction();
            }
        });

        add(ok);
        add(cancel);
    }
    
    public AcceptOrCancelRenderer(
            Canvas3D robotCanvas3D, TextResource textResource, final OKCancelConfirmationListener listener) {
        // Takes the button labels from the text resource's OK and Cancel entries.
        this(robotCanvas3D, listener, textResource.OK(), textResource.Cancel());
    }

    public void showButtons(boolean showOK, boolean showCancel) {
        ok.setVisible(showOK);
        cancel.setVisible(showCancel);
    }

    /**
     * This overload takes one flag per button and is separate from JComponent's single-flag
     * setEnabled.
     */
    public void setEnabled(boolean enableOK, boolean enableCancel) {
        ok.setEnabled(enableOK);
        cancel.setEnabled(enableCancel);
    }

    public void render(J3DGraphics2D g2d) {
        Dimension dimensions = robotCanvas3D.getSize();
        g2d.setColor(Color.BLACK);
        // Positions are recomputed on every render, so a resized canvas moves the buttons. For an
        // 800 by 600 canvas with both buttons visible, startX = 800 - 96 + 84 - 180 = 608 and
        // startY = 600 - 48 + 42 - 80 = 514, and cancel sits at 608 + 48 + 42 = 698.
        if (ok.isVisible() && cancel.isVisible()) {
            int startX = dimensions.width - 2 * BUTTON_SIZE + 2 * BUTTON_SPACING - 3 * 60;
            int startY = dimensions.height - BUTTON_SIZE + BUTTON_SPACING - 80;

            ok.setLocation(startX, startY);
            ok.render(g2d);

            cancel.setLocation(startX + BUTTON_SIZE + BUTTON_SPACING, startY);
            cancel.render(g2d);
        } else if (ok.isVisible()) {
            int startX = dimensions.width - BUTTON_SIZE + BUTTON_SPACING - 3 * 60;
            int startY = dimensions.height - BUTTON_SIZE + BUTTON_SPACING - 80;

            ok.setLocation(startX, startY);
            ok.render(g2d);
        }
    }
}
