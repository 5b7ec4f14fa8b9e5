/*
 * Swing screen for setting a robot target pose, either as six joint angles in degrees or as tool
 * position and rotation relative to a chosen joggable feature, with robotPanel drawing the
 * resulting robot. enter reads a PoseRequest, seeds the 3D view and both field groups from it, and
 * registers the panel for robot state updates; exit unregisters it. Edits pass through
 * userEnteredInput or the long-press listener into updateJointPositionData or
 * updateToolPositionData, which move the view robot and refresh both field groups. OK writes the
 * shown joints and tool base pose into the request and passes it to poseListener.
 */
package com.ur.polyscope.move.poseeditor;

import com.ur.lang.PrimitiveUtils;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.JointType;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.polyscope.move.ControllerSocketSender;
import com.ur.polyscope.move.JointPositionMessageProvider;
import com.ur.polyscope.move.JointPositionRangeProvider;
import com.ur.polyscope.move.PositionReference;
import com.ur.polyscope.move.TextResource;
import com.ur.polyscope.move.internal.ControllerRequirement;
import com.ur.polyscope.move.resources.G3ImageResource;
import com.ur.polyscope.move.viewfacade.MoveCameraView;
import com.ur.polyscope.move.viewfacade.MoveTCP;
import com.ur.polyscope.viewfacade.configuration.JointConfigurationSettings;
import com.ur.polyscope.viewfacade.lang.IHideousJTextTranslator;
import com.ur.polyscope.viewfacade.program.ProgramUiControl;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CompletedListener;
import com.ur.swing.FormBuilder;
import com.ur.swing.InputOperation;
import com.ur.swing.LongPressListener;
import com.ur.swing.URFontFactory;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.dialog.DialogMessage;
import com.ur.swing.dialog.DialogOnScreen;
import com.ur.swing.dialog.ErrorDialogCreator;
import com.ur.swing.dialog.ErrorMessage;
import com.ur.swing.dialog.MessageDialogCreator;
import com.ur.swing.dialog.MessageDialogType;
import com.ur.swing.dialog.OkDialogListener;
import com.ur.swing.help.HelpComponentWrapper;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.i18n.UnitsResource;
import com.ur.swing.number.Mode;
import com.ur.swing.number.NumberField;
import com.ur.swing.number.NumberFieldUtils;
import com.ur.swing.number.NumberPicker;
import com.ur.swing.units.Units;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.Log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.vecmath.Vector3d;

/**
 * A single injected instance serves every enter/exit cycle, so instance state such as
 * lastFoundSolution and lastRobotState carries over from one edit session to the next. The
 * step-size fields below are static, so every plus/minus button and listener shares them.
 */
@Singleton
public class G3PoseEditorPanel extends PoseEditorPanel implements RobotStateListener {

   /**
    * Component names given to the Cancel and OK buttons in initComponents, so those buttons can be
    * found by name.
    */
   public static final String CANCEL_BUTTON = "poseEditorPanel.cancelButton";
   public static final String OK_BUTTON = "poseEditorPanel.okButton";
  
   private final ViewContext viewContext;

   /**
    * Read from textResource in translateGUILabels; setToolErrorMessage shows it in
    * toolErrorMessageLabel whenever an edit leaves the pose unreachable.
    */
   private String unreachableToolPoseErrorMessage;
   /**
    * Step acceleration during a long press: each step call increments countBetweenAcceleration,
    * and when it passes maxCountBetweenAccelerations (on the fourth call) the active step is
    * multiplied by acceleration and the counter resets. One counter is shared by the joint,
    * position and rotation steps, and mouseReleased puts it back to zero.
    */
   private static int maxCountBetweenAccelerations = 3;
   private static int acceleration = 2;
   private static int countBetweenAcceleration = 0;
   /**
    * The joint step is in degrees because updateJointPositionData treats its input as degrees. The
    * position step goes to updateToolPositionData, which converts it with Units.convert_to_m.
    */
   private static double jointIncreaseDecrease = minJointIncreaseDecrease;
   private static double positionIncreaseDecrease = minPositionIncreaseDecrease;
   /**
    * The rotation step limits are in radians while a radian representation is selected;
    * setRotationIncreaseDecrease rescales both limits when the representation switches to or from
    * degrees. The max is exactly 50 times the min.
    */
   private static double minRotationIncreaseDecrease = 0.0008726646259971648;
   private static double maxRotationIncreaseDecrease = 0.04363323129985824;
   private static double rotationIncreaseDecrease = minRotationIncreaseDecrease;
   /**
    * True while enter fills the combo boxes, so geomFeaturesComboBoxActionPerformed ignores the
    * action events those programmatic changes fire.
    */
   private boolean updating;

   /**
    * Index i holds the field for joint number i, and updateJointPositionData relies on this when
    * it writes jointValueTextFields[jointType.getJointNumber()]. The coordinate array runs X, Y,
    * Z, RX, RY, RZ.
    */
   private final JTextField[] jointValueTextFields = new JTextField[6];
   private final JTextField[] coordinateValueTextFields = new JTextField[6];
   /**
    * Joint vector saved by OK when the pose was valid and cleared by Cancel. When a later enter
    * gets the same target, the stored rotation values are reused instead of being recomputed from
    * the pose.
    */
   private JointPositionVector lastFoundSolution = null;
   /**
    * Robot state snapshot whose tool data positions the tool view feature in enter. It is
    * refreshed only under the conditions checked there.
    */
   private RobotState lastRobotState = null;
   /**
    * Result of the last setValidPose call. OK copies joints and tool pose into the request only
    * while this is true.
    */
   private boolean displayingValidPose = true;
   /**
    * Bindings made by updateValidators. They are kept so the next enter can remove them before
    * binding new ones.
    */
   private final ArrayList<BindingRegistration> validators = new ArrayList<>();
   /**
    * Set by OK and Cancel and cleared by enter. exit resets the request's last edit type only when
    * neither button ended the session.
    */
   private boolean isOkOrCancelButtonPressed = false;
   /**
    * False until robotPanel.initializeRobotGraphics succeeds. updateRobotState retries the
    * initialization on every state update while it stays false.
    */
   private boolean isInitialized = false;
   /**
    * Active rotation format, taken from rotationTypeComboBox. It holds the three shown rotation
    * values and converts them to and from the pose rotation.
    */
   private RotationRepresentation rotationRepresentation = null;
   /**
    * Tool pose the tool fields show, obtained from robotPanel.getCurrentToolFeaturePose.
    * updateToolPositionData changes its position in place and replaces its rotation.
    */
   private Pose6d toolFeaturePose = null;
   private PoseRequest poseRequest = null;
   /**
    * Flips on every robot state update, whether the panel or a long-press listener receives it.
    * Camera-view features refresh their pose only on updates where it becomes true, which is every
    * second update.
    */
   private boolean performUpdateOfTextField = false;

   /**
    * Created in the constructor before initComponents, because initComponents adds it to the
    * layout and initHelpIds assigns it a help id.
    */
   private final G3RobotView3DPanel robotPanel;
   private final TextResource textResource;
   private final IHideousJTextTranslator jTextTranslator;
   private final HelpIdAssigner helpIdAssigner;
   private final ProgramUiControl programUiControl;
   private final ErrorDialogCreator errorDialogCreator;
   private final MessageDialogCreator messageDialogCreator;
   private final DialogOnScreen dialogOnScreen;

   private JLabel positionHeader;
   private JButton addToJoint1Button;
   private JButton addToJoint2Button;
   private JButton addToJoint3Button;
   private JButton addToJoint4Button;
   private JButton addToJoint5Button;
   private JButton addToJoint6Button;
   private JButton addToToolRXButton;
   private JButton addToToolRYButton;
   private JButton addToToolRZButton;
   private JButton addToToolXButton;
   private JButton addToToolYButton;
   private JButton addToToolZButton;
   private JPanel buttonsSouthPanel;
   private JButton cancelButton;
   private JPanel centerPanel;
   private JPanel centerPanel2;
   private JPanel emptyNorthPanel;
   private JPanel featureCoordinatePanel;
   private JPanel featureCoordinateJointPanel;
   private JPanel featurePanel;
   private JComboBox geomFeaturesComboBox;
   private NumberField joint1ValueTextField;
   private NumberField joint2ValueTextField;
   private NumberField joint3ValueTextField;
   private NumberField joint4ValueTextField;
   private NumberField joint5ValueTextField;
   private NumberField joint6ValueTextField;
   private JButton okButton;
   private JComboBox rotationTypeComboBox;
   private JLabel safetyWarningMessageLabel;
   private JPanel safetyWarningPanel;
   private JButton subtractFromJoint1Button;
   private JButton subtractFromJoint2Button;
   private JButton subtractFromJoint3Button;
   private JButton subtractFromJoint4Button;
   private JButton subtractFromJoint5Button;
   private JButton subtractFromJoint6Button;
   private JButton subtractFromToolRXButton;
   private JButton subtractFromToolRYButton;
   private JButton subtractFromToolRZButton;
   private JButton subtractFromToolXButton;
   private JButton subtractFromToolYButton;
   private JButton subtractFromToolZButton;
   private JLabel toolErrorMessageLabel;
   private JPanel toolPositionPanel;
   private NumberField toolRXValueTextField;
   private NumberField toolRYValueTextField;
   private NumberField toolRZValueTextField;
   private NumberField toolXValueTextField;
   private NumberField toolYValueTextField;
   private NumberField toolZValueTextField;
   /**
    * Extra number field used by jumpToOnScreenKeyPad to enter an add or subtract amount without
    * overwriting the value field it targets.
    */
   private NumberField addSubtractValueField;

