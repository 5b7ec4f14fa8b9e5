/*
 * 3D robot view whose canvas gets a zoom renderer and an accept/cancel renderer added to it. The
 * accept/cancel renderer reports to the supplied OK/cancel listener. Package callers use
 * showOkCancelPanel and enableOk on that renderer, which the constructor creates, so both need a
 * fully constructed panel.
 */
package com.ur.polyscope.move.poseeditor;

import com.ur.polyscope.move.AcceptOrCancelRenderer;
import com.ur.polyscope.move.MoveTab;
import com.ur.polyscope.move.OKCancelConfirmationListener;
import com.ur.polyscope.move.TextResource;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.camera.ZoomRenderer;
import com.ur.swing.ViewContext;

class G5RobotView3DPanel extends RobotView3DPanel {

	private AcceptOrCancelRenderer acceptOrCancelRenderer;

	G5RobotView3DPanel(ElementsVisualizer.ElementsVisualizerAggregator robotVisualizerAggregator, OKCancelConfirmationListener okCancelConfirmationListener, RobotCanvas3DFactory robotCanvas3dFactory, ViewContext viewContext) {
		super(robotVisualizerAggregator, robotCanvas3dFactory, viewContext);
		// Gives the canvas the MoveTab.ROBOT_CANVAS name before any renderers are attached.
		robotCanvas3D.setName(MoveTab.ROBOT_CANVAS);
		robotCanvas3D.add(new ZoomRenderer(robotCanvas3D, this));
		addOkCancelButtons(viewContext.getTextResource(TextResource.class), okCancelConfirmationListener);
	}

	private void addOkCancelButtons(TextResource mainGuiText, OKCancelConfirmationListener okCancelConfirmationListener) {

		// The button texts come from the TextResource obtained through the view context.
		acceptOrCancelRenderer = new AcceptOrCancelRenderer(robotCanvas3D, mainGuiText, okCancelConfirmationListener);
		robotCanvas3D.add(acceptOrCancelRenderer);
	}

	void showOkCancelPanel() {
		acceptOrCancelRenderer.showButtons(true, true);
	}

	/**
	 * Only the first flag follows enableOk; the second argument is always true.
	 */
	void enableOk(boolean enableOk) {
		acceptOrCancelRenderer.setEnabled(enableOk, true);
	}
}
