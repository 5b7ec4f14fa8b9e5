/*
 * Lays out three icon labels left to right with 10-pixel gaps: zoom in, fit to view and zoom out.
 * Each label acts on the shared robot model through its mouse listener. The zoom listeners carry
 * ZOOMING_IN or ZOOMING_OUT, which Render3DCanvasRunnable turns into camera steps.
 */
package com.ur.polyscope.move;

import com.ur.polyscope.move.resources.G5ImageResource;
import com.ur.polyscope.visualizer.camera.ViewBehavior;
import com.ur.polyscope.visualizer.camera.ZoomMouseListener;

import java.awt.FlowLayout;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

class MoveTabRobotZoomPanel extends JPanel {
    MoveTabRobotZoomPanel(MoveTabRobotModel robotModel) {
        setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
        add(createZoomLabel(
                G5ImageResource.stockZoomIn(),
                "zoomIn",
                new ZoomMouseListener(robotModel, ViewBehavior.ZOOMING_IN)));
        add(createZoomLabel(
                G5ImageResource.stockZoomFit(),
                "zoomReset",
                new FitToViewMouseListener(robotModel)));
        add(createZoomLabel(
                G5ImageResource.stockZoomOut(),
                "zoomOut",
                new ZoomMouseListener(robotModel, ViewBehavior.ZOOMING_OUT)));
    }

    /**
     * Builds an icon-only label with the given component name; it acts as a button only through
     * the attached mouse listener.
     */
    private JLabel createZoomLabel(Icon icon, String name, MouseListener l) {
        JLabel label = new JLabel();
        label.setIcon(icon);
        label.setName(name);
        label.addMouseListener(l);
        return label;
    }
}