   @Inject
   G3PoseEditorPanel(
      ViewContext viewContext,
      ElementsVisualizer.ElementsVisualizerAggregator elementsVisualizerAggregator,
      Set<JointPositionMessageProvider> messageProvider,
      JointPositionRangeProvider jointPositionRangeProvider,
      JointConfigurationSettings jointConfigurationSettings,
      FeaturesLookup featureLookup,
      ControllerRequirement controllerRequirement,
      RobotCanvas3DFactory robotCanvas3DFactory,
      HelpIdAssigner helpIdAssigner,
      ProgramUiControl programUiControl,
      ErrorDialogCreator errorDialogCreator,
      MessageDialogCreator messageDialogCreator,
      DialogOnScreen dialogOnScreen,
      IHideousJTextTranslator jTextTranslator) {
      // The superclass keeps the message, range, configuration, feature and controller helpers,
      // which this class uses as messageProvider, jointPositionRangeProvider, featureLookup and
      // controllerRequirement.
      super(
         messageProvider,
         jointPositionRangeProvider,
         jointConfigurationSettings,
         featureLookup,
         controllerRequirement);
      this.viewContext = viewContext;
      this.helpIdAssigner = helpIdAssigner;
      this.programUiControl = programUiControl;
      this.errorDialogCreator = errorDialogCreator;
      this.messageDialogCreator = messageDialogCreator;
      this.dialogOnScreen = dialogOnScreen;
      this.jTextTranslator = jTextTranslator;
      // Must be set before initComponents, which builds labels from textResource.
      textResource = viewContext.getTextResource(TextResource.class);
      robotPanel = new G3RobotView3DPanel(elementsVisualizerAggregator, robotCanvas3DFactory, viewContext);
      // The order matters. initComponents creates every widget the later steps touch,
      // initializeRotationTypeComboBox sets rotationRepresentation before enter can use it, and
      // addJComponentsToArrays needs the finished fields.
      initComponents();
      bindNumberPickers();
      initializeRotationTypeComboBox();
      translateGUILabels();
      setupKeyboardShortcuts();
      addJComponentsToArrays();
      // The 3D view stays inactive until enter activates it, and exit turns it off again.
      robotPanel.setActive(false);
      setComponentNames();
      initHelpIds();
   }

   private void setComponentNames() {
      // The names come from inherited constants and identify each field and combo box by component
      // name.
      joint1ValueTextField.setName(JOINT_1_INPUT_Field);
      joint2ValueTextField.setName(JOINT_2_INPUT_Field);
      joint3ValueTextField.setName(JOINT_3_INPUT_Field);
      joint4ValueTextField.setName(JOINT_4_INPUT_Field);
      joint5ValueTextField.setName(JOINT_5_INPUT_Field);
      joint6ValueTextField.setName(JOINT_6_INPUT_Field);
      toolXValueTextField.setName(TOOL_X_INPUT_Field);
      toolYValueTextField.setName(TOOL_Y_INPUT_Field);
      toolZValueTextField.setName(TOOL_Z_INPUT_Field);
      toolRXValueTextField.setName(TOOL_RX_INPUT_Field);
      toolRYValueTextField.setName(TOOL_RY_INPUT_Field);
      toolRZValueTextField.setName(TOOL_RZ_INPUT_Field);
      geomFeaturesComboBox.setName(FEATURES_COMBO_BOX);
      rotationTypeComboBox.setName(ROTATION_TYPE_COMBO_BOX);
   }

   private void addJComponentsToArrays() {
      // Joint fields in joint order, followed by the six tool fields, all given the same display
      // settings.
      jointValueTextFields[0] = joint1ValueTextField;
      jointValueTextFields[1] = joint2ValueTextField;
      jointValueTextFields[2] = joint3ValueTextField;
      jointValueTextFields[3] = joint4ValueTextField;
      jointValueTextFields[4] = joint5ValueTextField;
      jointValueTextFields[5] = joint6ValueTextField;
      setTextFieldProperties(jointValueTextFields);
      coordinateValueTextFields[0] = toolXValueTextField;
      coordinateValueTextFields[1] = toolYValueTextField;
      coordinateValueTextFields[2] = toolZValueTextField;
      coordinateValueTextFields[3] = toolRXValueTextField;
      coordinateValueTextFields[4] = toolRYValueTextField;
      coordinateValueTextFields[5] = toolRZValueTextField;
      setTextFieldProperties(coordinateValueTextFields);
   }

   private void setTextFieldProperties(JTextField[] textFields) {
      for (JTextField each : textFields) {
         // The fields cannot take keyboard focus. Values reach them through the number pickers
         // bound in bindNumberPickers or through code, and are right-aligned in six columns.
         each.setColumns(6);
         each.setFocusable(false);
         each.setRequestFocusEnabled(false);
         each.setHorizontalAlignment(SwingConstants.RIGHT);
      }
   }

   private void initHelpIds() {
      // The tool position help id goes on both the feature combo box and the tool panel wrapper,
      // and the joint help id goes on the joint header wrapper.
      helpIdAssigner.assignHelpId(geomFeaturesComboBox, "gui:poseeditor_feature_tool_position");
      helpIdAssigner.assignHelpId(new HelpComponentWrapper(toolPositionPanel, subtractFromToolRZButton),
         "gui:poseeditor_feature_tool_position");
      helpIdAssigner.assignHelpId(new HelpComponentWrapper(positionHeader, subtractFromJoint6Button),
         "gui:poseeditor_joint_positions");
      helpIdAssigner.assignHelpId(okButton, "gui:poseeditor_ok");
      helpIdAssigner.assignHelpId(cancelButton, "gui:poseeditor_cancel");
      helpIdAssigner.assignHelpId(robotPanel, "gui:poseeditor_3drobot");
   }

   private void updateSafetyWarningMessage() {
      // Asks messageProvider for a warning about the view robot's current joints and tool base
      // pose, and changes the label only when the text differs.
      String safetyWarningMessage =
         messageProvider.getWarningMessage(robotPanel.getCurrentJointPostionVector(), robotPanel
            .getCurrentToolBasePose());
      if (!safetyWarningMessageLabel.getText().equals(safetyWarningMessage)) {
         safetyWarningMessageLabel.setText(safetyWarningMessage);
      }
   }

   private void setRotationIncreaseDecrease(RotationRepresentation.RotationType oldRotRep,
                                            RotationRepresentation.RotationType newRotRep) {
      // Rescales the rotation step limits and resets the step to the new min. Switching from a
      // degree type multiplies by RAD_PER_DEGREE, and switching to a degree type multiplies by
      // DEGREES_PER_RAD. From rotation vector rad to RPY deg, only the second conversion runs.
      // From one degree type to the other, both run and the values stay the same.
      if (oldRotRep == RotationRepresentation.RotationType.ANGLES_DEGREES ||
          oldRotRep == RotationRepresentation.RotationType.VECTOR_DEGREES) {
         minRotationIncreaseDecrease *= RotationRepresentation.RAD_PER_DEGREE;
         maxRotationIncreaseDecrease *= RotationRepresentation.RAD_PER_DEGREE;
         rotationIncreaseDecrease = minRotationIncreaseDecrease;
      }
      if (newRotRep == RotationRepresentation.RotationType.ANGLES_DEGREES ||
          newRotRep == RotationRepresentation.RotationType.VECTOR_DEGREES) {
         minRotationIncreaseDecrease *= RotationRepresentation.DEGREES_PER_RAD;
         maxRotationIncreaseDecrease *= RotationRepresentation.DEGREES_PER_RAD;
         rotationIncreaseDecrease = minRotationIncreaseDecrease;
      }
   }

   public void handleNewToolFeaturePose(Pose6d newToolPose) {
      // An equal pose returns early, so repeated updates with the same camera pose cause no field
      // rewrite. Otherwise the rotation values are recomputed and all six tool fields are
      // rewritten.
      if (newToolPose.equals(toolFeaturePose)) {
         return;
      }
      toolFeaturePose = newToolPose;
      rotationRepresentation.setValues(rotationRepresentation.computeRotation(toolFeaturePose.getRot()));
      setToolPositionValueTextFields(robotPanel.getCurrentToolFeaturePose(), false);
   }

