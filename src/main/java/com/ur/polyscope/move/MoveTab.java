/*
 * Card wrapper around a MoveTabCardPanel. It holds component-name constants, which
 * MoveTabFooterPanel, for example, uses through setName. It also defines the callback that
 * MoveTabPanel uses to report OK, with the robot tool pose, target joint positions and TCP offset,
 * or Cancel.
 */
package com.ur.polyscope.move;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.swing.CardPanelWrapper;

import javax.inject.Inject;

public class MoveTab extends CardPanelWrapper<MoveTabCardPanel> {
  public final static String MOVE_TAB_TRANSLATE_TOOL_LABEL = "moveTabTranslateToolLabel";
  public final static String TEACH_BUTTON = "MoveTab.teachButton";
  public final static String HOME_BUTTON = "MoveTab.homeButton";
  public final static String MOVE_TAB_TOOL_X_INPUT_FIELD = "moveTabToolXInputField";
  public static final String OK ="ok.MoveTab";
  public static final String CANCEL ="cancel.MoveTab";
  public static final String ROBOT_CANVAS ="robotCanvas.MoveTab";
  public static final String BASE_LEFT = "baseLeft";


  @Inject
  public MoveTab(MoveTabCardPanel panel) {
    super(panel);
  }

  /**
   * MoveTabPanel calls onOk and onCancel later on the Swing event queue.
   */
  public interface Callback {
    void onOk(Pose6d robotTool, JointPositionVector jpv, Pose6d targetTool);
    void onCancel();
  }
}
