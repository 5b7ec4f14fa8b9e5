/*
 * Builds the panel for rotating the tool. A label shows the rotate arrows, and a
 * RotateToolMouseListener is attached to that label with a separate mask image of the same arrows.
 * update() switches the label's icon to follow the joggable feature's show-axes flag.
 */
package com.ur.polyscope.move;

import com.ur.polyscope.move.resources.LabelImageResource;
import com.ur.swing.ImageIconWrapper;
import com.ur.swing.g5.CardBorder;

import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class RotateToolPanel extends JPanel {
  /**
   * Read once when the class loads. The property defaults to g3 and is compared ignoring case, so
   * only g5 selects the card border.
   */
  private static final boolean isG5 = System.getProperty("polyscope.generation", "g3").equalsIgnoreCase("g5");
  private final MoveTabRobotModel robotModel;
  private final JLabel rotateToolLabel = new JLabel();

  RotateToolPanel(TextResource textResource, MoveTabRobotModel robotModel) {
    this.robotModel = robotModel;
    if (isG5) {
      setBorder(new CardBorder(textResource.tcpOrientation()));
    } else {
      setBorder(new TitledBorder(textResource.tcpOrientation()));
    }
    // Throws ClassCastException unless the mask resource is an ImageIconWrapper holding a
    // BufferedImage.
    final BufferedImage rotateMask = (BufferedImage) ((ImageIconWrapper)LabelImageResource.rotateArrowsMask()).getImage();
    rotateToolLabel.setIcon(LabelImageResource.rotateArrows());
    final RotateToolMouseListener mouseListener = new RotateToolMouseListener(robotModel, rotateMask);
    mouseListener.addListenerTo(rotateToolLabel);
    add(rotateToolLabel);
  }

  public void update() {
    if (robotModel.getJoggableGeomFeature().getShowAxes()) {
      rotateToolLabel.setIcon(LabelImageResource.rotateArrowsRgbBluish());
    } else {
      rotateToolLabel.setIcon(LabelImageResource.rotateArrows());
    }
  }
}