   private ViewableGeomFeature initGeomFeatures(ViewableGeomFeature selectedJoggableGeomFeature) {
      // Rebuilds the combo model from the joggable nodes on every entry, and takes the tool view
      // feature offline until exitScreen turns it back on.
      DefaultComboBoxModel model = new DefaultComboBoxModel(featureLookup.getFeatureContainer().getJoggableGeomNodes());
      geomFeaturesComboBox.setModel(model);
      featureLookup.getFeatureContainer().getToolViewFeature().setOnline(false);
      // With no requested feature, or one that is missing or not joggable, the first combo item is
      // used. For an empty list DefaultComboBoxModel returns null here, and null is returned.
      if (selectedJoggableGeomFeature == null) {
         selectedJoggableGeomFeature = (ViewableGeomFeature) geomFeaturesComboBox.getItemAt(0);
      } else {
         // Looks the feature up again by name so the selection points to the object held in the
         // current feature container.
         selectedJoggableGeomFeature = updateReferenceToGeomFeature(selectedJoggableGeomFeature.getName());
         if (isGeomFeatureSetTo_Not_Joggable(selectedJoggableGeomFeature)) {
            selectedJoggableGeomFeature = (ViewableGeomFeature) geomFeaturesComboBox.getItemAt(0);
         }
      }
      geomFeaturesComboBox.setSelectedItem(selectedJoggableGeomFeature);
      return selectedJoggableGeomFeature;
   }

   private ViewableGeomFeature updateReferenceToGeomFeature(String geomFeatureName) {
      return featureLookup.getFeatureContainer().getFeatureByName(geomFeatureName);
   }

   private boolean isGeomFeatureSetTo_Not_Joggable(ViewableGeomFeature geomFeature) {
      // A feature that is not found (null) counts as not joggable.
      return geomFeature == null || !geomFeature.isJoggableEnabled();
   }

   private void setupKeyboardShortcuts() {
      ActionMap actionMap = getActionMap();
      InputMap inputMap = getInputMap(WHEN_IN_FOCUSED_WINDOW);
      // Escape anywhere in the focused window clicks Cancel, which runs its full action listener.
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Escape");
      actionMap.put("Escape", new AbstractAction() {
         @Override
         public void actionPerformed(ActionEvent arg0) {
            cancelButton.doClick();
         }
      });
   }

   private void handlePositionIncreaseDecrease(ValueToEdit value, InputOperation operation) {
      // Called once per robot state update while a position button is held. Example: updates 1–3
      // move by the min step, update 4 doubles it, update 8 doubles it again, and so on. Once the
      // step is no longer below maxPositionIncreaseDecrease it is set to that max.
      if (positionIncreaseDecrease < maxPositionIncreaseDecrease) {
         countBetweenAcceleration++;
         if (countBetweenAcceleration > maxCountBetweenAccelerations) {
            positionIncreaseDecrease *= acceleration;
            countBetweenAcceleration = 0;
         }
      } else {
         positionIncreaseDecrease = maxPositionIncreaseDecrease;
      }
      updateToolPositionData(positionIncreaseDecrease, value, operation);
   }

   private void handleRotationIncreaseDecrease(ValueToEdit value, InputOperation operation) {
      // Uses the same doubling scheme and shared counter as the position step. The step is in the
      // units of the current rotation representation.
      if (rotationIncreaseDecrease < maxRotationIncreaseDecrease) {
         countBetweenAcceleration++;
         if (countBetweenAcceleration > maxCountBetweenAccelerations) {
            rotationIncreaseDecrease *= acceleration;
            countBetweenAcceleration = 0;
         }
      } else {
         rotationIncreaseDecrease = maxRotationIncreaseDecrease;
      }
      updateToolPositionData(rotationIncreaseDecrease, value, operation);
   }

   private void handleJointIncreaseDecrease(ValueToEdit value, InputOperation inputOperation) {
      // Joint steps are in degrees and use updateJointPositionData with snapToLimit true, so
      // holding a button past a joint limit stops at the limit without an error dialog.
      if (jointIncreaseDecrease < maxJointIncreaseDecrease) {
         countBetweenAcceleration++;
         if (countBetweenAcceleration > maxCountBetweenAccelerations) {
            jointIncreaseDecrease *= acceleration;
            countBetweenAcceleration = 0;
         }
      } else {
         jointIncreaseDecrease = maxJointIncreaseDecrease;
      }
      updateJointPositionData(jointIncreaseDecrease, value, inputOperation, true);
   }

   @Override
   protected PoseRequest createPoseRequest(PositionReference positionReference) {
      // Builds on the joint-vector overload and adds the reference's TCP. Marking the request
      // POSE_EDIT keeps it out of the NONE branch in enter.
      PoseRequest request = createPoseRequest(positionReference.getJointPositionVector());
      request.setTcp(getTCPFromPositionReference(positionReference));
      request.setLastEditType(PoseRequest.LastEditType.POSE_EDIT);
      return request;
   }

   public void enter(Object o) {
      // The flag is reset in finally, so the feature combo listener works again even if setup
      // throws.
      updating = true;
      try {
         isOkOrCancelButtonPressed = false;
         robotPanel.setActive(true);
         // Makes OK the root pane's default button, so the Enter key activates it while this
         // screen is shown.
         getRootPane().setDefaultButton(okButton);
         if (o instanceof PoseRequest) {
            isInitialized = false;
            poseRequest = (PoseRequest) o;
            // A running program is stopped before the pose is edited.
            programUiControl.stopProgram();
            ViewableGeomFeature joggableFeaturePoseRequest = poseRequest.getJoggableGeomFeature();
            // The request's feature wins. Without one the view's current feature is used, and
            // initGeomFeatures may still replace either with the first joggable feature.
            ViewableGeomFeature selectedJoggableGeomFeature = joggableFeaturePoseRequest != null ?
               joggableFeaturePoseRequest : robotPanel.getJoggableGeomFeature();
            selectedJoggableGeomFeature = initGeomFeatures(selectedJoggableGeomFeature);
            MoveTCP tcp = poseRequest.getTcp();
            // When the request carries a TCP, its name becomes the tool panel title, its offset is
            // sent to the controller, and the view is rebuilt around the request's current joints.
            if (tcp != null) {
               ((TitledBorder) toolPositionPanel.getBorder()).setTitle(tcp.getName());
               ControllerSocketSender.sendSetTCPTransform(tcp.getOffset());
               robotPanel.clearVisualization();
               robotPanel.initializeRobotGraphics(poseRequest.getCurrentJointPosition());
            }
            JointPositionVector initialJointPosition = poseRequest.getCurrentJointPosition();
            // without a current position, fall back to the latest target joint position of the robot
            if (initialJointPosition == null) {
               initialJointPosition = RobotState.getLatestRobotState().targetJointPosition;
            }
            // For a NONE request, a fresh state snapshot is taken. If the real joints lie within
            // 0.005 of the initial joints, the real joints are shown instead, so small drift is
            // not displayed as an edit.
            if (poseRequest.getLastEditType() == PoseRequest.LastEditType.NONE) {
               lastRobotState = RobotState.getLatestRobotState().clone();
               if (lastRobotState.jointPosition.epsilonEquals(initialJointPosition, 0.005)) {
                  initialJointPosition = lastRobotState.jointPosition;
               }
            } else if (lastRobotState == null) {
               lastRobotState = RobotState.getLatestRobotState().clone();
            } else if (lastRobotState != null && RobotState.getLatestRobotState().real) {
               if (!lastRobotState.jointPosition.epsilonEquals(RobotState.getLatestRobotState().jointPosition, 0.005)) {
                  lastRobotState = RobotState.getLatestRobotState().clone();
               }
            }
            // Places the tool view feature using the tool data of the chosen snapshot.
            featureLookup.getFeatureContainer().getToolViewFeature().setTransformAccordingToRobotState(
               lastRobotState.tool);
            robotPanel.setJoggableGeomFeature(selectedJoggableGeomFeature, false);
            setEnabledJointComponents(true);
            // If graphics initialization fails here, updateRobotState retries it on later state
            // updates.
            isInitialized = robotPanel.initializeRobotGraphics(initialJointPosition);
            JointPositionVector targetJointPositionVector = poseRequest.getTargetJointPosition();
            // A target that the view accepts fills the joint fields. If the view rejects it, the
            // fields keep their previous text. Without a target, the initial joints are shown.
            if (targetJointPositionVector != null) {
               if (robotPanel.updateRobot2JointPosition(targetJointPositionVector)) {
                  setJointsValueTextFields(targetJointPositionVector);
               }
            } else {
               setJointsValueTextFields(initialJointPosition);
            }
            toolFeaturePose = robotPanel.getCurrentToolFeaturePose();
            // Returning to the pose saved by OK reuses the stored rotation values, so the same
            // numbers reappear. Any other pose resets the representation and recomputes the
            // rotation from the pose.
            if (targetJointPositionVector != null && lastFoundSolution != null && targetJointPositionVector
               .equals(lastFoundSolution)) {
               setToolPositionValueTextFields(toolFeaturePose, true);
            } else {
               rotationRepresentation.resetState();
               Vector3d rotation = rotationRepresentation.computeRotation(toolFeaturePose.getRot());
               rotationRepresentation.setValues(rotation);
               setToolPositionValueTextFields(toolFeaturePose, false);
            }
            clearLabel(safetyWarningMessageLabel);
         } else if (o != null) {
            Log.error("Class of argument not supported: " + o.getClass(), new Exception());
         }
         // Validators are rebound on every entry, and the panel starts receiving robot state
         // updates from here until exit or a long press.
         updateValidators();
         EventNotificationService.register(this, RobotStateListener.class, this);
      } finally {
         updating = false;
      }
   }

