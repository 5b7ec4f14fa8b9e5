/*
 * Builds the panel for moving the tool's position. A centred label shows the translate arrows, and
 * a TranslateToolMouseListener is attached to it with a mask image of the same arrows. update()
 * switches the label between the plain arrows and the axes-coloured arrows, according to the
 * joggable feature's show-axes flag.
 */
package com.ur.polyscope.move;

import com.ur.polyscope.move.resources.LabelImageResource;
import com.ur.swing.ImageIconWrapper;
import com.ur.swing.g5.CardBorder;

import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class TranslateToolPanel extends JPanel {
  /**
   * Read once at class load. The property defaults to g3, and only g5 in any letter case selects
   * CardBorder; any other value gives a TitledBorder.
   */
  private static final boolean isG5 = System.getProperty("polyscope.generation", "g3").equalsIgnoreCase("g5");
  private final MoveTabRobotModel robotModel;
  private final JLabel translateToolLabel = new JLabel();

  TranslateToolPanel(TextResource textResource, MoveTabRobotModel robotModel){
    this.robotModel = robotModel;
    if (isG5) {
      setBorder(new CardBorder(textResource.tcpPosition()));
    } else {
      setBorder(new TitledBorder(textResource.tcpPosition()));
    }
    // Throws ClassCastException unless the mask resource is an ImageIconWrapper around a
    // BufferedImage.
    final BufferedImage translateMask = (BufferedImage) ((ImageIconWrapper)LabelImageResource.translateArrowsMask()).getImage();
    // The name is taken from MoveTab, which identifies this label among the tab's components.
    translateToolLabel.setName(MoveTab.MOVE_TAB_TRANSLATE_TOOL_LABEL);
    translateToolLabel.setHorizontalAlignment(JLabel.CENTER);
    translateToolLabel.setIcon(LabelImageResource.translateArrows());
    final TranslateToolMouseListener mouseListener = new TranslateToolMouseListener(robotModel, translateMask);
    mouseListener.addListenerTo(translateToolLabel);
    add(translateToolLabel);
  }

  public void update() {
    if (robotModel.getJoggableGeomFeature().getShowAxes()) {
      translateToolLabel.setIcon(LabelImageResource.translateArrowsRgbBluish());
    } else {
      translateToolLabel.setIcon(LabelImageResource.translateArrows());
    }
  }
}
