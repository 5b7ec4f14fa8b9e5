// Stand-in for the host program's ZoomRenderer: zoom-in, fit and zoom-out buttons drawn at the top left of
// the 3D canvas; zooming lasts while a button is held.
package com.ur.polyscope.visualizer.camera;

import com.ur.polyscope.visualizer.J3DButton;
import com.ur.polyscope.visualizer.J3DPanel;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.resources.G5ImageResource;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ZoomRenderer extends J3DPanel {
	private static final int SIZE = 40;
	private static final int GAP = 10;

	public ZoomRenderer(final RobotCanvas3D canvas, ViewBehaviorHolder holder) {
		J3DButton zoomIn = new J3DButton("+", G5ImageResource.zoomIn(), SIZE, SIZE);
		zoomIn.setName("zoomIn");
		zoomIn.addMouseListener(new ZoomMouseListener(holder, ViewBehavior.ZOOMING_IN));

		J3DButton fit = new J3DButton("[]", G5ImageResource.zoomFit(), SIZE, SIZE);
		fit.setName("zoomReset");
		fit.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				ViewableGeomFeature feature = canvas.getViewableGeomFeature();
				if (feature != null) {
					feature.resetView();
				}
			}
		});

		J3DButton zoomOut = new J3DButton("-", G5ImageResource.zoomOut(), SIZE, SIZE);
		zoomOut.setName("zoomOut");
		zoomOut.addMouseListener(new ZoomMouseListener(holder, ViewBehavior.ZOOMING_OUT));

		J3DButton[] buttons = {zoomIn, fit, zoomOut};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setLocation(GAP + i * (SIZE + GAP), GAP);
			add(buttons[i]);
		}
	}
}