   public void updateRobotState(RobotState robotState) {
      // Finishes a delayed graphics initialization started in enter. This reads poseRequest, so it
      // relies on enter having stored one.
      if (!isInitialized) {
         isInitialized = robotPanel.initializeRobotGraphics(robotPanel.getCurrentJointPostionVector());
         if (isInitialized) {
            JointPositionVector jvp_target = poseRequest.getTargetJointPosition();
            if (jvp_target != null) {
               robotPanel.updateRobot2JointPosition(jvp_target);
            }
            toolFeaturePose = robotPanel.getCurrentToolFeaturePose();
            setToolPositionValueTextFields(toolFeaturePose, false);
         }
      }
      // Example: with the flag false, updates 1 and 3 set it true and refresh a camera-view
      // feature, while updates 2 and 4 do nothing.
      performUpdateOfTextField = !performUpdateOfTextField;
      if (performUpdateOfTextField && (robotPanel.getJoggableGeomFeature() instanceof MoveCameraView)) {
         handleNewToolFeaturePose(robotPanel.updateToolFeaturePose());
      }
   }

   private void updateValidators() {
      // Old bindings are removed first so repeated entries do not stack validators on the same
      // fields.
      for (BindingRegistration br : validators) {
         br.removeRegistration();
      }
      validators.clear();
      // Joint ranges are read from jointPositionRangeProvider on each call, so these validators
      // use the limits current at entry.
      validators.add(NumberFieldUtils.bindErrorValidator(joint1ValueTextField, getJointValidator(ValueToEdit.JOINT1)));
      validators.add(NumberFieldUtils.bindErrorValidator(joint2ValueTextField, getJointValidator(ValueToEdit.JOINT2)));
      validators.add(NumberFieldUtils.bindErrorValidator(joint3ValueTextField, getJointValidator(ValueToEdit.JOINT3)));
      validators.add(NumberFieldUtils.bindErrorValidator(joint4ValueTextField, getJointValidator(ValueToEdit.JOINT4)));
      validators.add(NumberFieldUtils.bindErrorValidator(joint5ValueTextField, getJointValidator(ValueToEdit.JOINT5)));
      validators.add(NumberFieldUtils.bindErrorValidator(joint6ValueTextField, getJointValidator(ValueToEdit.JOINT6)));
      // One number validator instance is shared by all six tool fields.
      ValidationStrategy numberValidator = ValidationFactory.getNumberValidator();
      validators.add(NumberFieldUtils.bindErrorValidator(toolXValueTextField, numberValidator));
      validators.add(NumberFieldUtils.bindErrorValidator(toolYValueTextField, numberValidator));
      validators.add(NumberFieldUtils.bindErrorValidator(toolZValueTextField, numberValidator));
      validators.add(NumberFieldUtils.bindErrorValidator(toolRXValueTextField, numberValidator));
      validators.add(NumberFieldUtils.bindErrorValidator(toolRYValueTextField, numberValidator));
      validators.add(NumberFieldUtils.bindErrorValidator(toolRZValueTextField, numberValidator));
   }

   private void bindNumberPickers() {
      // Every field gets a picker with no extra validator. Applying a picked value replaces the
      // field's quantity (InputOperation.VALUE).
      bindNumberPicker(joint1ValueTextField, ValueToEdit.JOINT1, null);
      bindNumberPicker(joint2ValueTextField, ValueToEdit.JOINT2, null);
      bindNumberPicker(joint3ValueTextField, ValueToEdit.JOINT3, null);
      bindNumberPicker(joint4ValueTextField, ValueToEdit.JOINT4, null);
      bindNumberPicker(joint5ValueTextField, ValueToEdit.JOINT5, null);
      bindNumberPicker(joint6ValueTextField, ValueToEdit.JOINT6, null);
      bindNumberPicker(toolXValueTextField, ValueToEdit.X_COORD, null);
      bindNumberPicker(toolYValueTextField, ValueToEdit.Y_COORD, null);
      bindNumberPicker(toolZValueTextField, ValueToEdit.Z_COORD, null);
      bindNumberPicker(toolRXValueTextField, ValueToEdit.X_ROT, null);
      bindNumberPicker(toolRYValueTextField, ValueToEdit.Y_ROT, null);
      bindNumberPicker(toolRZValueTextField, ValueToEdit.Z_ROT, null);
   }

   private ValidationStrategy getJointValidator(ValueToEdit joint) {
      // Validates against the combined minimum and maximum position of the field's joint.
      double min = jointPositionRangeProvider.getMinimumCombinedPosition(joint.getJoint());
      double max = jointPositionRangeProvider.getMaximumCombinedPosition(joint.getJoint());
      return ValidationFactory.getJointValueValidator(min, max);
   }

   private void bindNumberPicker(final JTextField textField, final ValueToEdit value,
                                 ValidationStrategy validationStrategy) {
      // Each call in bindNumberPickers passes null, so only the picker is bound.
      if (validationStrategy != null) {
         NumberFieldUtils.bindErrorValidator(textField, validationStrategy);
      }
      NumberFieldUtils.bindNumberPicker(textField, new CompletedListener() {
         public void requestCancel() {
         }

         // A typed joint value goes to updateJointPositionData with snapToLimit false, so an
         // out-of-range entry brings up the range error dialog instead of clamping.
         public void requestApply() {
            userEnteredInput(textField, value, InputOperation.VALUE);
            updateSafetyWarningMessage();
         }
      }, Mode.Standard);
   }

   private void exitScreen() {
      // Undoes the offline switch made in initGeomFeatures and drops the request, so later
      // handlers see poseRequest as null.
      featureLookup.getFeatureContainer().getToolViewFeature().setOnline(true);
      robotPanel.clearVisualization();
      poseRequest = null;
   }

   private void clearLabel(JLabel label) {
      // A single space instead of empty text keeps the label holding a text line's height in the
      // layout.
      label.setText(" ");
   }

   public Object exit() {
      // The pose listener is dropped without being called, so leaving by any route other than OK
      // delivers no pose.
      if (poseListener != null) {
         poseListener = null;
      }
      // Leaving by navigation rather than a button marks the request as unedited.
      if (!isOkOrCancelButtonPressed) {
         resetPoseRequest();
      }
      EventNotificationService.unregister(this, RobotStateListener.class);
      robotPanel.setActive(false);
      return null;
   }

   private void setJointsValueTextFields(JointPositionVector jpv) {
      // Joint values are radians and are shown in degrees. For example, π/2 rad displays as 90
      // through degFormat.
      for (int i = 0; i < 6; i++) {
         jointValueTextFields[i].setText(degFormat.format(jpv.getJoint(i) * RotationRepresentation.DEGREES_PER_RAD));
      }
   }

   private void setToolPositionValueTextFields(Pose6d toolFeaturePose, boolean useRotationRepresentationValues) {
      // Positions are stored in metres and shown through Units.convert_from_m_movetab.
      toolXValueTextField.setText(Units.convert_from_m_movetab(toolFeaturePose.getX()));
      toolYValueTextField.setText(Units.convert_from_m_movetab(toolFeaturePose.getY()));
      toolZValueTextField.setText(Units.convert_from_m_movetab(toolFeaturePose.getZ()));
      // true shows the values already held by the representation. false recomputes them from the
      // pose rotation and stores them before display.
      if (useRotationRepresentationValues) {
         setToolRotationValueTextFields(rotationRepresentation.getValues());
      } else {
         Vector3d rotation = rotationRepresentation.computeRotation(toolFeaturePose.getRot());
         rotationRepresentation.setValues(rotation);
         setToolRotationValueTextFields(rotation);
      }
   }

