/*
 * Shows the tool pose as six read-only number fields in three rows: X, Y and Z in length units,
 * and RX, RY and RZ in radians. The fields sit inside a card-bordered panel returned by getPanel.
 * The constructor builds and lays out the fields. It also attaches to each one a
 * PoseTextFieldMouseListener built with the PoseRequester and the robot model. updateFeaturePose
 * rewrites all six texts from a Pose6d.
 */
package com.ur.polyscope.move;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.move.poseeditor.PoseRequester;
import com.ur.polyscope.move.poseeditor.RotationVectorRadRepresentation;
import com.ur.swing.FormBuilder;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.g5.CardBorder;
import com.ur.swing.number.NumberField;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsValueConverterFactory;
import com.ur.swing.units.ValueConverter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.vecmath.Vector3d;

public class ToolPositionPanel {
  /**
   * The suffix is the class's simple name, so the value is showEditPoseAction.ToolPositionPanel.
   * Only the X field gets this name.
   */
  public static final String SHOW_EDIT_POSE_ACTION = "showEditPoseAction." + ToolPositionPanel.class.getSimpleName();

  /**
   * Each list holds three fields in x, y, z order. The constructor fills them once, and
   * updateFeaturePose reads them by index 0 to 2.
   */
  private final List<JTextField> xyzFields = new ArrayList<JTextField>();
  private final List<JTextField> rotationFields = new ArrayList<JTextField>();
  private final JPanel panel;

  //Todo: Use this textResource field for the remaining text in this class.
  private final TextResource textResource;


  ToolPositionPanel(ViewContext context, MoveTabRobotModel robotModel, PoseRequester poseRequester){
    WidgetFactory factory = context.createWidgetFactory();
    textResource = context.getTextResource(TextResource.class);

    // Each pass creates the position field and the rotation field for one axis. The texts set here
    // remain only until the first updateFeaturePose.
    for (int i = 0; i < 3; i++) {
      NumberField coordinate = factory.createNumberField(null, UnitsValueConverterFactory.getLengthConverter());
      coordinate.setText("-888.88");
      coordinate.setEditable(false);
      coordinate.setFormat(new DecimalFormat("##0.00"));
      xyzFields.add(coordinate);

      NumberField rotation = factory.createNumberField(null, new ValueConverter.SimpleUnitConverter(Units.getText().unitRad()));
      rotationFields.add(rotation);
      rotation.setText("-8.8888");
      rotation.setFormat(new DecimalFormat("##0.000"));
      rotation.setEditable(false);
    }

    xyzFields.get(0).setName(SHOW_EDIT_POSE_ACTION);

    FormBuilder builder = context.createFormBuilder();
    // Each row pairs a position field with its rotation field: X with RX, Y with RY, and Z with
    // RZ.
    JPanel positions = builder
        .end()
        .componentWithLabel("X", xyzFields.get(0))
        .componentWithLabel("RX", rotationFields.get(0)).end(2)
        .componentWithLabel("Y", xyzFields.get(1))
        .componentWithLabel("RY", rotationFields.get(1)).end(2)
        .componentWithLabel("Z", xyzFields.get(2))
        .componentWithLabel("RZ", rotationFields.get(2)).end()
        .groupColumns(new int[]{2,4})
        .fixedSizeColumnAndWidthPairs(new int[]{1,5,2,52})
        .getPanel();

    // Runs after the layout is built. Each of the six fields gets its own listener, and each
    // listener holds the field it serves.
    bindPoseEditorAction(poseRequester, robotModel, xyzFields, rotationFields);
    positions.setBorder(BorderFactory.createEmptyBorder(0,15,0,15));
    panel = new JPanel();
    panel.add(positions);
    panel.setBorder(new CardBorder(context.getTextResource(TextResource.class).toolPosition()));
  }

  public List<JTextField> getToolPositionFields() {
    // Builds a new list, so adding to or removing from it leaves the panel's own lists unchanged.
    // The order is X, Y, Z, RX, RY, RZ.
    final ArrayList<JTextField> result = new ArrayList<JTextField>();
    result.addAll(xyzFields);
    result.addAll(rotationFields);
    return result;
  }

  public void updateFeaturePose(Pose6d featurePose) {
    // The pose gives positions in metres, and Units.convert_from_m_movetab converts them for
    // display.
    TextFieldUtils.setText(xyzFields.get(0), Units.convert_from_m_movetab(featurePose.getX()));
    TextFieldUtils.setText(xyzFields.get(1), Units.convert_from_m_movetab(featurePose.getY()));
    TextFieldUtils.setText(xyzFields.get(2), Units.convert_from_m_movetab(featurePose.getZ()));
    // The rotation is first converted to its presentable vector. Each component is then written by
    // plain string concatenation of the double.
    Vector3d rotation = RotationVectorRadRepresentation.getPresentableRotation(featurePose.getRot(),textResource);
    TextFieldUtils.setText(rotationFields.get(0), "" + rotation.getX());
    TextFieldUtils.setText(rotationFields.get(1), "" + rotation.getY());
    TextFieldUtils.setText(rotationFields.get(2), "" + rotation.getZ());
  }

  public JPanel getPanel() {
    return panel;
  }

  /**
   * Generic varargs need the unchecked suppression because each call creates an array of a
   * parameterized type.
   */
  @SuppressWarnings({ "unchecked" })
  private void bindPoseEditorAction(PoseRequester poseRequester, MoveTabRobotModel robotModel, List<JTextField>... arrays) {
    for (List<JTextField> eachList : arrays) {
      for (JTextField each : eachList) {
        each.addMouseListener(new PoseTextFieldMouseListener(poseRequester, each, robotModel));
      }
    }
  }
}
