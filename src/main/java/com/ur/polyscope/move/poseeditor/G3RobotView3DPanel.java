/*
 * Adds a row of zoom in, fit-to-view and zoom out icons to the 3D robot view inherited from
 * RobotView3DPanel. Zoom in and zoom out set the inherited viewBehavior while the mouse is held on
 * the icon. They reset it to NONE on release or when the pointer leaves. Fit to view calls
 * resetView on the inherited joggable geometry feature. The icons come from G3ImageResource, and
 * the panel is built once in the constructor.
 */
package com.ur.polyscope.move.poseeditor;

import com.ur.polyscope.move.resources.G3ImageResource;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.camera.ViewBehavior;
import com.ur.swing.ViewContext;
import com.ur.util.logging.Log;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class G3RobotView3DPanel extends RobotView3DPanel {

	public G3RobotView3DPanel(ElementsVisualizer.ElementsVisualizerAggregator visualizerAggregator, RobotCanvas3DFactory canvasFactory, ViewContext viewContext) {
		super(visualizerAggregator, canvasFactory, viewContext);
		// The zoom row is placed at the PAGE_START edge, after the superclass constructor has
		// built the view.
		add(createZoomPanel(), BorderLayout.PAGE_START);
	}

	private JPanel createZoomPanel() {
		JLabel zoomInLabel, zoomOutLabel, fitToViewLabel;
		JPanel zoomPanel;

		zoomPanel = new JPanel();
		zoomInLabel = new JLabel();
		zoomOutLabel = new JLabel();
		fitToViewLabel = new JLabel();

		// Left-aligned, with 10 pixels between icons and no vertical gap.
		zoomPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));

		zoomInLabel.setIcon(G3ImageResource.stockZoomIn()); // NOI18N
		zoomInLabel.setName("zoomIn");
		zoomInLabel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				zoomInLabelMousePressed(evt);
			}

			public void mouseReleased(MouseEvent evt) {
				zoomInLabelMouseReleased(evt);
			}

			// Leaving the icon counts as a release, so zooming stops even when the button is
			// released elsewhere.
			public void mouseExited(MouseEvent evt) {
				zoomInLabelMouseReleased(evt);
			}
		});

		zoomPanel.add(zoomInLabel);

		fitToViewLabel.setIcon(G3ImageResource.stockZoomFit()); // NOI18N
		// Fit to view reacts to mouseClicked, a full press and release on the icon, unlike the
		// hold-to-zoom icons.
		fitToViewLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				fitToViewLabelMouseClicked(evt);
			}
		});
		zoomPanel.add(fitToViewLabel);

		zoomOutLabel.setIcon(G3ImageResource.stockZoomOut()); // NOI18N
		zoomOutLabel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				zoomOutLabelMousePressed(evt);
			}

			public void mouseReleased(MouseEvent evt) {
				zoomOutLabelMouseReleased(evt);
			}

			public void mouseExited(MouseEvent evt) {
				// Same rule as zoom in: leaving the icon ends zooming out.
				zoomOutLabelMouseReleased(evt);
			}
		});

		zoomPanel.add(zoomOutLabel);
		return zoomPanel;
	}

	private void zoomInLabelMousePressed(MouseEvent evt) {// GEN-FIRST:event_zoomInLabelMousePressed
		viewBehavior = ViewBehavior.ZOOMING_IN;
	}// GEN-LAST:event_zoomInLabelMousePressed

	private void zoomInLabelMouseReleased(MouseEvent evt) {// GEN-FIRST:event_zoomInLabelMouseReleased
		viewBehavior = ViewBehavior.NONE;
	}// GEN-LAST:event_zoomInLabelMouseReleased

	private void fitToViewLabelMouseClicked(MouseEvent evt) {// GEN-FIRST:event_fitToViewLabelMouseClicked
		try {
			this.joggableGeomFeature.resetView();
		} catch (Exception e) {
			Log.error("RobotView3DPanel.fitToViewLabelMouseClicked() Error: ", e);
		}
	}// GEN-LAST:event_fitToViewLabelMouseClicked

	private void zoomOutLabelMouseReleased(MouseEvent evt) {// GEN-FIRST:event_zoomOutLabelMouseReleased
		viewBehavior = ViewBehavior.NONE;
	}// GEN-LAST:event_zoomOutLabelMouseReleased

	private void zoomOutLabelMousePressed(MouseEvent evt) {// GEN-FIRST:event_zoomOutLabelMousePressed
		viewBehavior = ViewBehavior.ZOOMING_OUT;
	}// GEN-LAST:event_zoomOutLabelMousePressed
}