   private void setToolRotationValueTextFields(Vector3d rotation) {
      // Degree types use degFormat and radian types use rotationFormat.
      if (rotationRepresentation.getRotationType() == RotationRepresentation.RotationType.ANGLES_DEGREES ||
          rotationRepresentation.getRotationType() == RotationRepresentation.RotationType.VECTOR_DEGREES) {
         toolRXValueTextField.setText(degFormat.format(rotation.x));
         toolRYValueTextField.setText(degFormat.format(rotation.y));
         toolRZValueTextField.setText(degFormat.format(rotation.z));
      } else {
         toolRXValueTextField.setText(rotationFormat.format(rotation.x));
         toolRYValueTextField.setText(rotationFormat.format(rotation.y));
         toolRZValueTextField.setText(rotationFormat.format(rotation.z));
      }
   }

   private void initializeRotationTypeComboBox() {
      // DefaultComboBoxModel selects the first element added, so the default representation is
      // rotation vector in radians, which matches the radian units of the static rotation step
      // limits.
      DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();
      comboBoxModel.addElement(new RotationVectorRadRepresentation(textResource));
      comboBoxModel.addElement(new RotationVectorDegRepresentation(textResource));
      comboBoxModel.addElement(new RPYRotationRadRepresentation(textResource));
      comboBoxModel.addElement(new RPYRotationDegRepresentation(textResource));
      try {
         rotationRepresentation = (RotationRepresentation) comboBoxModel.getSelectedItem();
      } catch (Exception exp) {
         Log.error("Item not of type RotationRepresentation: " + comboBoxModel.getSelectedItem().getClass(), exp);
         geomFeaturesComboBox.setSelectedIndex(0);
         robotPanel.setJoggableGeomFeature((ViewableGeomFeature) geomFeaturesComboBox.getItemAt(0), false);
      }
      rotationTypeComboBox.setModel(comboBoxModel);
   }

   private void translateGUILabels() {
      jTextTranslator.translateJText(okButton);
      jTextTranslator.translateJText(cancelButton);
      jTextTranslator.translateJText(featurePanel);
      jTextTranslator.translateJText(toolPositionPanel);
      // Cached here because setToolErrorMessage reuses it on every unreachable edit.
      unreachableToolPoseErrorMessage = textResource.unreachablePose();
      clearLabel(toolErrorMessageLabel);
      clearLabel(safetyWarningMessageLabel);
   }

   private void initComponents() {
      // <editor-fold defaultstate="collapsed" desc="Generated Code">
      UnitsResource unitsTextResource = Units.getText();
      // Widgets and the form layout come from viewContext, so they follow its styling and units.
      WidgetFactory factory = viewContext.createWidgetFactory();
      FormBuilder formBuilder = viewContext.createFormBuilder();

      emptyNorthPanel = new JPanel();
      centerPanel = new JPanel();
      centerPanel2 = new JPanel();
      featureCoordinateJointPanel = new JPanel();
      featureCoordinatePanel = new JPanel();
      featurePanel = new JPanel();
      geomFeaturesComboBox = new JComboBox<>();
      positionHeader = new JLabel(textResource.jointPositions());
      joint1ValueTextField = factory.createNumberField(unitsTextResource.unitDegrees());
      joint2ValueTextField = factory.createNumberField(unitsTextResource.unitDegrees());
      joint3ValueTextField = factory.createNumberField(unitsTextResource.unitDegrees());
      joint4ValueTextField = factory.createNumberField(unitsTextResource.unitDegrees());
      joint5ValueTextField = factory.createNumberField(unitsTextResource.unitDegrees());
      joint6ValueTextField = factory.createNumberField(unitsTextResource.unitDegrees());
      addToJoint1Button = new JButton();
      addToJoint2Button = new JButton();
      addToJoint3Button = new JButton();
      addToJoint4Button = new JButton();
      addToJoint5Button = new JButton();
      addToJoint6Button = new JButton();
      subtractFromJoint1Button = new JButton();
      subtractFromJoint2Button = new JButton();
      subtractFromJoint3Button = new JButton();
      subtractFromJoint4Button = new JButton();
      subtractFromJoint5Button = new JButton();
      subtractFromJoint6Button = new JButton();
      toolXValueTextField = factory.createNumberField(unitsTextResource.unitMm());
      toolYValueTextField = factory.createNumberField(unitsTextResource.unitMm());
      toolZValueTextField = factory.createNumberField(unitsTextResource.unitMm());
      toolRXValueTextField = factory.createNumberField("");
      toolRYValueTextField = factory.createNumberField("");
      toolRZValueTextField = factory.createNumberField("");
      addSubtractValueField = factory.createNumberField("");
      addToToolXButton = new JButton();
      addToToolYButton = new JButton();
      addToToolZButton = new JButton();
      addToToolRXButton = new JButton();
      addToToolRYButton = new JButton();
      addToToolRZButton = new JButton();
      subtractFromToolXButton = new JButton();
      subtractFromToolYButton = new JButton();
      subtractFromToolZButton = new JButton();
      subtractFromToolRXButton = new JButton();
      subtractFromToolRYButton = new JButton();
      subtractFromToolRZButton = new JButton();
      rotationTypeComboBox = new JComboBox<>();
      toolErrorMessageLabel = new JLabel();
      buttonsSouthPanel = new JPanel();
      safetyWarningPanel = new JPanel();
      safetyWarningMessageLabel = new JLabel();
      cancelButton = new JButton();
      okButton = new JButton();

      setMinimumSize(new java.awt.Dimension(944, 538));
      // Three stacked bands: a spacer panel, the centre with 3D view and editor, and the bottom
      // row with warning, Cancel and OK.
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

      emptyNorthPanel.setMinimumSize(new java.awt.Dimension(800, 39));
      emptyNorthPanel.setOpaque(false);
      emptyNorthPanel.setPreferredSize(new java.awt.Dimension(800, 20));
      emptyNorthPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      add(emptyNorthPanel);

      centerPanel.setMinimumSize(new java.awt.Dimension(200, 400));
      centerPanel.setPreferredSize(new java.awt.Dimension(222, 77));
      centerPanel.setRequestFocusEnabled(false);
      centerPanel.setLayout(new BorderLayout());

      centerPanel2.setLayout(new BorderLayout());

      featureCoordinateJointPanel.setLayout(new BorderLayout());

      featureCoordinatePanel.setLayout(new BorderLayout());

      featurePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Feature"));
      featurePanel.setLayout(new GridBagLayout());

      // The text item is replaced with real features by initGeomFeatures on each enter.
      geomFeaturesComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "No feature" }));
      geomFeaturesComboBox.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            geomFeaturesComboBoxActionPerformed(evt);
         }
      });

      //BEGIN tool position
      toolPositionPanel = formBuilder
         .componentWithLabel("X", toolXValueTextField)
         .component(addToToolXButton)
         .component(subtractFromToolXButton)
         .end()
         .componentWithLabel("Y", toolYValueTextField)
         .component(addToToolYButton)
         .component(subtractFromToolYButton)
         .end()
         .componentWithLabel("Z", toolZValueTextField)
         .component(addToToolZButton)
         .component(subtractFromToolZButton)
         .end()
         .end()
         .component(rotationTypeComboBox,
            FormBuilder.PanelConstraints.INDENT,
            FormBuilder.PanelConstraints.SPAN_4_COLUMNS)
         .end()
         .end()

         .componentWithLabel("RX", toolRXValueTextField)
         .component(addToToolRXButton)
         .component(subtractFromToolRXButton)
         .end()
         .componentWithLabel("RY", toolRYValueTextField)
         .component(addToToolRYButton)
         .component(subtractFromToolRYButton)
         .end()
         .componentWithLabel("RZ", toolRZValueTextField)
         .component(addToToolRZButton)
         .component(subtractFromToolRZButton)
         .end()
         .component(toolErrorMessageLabel, FormBuilder.PanelConstraints.SPAN_COLUMNS)
         .end()

         .component(positionHeader, FormBuilder.PanelConstraints.SPAN_COLUMNS)
         .end()

         .label(textResource.joint0Name())
         .component(joint1ValueTextField)
         .component(addToJoint1Button)
         .component(subtractFromJoint1Button)
         .end()

         .label(textResource.joint1Name())
         .component(joint2ValueTextField)
         .component(addToJoint2Button)
         .component(subtractFromJoint2Button)
         .end()

         .label(textResource.joint2Name())
         .component(joint3ValueTextField)
         .component(addToJoint3Button)
         .component(subtractFromJoint3Button)
         .end()

         .label(textResource.joint3Name())
         .component(joint4ValueTextField)
         .component(addToJoint4Button)
         .component(subtractFromJoint4Button)
         .end()

         .label(textResource.joint4Name())
         .component(joint5ValueTextField)
         .component(addToJoint5Button)
         .component(subtractFromJoint5Button)
         .end()

         .label(textResource.joint5Name())
         .component(joint6ValueTextField)
         .component(addToJoint6Button)
         .component(subtractFromJoint6Button)
         .end()

         .groupColumns(3, 4)
         .end()
         .end()
         .end()

         // dummy row hosting addSubtractValueField
         .label("Dummy")
         .component(addSubtractValueField, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
         .end() //end dummy

         .getPanel();
      // Both the title here and the "Feature" title go through translateGUILabels, and enter
      // replaces this one with the TCP name when the request has one.
      toolPositionPanel.setBorder(
         javax.swing.BorderFactory.createTitledBorder("Tool_Position"));
      //END tool position

      toolXValueTextField.setText("-1800.00");
      toolYValueTextField.setText("-1800.00");
      toolZValueTextField.setText("-1800.00");

      toolRXValueTextField.setText("-80.0000");
      toolRYValueTextField.setText("-00.0000");
      toolRZValueTextField.setText("-80.0000");

      // Every plus and minus button gets a listener that handles both a short press (keypad) and a
      // long press (repeating steps).
      initializeIncrementButton(addToToolXButton, ValueToEdit.X_COORD, toolXValueTextField);
      initializeIncrementButton(addToToolYButton, ValueToEdit.Y_COORD, toolYValueTextField);
      initializeIncrementButton(addToToolZButton, ValueToEdit.Z_COORD, toolZValueTextField);
      initializeIncrementButton(addToToolRXButton, ValueToEdit.X_ROT, toolRXValueTextField);
      initializeIncrementButton(addToToolRYButton, ValueToEdit.Y_ROT, toolRYValueTextField);
      initializeIncrementButton(addToToolRZButton, ValueToEdit.Z_ROT, toolRZValueTextField);
      initializeDecrementButton(subtractFromToolXButton, ValueToEdit.X_COORD, toolXValueTextField);
      initializeDecrementButton(subtractFromToolYButton, ValueToEdit.Y_COORD, toolYValueTextField);
      initializeDecrementButton(subtractFromToolZButton, ValueToEdit.Z_COORD, toolZValueTextField);
      initializeDecrementButton(subtractFromToolRXButton, ValueToEdit.X_ROT, toolRXValueTextField);
      initializeDecrementButton(subtractFromToolRYButton, ValueToEdit.Y_ROT, toolRYValueTextField);
      initializeDecrementButton(subtractFromToolRZButton, ValueToEdit.Z_ROT, toolRZValueTextField);

      // These strings are replaced by RotationRepresentation objects in
      // initializeRotationTypeComboBox, which the constructor runs right after this method.
      rotationTypeComboBox.setModel(new DefaultComboBoxModel<>(
         new String[] { "Rotation Vector Rad", "Rotation Vector Deg", "RPY Deg", "RPY Rad" }));
      rotationTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            rotationTypeComboBoxActionPerformed(evt);
         }
      });

      positionHeader.setFont(viewContext.getFontFactory().getRelativeFont(URFontFactory.Style.BOLD));

      joint1ValueTextField.setText("-180.00");

      initializeIncrementButton(addToJoint1Button, ValueToEdit.JOINT1, joint1ValueTextField);
      initializeIncrementButton(addToJoint2Button, ValueToEdit.JOINT2, joint2ValueTextField);
      initializeIncrementButton(addToJoint3Button, ValueToEdit.JOINT3, joint3ValueTextField);
      initializeIncrementButton(addToJoint4Button, ValueToEdit.JOINT4, joint4ValueTextField);
      initializeIncrementButton(addToJoint5Button, ValueToEdit.JOINT5, joint5ValueTextField);
      initializeIncrementButton(addToJoint6Button, ValueToEdit.JOINT6, joint6ValueTextField);
      initializeDecrementButton(subtractFromJoint1Button, ValueToEdit.JOINT1, joint1ValueTextField);
      initializeDecrementButton(subtractFromJoint2Button, ValueToEdit.JOINT2, joint2ValueTextField);
      initializeDecrementButton(subtractFromJoint3Button, ValueToEdit.JOINT3, joint3ValueTextField);
      initializeDecrementButton(subtractFromJoint4Button, ValueToEdit.JOINT4, joint4ValueTextField);
      initializeDecrementButton(subtractFromJoint5Button, ValueToEdit.JOINT5, joint5ValueTextField);
      initializeDecrementButton(subtractFromJoint6Button, ValueToEdit.JOINT6, joint6ValueTextField);

      toolErrorMessageLabel.setFont(new java.awt.Font("DejaVu Sans", 0, 13));
      toolErrorMessageLabel.setForeground(Color.red);
      toolErrorMessageLabel.setLabelFor(centerPanel);
      // This text and the warning text below are cleared by translateGUILabels during
      // construction.
      toolErrorMessageLabel.setText("Unreachable_pose");

      buttonsSouthPanel.setMinimumSize(new java.awt.Dimension(800, 39));
      buttonsSouthPanel.setOpaque(false);
      buttonsSouthPanel.setPreferredSize(new java.awt.Dimension(800, 40));
      buttonsSouthPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

      safetyWarningPanel.setPreferredSize(new java.awt.Dimension(560, 29));

      safetyWarningMessageLabel.setForeground(new java.awt.Color(255, 146, 0));
      safetyWarningMessageLabel.setText("safety_warning");
      safetyWarningPanel.add(safetyWarningMessageLabel);

      cancelButton.setIcon(G3ImageResource.gtkCancel());
      cancelButton.setText("Cancel");
      cancelButton.setName(CANCEL_BUTTON);
      cancelButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cancelButtonActionPerformed(evt);
         }
      });

      okButton.setIcon(G3ImageResource.gtkOk());
      okButton.setText("OK");
      okButton.setName(OK_BUTTON);
      okButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            okButtonActionPerformed(evt);
         }
      });

      // Nesting: the feature combo sits above the tool panel, that group sits east of the 3D view,
      // and the view fills the centre.
      featurePanel.add(geomFeaturesComboBox, new GridBagConstraints());
      featureCoordinatePanel.add(featurePanel, BorderLayout.NORTH);

      featureCoordinatePanel.add(toolPositionPanel, BorderLayout.CENTER);

      featureCoordinateJointPanel.add(featureCoordinatePanel, BorderLayout.CENTER);

      centerPanel2.add(featureCoordinateJointPanel, BorderLayout.EAST);

      centerPanel2.add(robotPanel, BorderLayout.CENTER);

      centerPanel.add(centerPanel2, BorderLayout.CENTER);

      add(centerPanel);

      buttonsSouthPanel.add(safetyWarningPanel);
      buttonsSouthPanel.add(cancelButton);
      buttonsSouthPanel.add(okButton);

      add(buttonsSouthPanel);
      // </editor-fold>
   }

   private void initializeIncrementButton(JButton button, ValueToEdit value, JTextField field) {
      button.setIcon(G3ImageResource.gtkAdd());
      // A plus button adds to the field's value and a minus button subtracts from it.
      initializeChangeValueButton(button, value, InputOperation.ADD, field);
   }

   private void initializeDecrementButton(JButton button, ValueToEdit value, JTextField field) {
      button.setIcon(G3ImageResource.gtkRemove());
      initializeChangeValueButton(button, value, InputOperation.SUBTRACT, field);
   }

   private void initializeChangeValueButton(JButton button, ValueToEdit value, InputOperation operation,
                                            JTextField field) {
      // Fixed 35×24 size, and the button does not request focus when clicked, so focus stays where
      // it was.
      button.setPreferredSize(new java.awt.Dimension(35, 24));
      button.setMaximumSize(new java.awt.Dimension(35, 24));
      button.setMinimumSize(new java.awt.Dimension(35, 24));
      button.setRequestFocusEnabled(false);
      button.addMouseListener(new AddSubtractValueListener(value, operation, button, field, this,
         addSubtractValueField));
      button.setFocusPainted(false);
   }

   private void cancelButtonActionPerformed(ActionEvent evt) {
      // Setting the flag first keeps exit from resetting the request a second time.
      isOkOrCancelButtonPressed = true;
      resetPoseRequest();
      // Forgetting the saved solution makes the next enter recompute rotation values from the
      // pose.
      lastFoundSolution = null;
      exitScreen();
      navigateBack();
   }

   private void resetPoseRequest() {
      if (poseRequest != null) {
         poseRequest.setLastEditType(PoseRequest.LastEditType.NONE);
      }
   }

   private void geomFeaturesComboBoxActionPerformed(ActionEvent evt) {
      // Events fired while enter fills the combo are ignored, so only user selections convert the
      // pose.
      if (updating) {
         return;
      }
      try {
         ViewableGeomFeature newSelectedJoggableGeomFeature = (ViewableGeomFeature) geomFeaturesComboBox
            .getSelectedItem();
         // Passes the old feature, the new feature and the current pose to
         // calculateNewToolFeaturePose, then shows the resulting pose with freshly computed
         // rotation values.
         toolFeaturePose = robotPanel.calculateNewToolFeaturePose(robotPanel.getJoggableGeomFeature(),
            newSelectedJoggableGeomFeature, toolFeaturePose);
         robotPanel.setJoggableGeomFeature(newSelectedJoggableGeomFeature, true);
         setToolPositionValueTextFields(toolFeaturePose, false);
      } catch (Exception e) {
         Log.error("Something that was not a JoggableGeomFeature was in the geomFeaturesComboBox", e);
      }
   }

   private void updateToolPositionData(double inputValue, ValueToEdit value, InputOperation inputOperation) {
      // Position input is converted with Units.convert_to_m. Rotation input is in the active
      // representation's units and is combined with the stored rotation values. The edited pose is
      // then solved starting from the request's current joints.
      Vector3d rotationComponent = rotationRepresentation.getValues();
      switch (value) {
       case X_COORD:
          // Example: with a millimetre unit, ADD with an input of 5 on x = 0.400 m gives 0.405 m,
          // which is written to the pose and shown back through Units.
          double newValue = inputOperation.getNewValue(toolFeaturePose.getPos().x, Units.convert_to_m(inputValue));
          toolFeaturePose.getPos().x = newValue;
          toolXValueTextField.setText(Units.convert_from_m_movetab(newValue));
          break;
       case Y_COORD:
          newValue = inputOperation.getNewValue(toolFeaturePose.getPos().y, Units.convert_to_m(inputValue));
          toolFeaturePose.getPos().y = newValue;
          toolYValueTextField.setText(Units.convert_from_m_movetab(newValue));
          break;
       case Z_COORD:
          newValue = inputOperation.getNewValue(toolFeaturePose.getPos().z, Units.convert_to_m(inputValue));
          toolFeaturePose.getPos().z = newValue;
          toolZValueTextField.setText(Units.convert_from_m_movetab(newValue));
          break;
       case X_ROT:
          newValue = inputOperation.getNewValue(rotationComponent.x, inputValue);
          toolRXValueTextField.setText(rotationFormat.format(newValue));
          rotationComponent.x = newValue;
          break;
       case Y_ROT:
          newValue = inputOperation.getNewValue(rotationComponent.y, inputValue);
          toolRYValueTextField.setText(rotationFormat.format(newValue));
          rotationComponent.y = newValue;
          break;
       case Z_ROT:
          newValue = inputOperation.getNewValue(rotationComponent.z, inputValue);
          toolRZValueTextField.setText(rotationFormat.format(newValue));
          rotationComponent.z = newValue;
          break;
       default:
          Log.error("Value of gettingCoordinate = " + value + " not supported");
          Thread.dumpStack();
          return;
      }
      // The pose rotation is rebuilt from all three representation values, so an edit to one angle
      // keeps the other two as shown.
      toolFeaturePose.setRot(rotationRepresentation.getRotationVector(rotationComponent));
      rotationRepresentation.setValues(rotationComponent);
      //Update robot and movement status.
      JointPositionVector jpv_start = poseRequest.getCurrentJointPosition();
      RobotView3DPanel.MoveRobot2ToolPositionResult target = robotPanel.moveRobot2ToolPosition(jpv_start,
         toolFeaturePose);
      // An unreachable result disables the joint controls and OK but keeps the edited pose, so
      // further tool steps start from it.
      setValidPose(target.isValid());
      if (target.isValid()) {
         setJointsValueTextFields(target.getTarget());
         setToolPositionValueTextFields(toolFeaturePose, true);
         poseRequest.setLastEditType(PoseRequest.LastEditType.TOOL_POSE_COORDINATE);
      } else {
         // With no controller connection, the method returns before the last edit type is reset.
         if (!ControllerSocket.isConnected()) {
            return;
         }
         poseRequest.setLastEditType(PoseRequest.LastEditType.NONE);
      }
   }

   private void setToolErrorMessage(boolean validPose) {
      if (validPose) {
         clearLabel(toolErrorMessageLabel);
      } else {
         toolErrorMessageLabel.setText(unreachableToolPoseErrorMessage);
      }
   }

   private void setEnabledJointComponents(boolean enabled) {
      // Only joint fields, joint buttons and OK change state. The tool buttons stay enabled, so an
      // unreachable tool pose can still be edited back.
      setButtonsEnabled(enabled);
      setJointValueTextFieldsEnabled(enabled);
      setToolErrorMessage(enabled);
   }

   private void setValidPose(boolean isValid) {
      // An invalid pose also detaches the shadow robot and clears the safety boundary view and
      // warning.
      setEnabledJointComponents(isValid);
      if (!isValid) {
         robotPanel.setShadowRobotAttached(false);
         robotPanel.clearSafetyBoundaryVisualization();
         clearLabel(safetyWarningMessageLabel);
      }
      displayingValidPose = isValid;
   }

   private void setButtonsEnabled(boolean enabled) {
      addToJoint1Button.setEnabled(enabled);
      addToJoint2Button.setEnabled(enabled);
      addToJoint3Button.setEnabled(enabled);
      addToJoint4Button.setEnabled(enabled);
      addToJoint5Button.setEnabled(enabled);
      addToJoint6Button.setEnabled(enabled);
      subtractFromJoint1Button.setEnabled(enabled);
      subtractFromJoint2Button.setEnabled(enabled);
      subtractFromJoint3Button.setEnabled(enabled);
      subtractFromJoint4Button.setEnabled(enabled);
      subtractFromJoint5Button.setEnabled(enabled);
      subtractFromJoint6Button.setEnabled(enabled);
      okButton.setEnabled(enabled);
   }

   /**
    * Input is in degrees and converted to radians. With snapToLimit, a value past the combined
    * range is replaced by that range's limit; otherwise an out-of-range value restores the
    * fields and shows the allowed range in degrees.
    */
   private void updateJointPositionData(double inputValueInDegrees, ValueToEdit value, InputOperation inputOperation,
                                        boolean snapToLimit) {
      JointType jointType = value.getJoint();
      // Works on a copy of the view's joints, so the view changes only if
      // updateRobot2JointPosition accepts the result.
      JointPositionVector jpv_target = new JointPositionVector(robotPanel.getCurrentJointPostionVector());
      double newValue = inputOperation.getNewValue(jpv_target.getJoint(jointType), inputValueInDegrees *
                                                   RotationRepresentation.RAD_PER_DEGREE);
      jpv_target.setJoint(jointType.getJointNumber(), newValue);
      if (snapToLimit) {
         double jointValue = jpv_target.getJoint(jointType.getJointNumber());
         if (jointValue > jointPositionRangeProvider.getMaximumCombinedPosition(jointType)) {
            jointValue = jointPositionRangeProvider.getMaximumCombinedPosition(jointType);
         } else if (jointValue < jointPositionRangeProvider.getMinimumCombinedPosition(jointType)) {
            jointValue = jointPositionRangeProvider.getMinimumCombinedPosition(jointType);
         }
         jpv_target.setJoint(jointType.getJointNumber(), jointValue);
      }
      // Range check on the joint after the edit. With snapToLimit true, the clamp above has
      // already brought the value to a limit.
      if (jointPositionRangeProvider.isJointInsideRange(jointType, jpv_target.getJoint(jointType))) {
         // When the view accepts the joints, the tool pose and fields are refreshed and the
         // request is marked as a joint edit. When it rejects them, nothing changes.
         if (robotPanel.updateRobot2JointPosition(jpv_target)) {
            toolFeaturePose = robotPanel.getCurrentToolFeaturePose();
            jointValueTextFields[jointType.getJointNumber()].setText(
               degFormat.format(jpv_target.getJoint(jointType) * RotationRepresentation.DEGREES_PER_RAD));
            setToolPositionValueTextFields(toolFeaturePose, false);
            clearLabel(toolErrorMessageLabel);
            setValidPose(true);
            poseRequest.setLastEditType(PoseRequest.LastEditType.JOINT_POSITION);
         }
      } else {
         // Out of range: every joint field is reset to the view's joints, and the combined limits
         // are reported in degrees.
         setJointsValueTextFields(robotPanel.getCurrentJointPostionVector());
         String unitStr = Units.getText().unitDegrees();
         double jointMaxLimitInDegrees = Math.toDegrees(jointPositionRangeProvider.getMaximumCombinedPosition
            (jointType));
         double jointMinLimitInDegrees = Math.toDegrees(jointPositionRangeProvider.getMinimumCombinedPosition
            (jointType));
         errorDialogCreator.showErrorDialog(
            new ErrorMessage(
               textResource.valueIsNotValid(),
               textResource.valueOutOfRange(jointMinLimitInDegrees, unitStr, jointMaxLimitInDegrees)
            ),
            new OkDialogListener()
         );
      }
   }

   private void setJointValueTextFieldsEnabled(boolean enabled) {
      joint1ValueTextField.setEnabled(enabled);
      joint2ValueTextField.setEnabled(enabled);
      joint3ValueTextField.setEnabled(enabled);
      joint4ValueTextField.setEnabled(enabled);
      joint5ValueTextField.setEnabled(enabled);
      joint6ValueTextField.setEnabled(enabled);
   }

   private void okButtonActionPerformed(ActionEvent evt) {
      isOkOrCancelButtonPressed = true;
      // The feature is saved even when the pose is invalid. Joints and tool pose are saved only
      // for a valid pose, and otherwise the request keeps its earlier target.
      if (poseRequest != null) {
         poseRequest.setJoggableGeomFeature(robotPanel.getJoggableGeomFeature());
         if (displayingValidPose) {
            poseRequest.setTargetJointPostion(robotPanel.getCurrentJointPostionVector().clone());
            poseRequest.setToolPose(new Pose6d(robotPanel.getCurrentToolBasePose()));
            // Saved so enter can recognize this exact target later and reuse the shown rotation
            // values.
            lastFoundSolution = robotPanel.getCurrentJointPostionVector().clone();
         }
      }
      if (poseListener != null) {
         // The listener is called at most once per session and then cleared.
         poseListener.handleNewPose(poseRequest);
         poseListener = null;
      }
      exitScreen();
      navigateBack();
   }

   private void rotationTypeComboBoxActionPerformed(ActionEvent evt) {
      try {
         RotationRepresentation newSelectedRotationRepresentation =
            (RotationRepresentation) rotationTypeComboBox.getSelectedItem();
         RotationRepresentation.RotationType oldRotType = rotationRepresentation.getRotationType();
         // Converts the current rotation matrix into the new format. The pose itself does not
         // change; only the shown values and the step units do.
         Vector3d rotation = newSelectedRotationRepresentation.computeRotation(
            rotationRepresentation.getRotationMatrix());
         newSelectedRotationRepresentation.setValues(rotation);
         rotationRepresentation = newSelectedRotationRepresentation;
         setRotationIncreaseDecrease(oldRotType, rotationRepresentation.getRotationType());
         setToolRotationValueTextFields(rotation);
      } catch (Exception e) {
         Log.error("Something that was not a RotationRepresentation was in the rotationTypeComboBox: ", e);
      }
   }

   private void userEnteredInput(JTextField textField, ValueToEdit coordinate, InputOperation operation) {
      userEnteredInput(textField, coordinate, operation, null);
   }

   private void userEnteredInput(JTextField textField, ValueToEdit coordinate, InputOperation operation,
                                 NumberField inputValueTextField) {
      try {
         // The number is read from the edited field itself, or from the extra add/subtract field
         // when the keypad supplies an amount. NumberFormatException shows a "not a number"
         // message, and other failures show their message in an error dialog.
         double inputValue = PrimitiveUtils.parseDouble(
            (inputValueTextField == null ? textField.getText() : inputValueTextField.getText()));
         // Joint coordinates never snap to a limit on this path.
         if (coordinate.isJoint()) {
            updateJointPositionData(inputValue, coordinate, operation, false);
         } else {
            updateToolPositionData(inputValue, coordinate, operation);
         }
      } catch (NumberFormatException ex1) {
         messageDialogCreator.showMessageDialog(new DialogMessage(
            textResource.Message(),
            textResource.notANumber()),
            MessageDialogType.MESSAGE,
            new OkDialogListener());
      } catch (Exception ex2) {
         Log.error("Invalid number entered ", ex2);
         errorDialogCreator.showErrorDialog(new ErrorMessage(textResource.Error(), ex2.getMessage()),
            new OkDialogListener());
      }
   }

   /**
    * Drives one plus or minus button. A short press opens a keypad for an amount. A long press
    * takes over robot state updates from the panel and applies one accelerating step per update
    * until release.
    */
   private class AddSubtractValueListener extends LongPressListener implements RobotStateListener {

      private ValueToEdit value;
      private InputOperation operation;
      private JButton button;
      private JTextField field;
      private G3PoseEditorPanel panel;
      private final NumberField addSubtractValueField;

      public AddSubtractValueListener(ValueToEdit value, InputOperation operation, JButton button, JTextField field,
                                      final G3PoseEditorPanel panel, NumberField addSubtractValueField) {
         super(150);
         this.value = value;
         this.operation = operation;
         this.button = button;
         this.field = field;
         this.panel = panel;
         this.addSubtractValueField = addSubtractValueField;
      }

      public void onShortPress() {
         // The keypad opens only when checkAndInformBadState returns true.
         if (panel.controllerRequirement.checkAndInformBadState()) {
            jumpToOnScreenKeyPad();
         }
      }

      public void onLongPress() {
         // From now on the state updates that would reach the panel come here instead, so the step
         // rate follows the robot state update rate. mouseReleased restores the panel's
         // registration.
         EventNotificationService.unregister(panel);
         EventNotificationService.register(this, RobotStateListener.class, this);
      }

      public void updateRobotState(RobotState robotState) {
         // Repeats the panel's camera-view refresh, because the panel receives no updates while
         // this listener is registered.
         if (panel.controllerRequirement.checkAndInformBadState()) {
            panel.performUpdateOfTextField = !panel.performUpdateOfTextField;
            if (panel.performUpdateOfTextField && (panel.robotPanel.getJoggableGeomFeature() instanceof
                                                   MoveCameraView)) {
               panel.handleNewToolFeaturePose(panel.robotPanel.updateToolFeaturePose());
            }
         }
         // A dialog that appears, such as a range error, ends the long press as if the mouse had
         // been released.
         if (dialogOnScreen.isShowingADialog()) {
            mouseReleased(null);
         } else {
            // The value's kind picks which step handler runs, and the safety warning is refreshed
            // after each step.
            if (value.isJoint()) {
               panel.handleJointIncreaseDecrease(value, operation);
            }
            if (value.isCoordinate()) {
               panel.handlePositionIncreaseDecrease(value, operation);
            }
            if (value.isRotation()) {
               panel.handleRotationIncreaseDecrease(value, operation);
            }
            panel.updateSafetyWarningMessage();
         }
      }

      @Override
      public void mouseReleased(MouseEvent e) {
         super.mouseReleased(e);
         EventNotificationService.register(panel, RobotStateListener.class, panel);
         EventNotificationService.unregister(this);
         button.setSelected(false);
         // Every step size returns to its min and the counter to zero, so the next long press
         // starts slowly again. The rotation min is in the units of the currently selected
         // representation.
         jointIncreaseDecrease = minJointIncreaseDecrease;
         positionIncreaseDecrease = minPositionIncreaseDecrease;
         rotationIncreaseDecrease = minRotationIncreaseDecrease;
         countBetweenAcceleration = 0;
      }

      private void jumpToOnScreenKeyPad() {
         // Sets up the add/subtract field with a validator, starts it at 0, and gives it the
         // target field's bounds before opening a keypad over it.
         ValidationStrategy validationStrategy = getValidationStrategy();
         final BindingRegistration strategyBinding = NumberFieldUtils.bindErrorValidator(addSubtractValueField,
            validationStrategy);

         addSubtractValueField.setText("0");
         addSubtractValueField.setLocation(field.getLocation());
         addSubtractValueField.setSize(field.getSize());
         // The dummy row in the tool form gives this field a parent container, which this z-order
         // call needs. It is placed one index after the target field.
         addSubtractValueField.getParent().setComponentZOrder(addSubtractValueField,
            field.getParent().getComponentZOrder(field) + 1);

         NumberPicker numberPicker = new NumberPicker(addSubtractValueField, true);
         numberPicker.setValue(0.0);
         // The keypad uses the target field's number mode.
         numberPicker.setMode(((NumberField) field).getMode());
         numberPicker.addCompletedListener(new CompletedListener() {

            @Override
            public void requestApply() {
               // The typed amount is added to or subtracted from the target field's value through
               // userEnteredInput, then the validator binding made for this keypad is removed.
               panel.userEnteredInput(field, value, operation, addSubtractValueField);
               panel.updateSafetyWarningMessage();
               strategyBinding.removeRegistration();
            }

            @Override
            public void requestCancel() {
               // Cancelling also removes the binding, so bindings do not build up across keypad
               // uses.
               strategyBinding.removeRegistration();
            }
         });
         numberPicker.setErrorValidationStrategy(validationStrategy);
         numberPicker.showKeypad();
      }

      private ValidationStrategy getValidationStrategy() {
         // Coordinates and rotations only need a valid number. Joints get a validator built from
         // the combined range, the field's current value (0.0 if it does not parse) and the add or
         // subtract operation. Any other value is always accepted.
         ValidationStrategy validationStrategy = ValidationStrategy.ALWAYS_VALID;
         if (value.isCoordinate() || value.isRotation()) {
            validationStrategy = ValidationFactory.getNumberValidator();
         }
         if (value.isJoint()) {
            JointType jointType = value.getJoint();
            double min = panel.jointPositionRangeProvider.getMinimumCombinedPosition(jointType);
            double max = panel.jointPositionRangeProvider.getMaximumCombinedPosition(jointType);
            validationStrategy = ValidationFactory.getJointValueValidator(
               min,
               max,
               PrimitiveUtils.parseDouble(field.getText(), 0.0),
               operation);
         }
         return validationStrategy;
      }
   }
}
