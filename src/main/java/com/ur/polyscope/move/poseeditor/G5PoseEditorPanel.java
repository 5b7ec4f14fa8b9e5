/*
 * Implements a pose editor screen where the user sets a robot target either by six joint angles or
 * by a tool position and rotation relative to a chosen feature, using a 3D robot view to preview
 * it and writing the result back into a PoseRequest. enter(PoseRequest) loads the feature, TCP and
 * initial or target joints into robotPanel and fills both groups of fields. Edits arrive as typed
 * values, keypad add or subtract steps, or repeated steps while a button is held. These go through
 * updateJointPositionData or updateToolPositionData, which move the robot view and refresh both
 * groups. okAction copies the shown joints and tool pose into the request and notifies
 * poseListener; cancelAction and exit instead mark the request's last edit as NONE. Robot state
 * ticks reach updateRobotState while the panel is registered with EventNotificationService, and a
 * held button hands that subscription to its own listener until release.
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
import com.ur.polyscope.move.OKCancelConfirmationListener;
import com.ur.polyscope.move.PositionReference;
import com.ur.polyscope.move.TextResource;
import com.ur.polyscope.move.internal.ControllerRequirement;
import com.ur.polyscope.move.viewfacade.MoveCameraView;
import com.ur.polyscope.move.viewfacade.MoveTCP;
import com.ur.polyscope.viewfacade.configuration.JointConfigurationSettings;
import com.ur.polyscope.viewfacade.lang.IHideousJTextTranslator;
import com.ur.polyscope.viewfacade.program.ProgramUiControl;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.resources.G5ImageResource;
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
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.vecmath.Vector3d;

/**
 * Only one instance is injected, and the step sizes and acceleration counter below are static, so
 * every add/subtract button shares one accelerating step per kind of value.
 */
@Singleton
public class G5PoseEditorPanel extends PoseEditorPanel implements
		RobotStateListener, OKCancelConfirmationListener {

	/**
	 * A held button multiplies its step by acceleration once the shared counter passes this value,
	 * so with 3 and 2 ticks one to three use the minimum step, tick four uses twice the minimum,
	 * and tick eight uses four times it, until the maximum is reached.
	 */
	private static int maxCountBetweenAccelerations = 3;
	private static int acceleration = 2;
	/**
	 * Counts ticks since the last step increase; it is shared by the joint, position and rotation
	 * handlers and is set back to zero when a button is released.
	 */
	private static int countBetweenAcceleration = 0;
	/**
	 * Current joint step in degrees while a joint button is held; it starts at the minimum and
	 * mouseReleased puts it back there.
	 */
	private static double jointIncreaseDecrease = minJointIncreaseDecrease;
	/**
	 * Current position step while a position button is held, in the unit shown in the X, Y and Z
	 * fields; mouseReleased resets it to the minimum.
	 */
	private static double positionIncreaseDecrease = minPositionIncreaseDecrease;
	/**
	 * setRotationIncreaseDecrease rescales the minimum and maximum rotation steps whenever the
	 * rotation type changes between radian and degree forms, so both hold the unit of the selected
	 * representation.
	 */
	private static double minRotationIncreaseDecrease = 0.0008726646259971648;
	private static double maxRotationIncreaseDecrease = 0.04363323129985824;
	private static double rotationIncreaseDecrease = minRotationIncreaseDecrease;

	/**
	 * Filled by addJComponentsToArrays in joint 1 to joint 6 order, and indexed in step with
	 * JOINT_LIST by bindNumberPickers and updateValidators.
	 */
	private final JTextField[] jointValueTextFields = new JTextField[6];
	/**
	 * Holds X, Y, Z, RX, RY, RZ in that order, which bindNumberPickers pairs index by index with
	 * COORD_LIST.
	 */
	private final JTextField[] coordinateValueTextFields = new JTextField[6];
	/**
	 * Registrations made by updateValidators, which removes all of them before binding new ones so
	 * that repeated enter calls do not stack validators on a field.
	 */
	private final List<BindingRegistration> validators = new ArrayList<BindingRegistration>();

	private G5RobotView3DPanel robotPanel;
	private String unreachableToolPoseErrorMessage;
	/**
	 * True while enter sets up the screen, so geomFeaturesComboBoxActionPerformed ignores the
	 * selection change that initGeomFeatures makes.
	 */
	private boolean updating;
	/**
	 * Joint vector saved by the last OK with a valid pose; enter compares the request's target
	 * with it to decide whether the stored rotation values can be shown as they are, and
	 * cancelAction clears it.
	 */
	private JointPositionVector lastFoundSolution = null;
	/**
	 * Snapshot of the robot state whose tool transform is applied to the tool view feature; enter
	 * takes a new snapshot only in the cases it tests.
	 */
	private RobotState lastRobotState = null;
	/**
	 * Set by setValidPose; okAction writes the target joints and tool pose into the request only
	 * while this is true.
	 */
	private boolean displayingValidPose = true;
	/**
	 * Tells exit whether OK or Cancel already handled the request, so exit resets the last edit
	 * type only when neither was pressed.
	 */
	private boolean isOkOrCancelButtonPressed = false;
	/**
	 * Whether robotPanel accepted the initial joint position; while false, updateRobotState
	 * retries the initialization on every tick.
	 */
	private boolean isInitialized = false;
	/**
	 * The selected item of rotationTypeComboBox; it holds the rotation values shown in RX, RY and
	 * RZ and converts them to and from the pose's rotation vector.
	 */
	private RotationRepresentation rotationRepresentation = null;
	/**
	 * Tool pose relative to the selected feature; updateToolPositionData writes new coordinates
	 * into it and then solves for joints from it.
	 */
	private Pose6d toolFeaturePose = null;
	private PoseRequest poseRequest = null;
	/**
	 * Flipped on every robot state tick, so a camera-view feature's pose is re-read only on every
	 * second tick; the long-press listener flips the same flag while it holds the subscription.
	 */
	private boolean performUpdateOfTextField = false;

	// @formatter:off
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
	private NumberField addSubtractValueField;
	// @formatter:on

	private TextResource textResource;
	private final HelpIdAssigner helpIdAssigner;
	private final ProgramUiControl programUiControl;
	private final ViewContext viewContext;
	private final IHideousJTextTranslator jTextTranslator;
	private final ErrorDialogCreator errorDialogCreator;
	private final MessageDialogCreator messageDialogCreator;
	private final DialogOnScreen dialogOnScreen;

	/**
	 * The setup calls must keep this order: initComponents creates the fields,
	 * addJComponentsToArrays copies them into the arrays, and the later steps read those arrays
	 * and combo boxes. An exception in any step is logged and the remaining steps are skipped,
	 * leaving a partly built panel.
	 */
	@Inject
	public G5PoseEditorPanel(
			ElementsVisualizer.ElementsVisualizerAggregator elementsVisualizerAggregator,
			Set<JointPositionMessageProvider> messageProvider,
			JointPositionRangeProvider jointPositionRangeProvider,
			JointConfigurationSettings jointConfigurationSettings,
			FeaturesLookup featureLookup,
			ControllerRequirement isControllerRunningRequirement,
			RobotCanvas3DFactory robotCanvas3DFactory,
			HelpIdAssigner helpIdAssigner,
			ProgramUiControl programUiControl,
			ViewContext viewContext,
			ErrorDialogCreator errorDialogCreator,
			MessageDialogCreator messageDialogCreator,
			DialogOnScreen dialogOnScreen,
			IHideousJTextTranslator jTextTranslator) {
		super(messageProvider, jointPositionRangeProvider,
				jointConfigurationSettings, featureLookup,
				isControllerRunningRequirement);
		this.helpIdAssigner = helpIdAssigner;
		this.programUiControl = programUiControl;
		this.viewContext = viewContext;
		this.errorDialogCreator = errorDialogCreator;
		this.messageDialogCreator = messageDialogCreator;
		this.dialogOnScreen = dialogOnScreen;
		this.jTextTranslator = jTextTranslator;
		try {
			textResource = viewContext.getTextResource(TextResource.class);
			// Created before initComponents because the layout places robotPanel in the centre of
			// the screen.
			robotPanel = new G5RobotView3DPanel(elementsVisualizerAggregator,
					this, robotCanvas3DFactory, viewContext);
			initComponents();
			addJComponentsToArrays();
			bindNumberPickers();
			initializeRotationTypeComboBox();
			translateGUILabels();
			setupKeyboardShortcuts();
			// The 3D view stays inactive until enter activates it, and exit deactivates it again.
			robotPanel.setActive(false);
			setComponentNames();
			initHelpIds();
		} catch (Exception e) {
			Log.error("Ignoring for tests");
		}
	}

	/**
	 * Gives the joint fields, coordinate fields and both combo boxes fixed names, so they can be
	 * found by name; it needs the arrays to be filled first.
	 */
	private void setComponentNames() {
		this.jointValueTextFields[0]
				.setName(JOINT_1_INPUT_Field);
		this.jointValueTextFields[1]
				.setName(JOINT_2_INPUT_Field);
		this.jointValueTextFields[2]
				.setName(JOINT_3_INPUT_Field);
		this.jointValueTextFields[3]
				.setName(JOINT_4_INPUT_Field);
		this.jointValueTextFields[4]
				.setName(JOINT_5_INPUT_Field);
		this.jointValueTextFields[5]
				.setName(JOINT_6_INPUT_Field);
		this.coordinateValueTextFields[0]
				.setName(TOOL_X_INPUT_Field);
		this.coordinateValueTextFields[1]
				.setName(TOOL_Y_INPUT_Field);
		this.coordinateValueTextFields[2]
				.setName(TOOL_Z_INPUT_Field);
		this.coordinateValueTextFields[3]
				.setName(TOOL_RX_INPUT_Field);
		this.coordinateValueTextFields[4]
				.setName(TOOL_RY_INPUT_Field);
		this.coordinateValueTextFields[5]
				.setName(TOOL_RZ_INPUT_Field);
		this.geomFeaturesComboBox
				.setName(FEATURES_COMBO_BOX);
		this.rotationTypeComboBox
				.setName(ROTATION_TYPE_COMBO_BOX);
	}

	/**
	 * Copies the individual number fields into index order so the rest of the class can loop over
	 * them.
	 */
	private void addJComponentsToArrays() {
		jointValueTextFields[0] = this.joint1ValueTextField;
		jointValueTextFields[1] = this.joint2ValueTextField;
		jointValueTextFields[2] = this.joint3ValueTextField;
		jointValueTextFields[3] = this.joint4ValueTextField;
		jointValueTextFields[4] = this.joint5ValueTextField;
		jointValueTextFields[5] = this.joint6ValueTextField;
		setTextFieldProperties(this.jointValueTextFields);
		coordinateValueTextFields[0] = this.toolXValueTextField;
		coordinateValueTextFields[1] = this.toolYValueTextField;
		coordinateValueTextFields[2] = this.toolZValueTextField;
		coordinateValueTextFields[3] = this.toolRXValueTextField;
		coordinateValueTextFields[4] = this.toolRYValueTextField;
		coordinateValueTextFields[5] = this.toolRZValueTextField;
		setTextFieldProperties(this.coordinateValueTextFields);
	}

	/**
	 * The fields cannot take keyboard focus and show right-aligned six-column text; values reach
	 * them through the number picker bound in bindNumberPickers.
	 */
	private void setTextFieldProperties(JTextField[] textFields) {
		for (JTextField each : textFields) {
			each.setColumns(6);
			each.setFocusable(false);
			each.setRequestFocusEnabled(false);
			each.setHorizontalAlignment(JTextField.RIGHT);
		}
	}

	/**
	 * The feature combo box and the tool position area share one help id, the joint rows get
	 * another, and the 3D view gets its own.
	 */
	private void initHelpIds() {
		this.helpIdAssigner.assignHelpId(this.geomFeaturesComboBox,
				"gui:poseeditor_feature_tool_position");
		this.helpIdAssigner.assignHelpId(new HelpComponentWrapper(
				this.toolPositionPanel, this.subtractFromToolRZButton),
				"gui:poseeditor_feature_tool_position");
		this.helpIdAssigner.assignHelpId(new HelpComponentWrapper(
				this.positionHeader, this.subtractFromJoint6Button),
				"gui:poseeditor_joint_positions");
		this.helpIdAssigner.assignHelpId(this.robotPanel,
				"gui:poseeditor_3drobot");
	}

	/**
	 * Asks messageProvider for a warning about the robot view's current joints and tool base pose,
	 * and sets the label text only when it differs from what is shown.
	 */
	private void updateSafetyWarningMessage() {
		String safetyWarningMessage = this.messageProvider.getWarningMessage(
				this.robotPanel.getCurrentJointPostionVector(),
				this.robotPanel.getCurrentToolBasePose());
		if (!this.safetyWarningMessageLabel.getText().equals(
				safetyWarningMessage)) {
			this.safetyWarningMessageLabel.setText(safetyWarningMessage);
		}
	}

	/**
	 * First converts the rotation step limits to radians if the old type was in degrees, then to
	 * degrees if the new type is in degrees. A switch from rotation vector in radians to RPY in
	 * degrees therefore multiplies both limits by DEGREES_PER_RAD, a switch between the two degree
	 * types converts there and back and leaves them unchanged, and a switch between the two radian
	 * types touches nothing. The current step falls back to the minimum whenever either type is in
	 * degrees.
	 */
	private void setRotationIncreaseDecrease(
			RotationRepresentation.RotationType oldRotRep,
			RotationRepresentation.RotationType newRotRep) {
		if (oldRotRep == RotationRepresentation.RotationType.ANGLES_DEGREES
				|| oldRotRep == RotationRepresentation.RotationType.VECTOR_DEGREES) {
			minRotationIncreaseDecrease *= RotationRepresentation.RAD_PER_DEGREE;
			maxRotationIncreaseDecrease *= RotationRepresentation.RAD_PER_DEGREE;
			rotationIncreaseDecrease = minRotationIncreaseDecrease;
		}
		if (newRotRep == RotationRepresentation.RotationType.ANGLES_DEGREES
				|| newRotRep == RotationRepresentation.RotationType.VECTOR_DEGREES) {
			minRotationIncreaseDecrease *= RotationRepresentation.DEGREES_PER_RAD;
			maxRotationIncreaseDecrease *= RotationRepresentation.DEGREES_PER_RAD;
			rotationIncreaseDecrease = minRotationIncreaseDecrease;
		}
	}

	/**
	 * Called with the pose re-read for a camera-view feature; an unchanged pose is ignored, and
	 * otherwise the rotation values are recomputed and all six tool fields are refreshed from
	 * robotPanel's current tool feature pose.
	 */
	void handleNewToolFeaturePose(final Pose6d newToolPose) {
		if (newToolPose.equals(this.toolFeaturePose)) {
			return;
		}

		this.toolFeaturePose = newToolPose;
		this.rotationRepresentation.setValues(this.rotationRepresentation
				.computeRotation(this.toolFeaturePose.getRot()));
		setToolPositionValueTextFields(this.robotPanel.getCurrentToolFeaturePose(), false);
	}

	/**
	 * Loads the joggable features into the combo box and takes the tool view feature offline until
	 * exitScreen brings it back. A null choice selects the first entry. A given feature is looked
	 * up again by name in the current container, and if the lookup finds nothing or the feature
	 * has jogging disabled, the first entry is used. Returns the feature that ended up selected.
	 */
	private ViewableGeomFeature initGeomFeatures(ViewableGeomFeature selectedJoggableGeomFeature) {
		final DefaultComboBoxModel model = new DefaultComboBoxModel(
				this.featureLookup.getFeatureContainer()
						.getJoggableGeomNodes());
		this.geomFeaturesComboBox.setModel(model);
		this.featureLookup.getFeatureContainer().getToolViewFeature()
				.setOnline(false);
		if (selectedJoggableGeomFeature == null) {
			selectedJoggableGeomFeature = (ViewableGeomFeature) this.geomFeaturesComboBox
					.getItemAt(0);
		} else {
			// The passed object may come from an earlier request, so the current container's
			// feature with the same name is used in its place.
			selectedJoggableGeomFeature = this
					.updateReferenceToGeomFeature(selectedJoggableGeomFeature
							.getName());
			if (this.isGeomFeatureSetTo_Not_Joggable(selectedJoggableGeomFeature)) {
				selectedJoggableGeomFeature = (ViewableGeomFeature) this.geomFeaturesComboBox
						.getItemAt(0);
			}
		}
		// This selection change fires the combo box's action listener, which does nothing because
		// enter has set updating.
		this.geomFeaturesComboBox.setSelectedItem(selectedJoggableGeomFeature);
		return selectedJoggableGeomFeature;
	}

	/**
	 * Returns the current container's feature with this name; callers handle a null result as not
	 * selectable.
	 */
	private ViewableGeomFeature updateReferenceToGeomFeature(
			String geomFeatureName) {
		return featureLookup
				.getFeatureContainer().getFeatureByName(geomFeatureName);
	}

	private boolean isGeomFeatureSetTo_Not_Joggable(ViewableGeomFeature geomFeature) {
		// A missing feature or one with jogging disabled cannot be selected
		return (geomFeature == null) || !geomFeature.isJoggableEnabled();
	}

	/**
	 * The binding uses WHEN_IN_FOCUSED_WINDOW because the value fields never hold focus; Escape
	 * runs cancelAction, which does nothing while the panel is hidden.
	 */
	private void setupKeyboardShortcuts() {
		final ActionMap actionMap = this.getActionMap();
		final InputMap inputMap = this
				.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Escape");
		actionMap.put("Escape", new AbstractAction() {
			public void actionPerformed(ActionEvent arg0) {
				cancelAction();
			}
		});
	}

	/**
	 * Called once per robot state tick while an X, Y or Z button is held; it grows the shared step
	 * as described at maxCountBetweenAccelerations, and once the step is at or above the maximum
	 * it is set to the maximum.
	 */
	private void handlePositionIncreaseDecrease(
			final ValueToEdit value, final InputOperation operation) {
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

	/**
	 * Same acceleration as for positions, but with the rotation step limits, which are in the unit
	 * of the selected rotation representation.
	 */
	private void handleRotationIncreaseDecrease(
			final ValueToEdit valueToEdit, final InputOperation inputOperation) {
		if (rotationIncreaseDecrease < maxRotationIncreaseDecrease) {
			countBetweenAcceleration++;
			if (countBetweenAcceleration > maxCountBetweenAccelerations) {
				rotationIncreaseDecrease *= acceleration;
				countBetweenAcceleration = 0;
			}
		} else {
			rotationIncreaseDecrease = maxRotationIncreaseDecrease;
		}
		updateToolPositionData(rotationIncreaseDecrease, valueToEdit, inputOperation);
	}

	/**
	 * The step is in degrees, and it is applied with snapping, so holding a joint button stops at
	 * the joint's combined limit instead of opening the out-of-range dialog.
	 */
	private void handleJointIncreaseDecrease(
			final ValueToEdit valueToEdit, final InputOperation inputOperation) {
		if (jointIncreaseDecrease < maxJointIncreaseDecrease) {
			countBetweenAcceleration++;
			if (countBetweenAcceleration > maxCountBetweenAccelerations) {
				jointIncreaseDecrease *= acceleration;
				countBetweenAcceleration = 0;
			}
		} else {
			jointIncreaseDecrease = maxJointIncreaseDecrease;
		}
		updateJointPositionData(jointIncreaseDecrease, valueToEdit, inputOperation,
				true);
	}

	/**
	 * Builds the request from the reference's actual joint positions through the overload taking a
	 * joint vector, then adds the reference's TCP and marks the request as a pose edit.
	 */
	@Override
	protected PoseRequest createPoseRequest(
			final PositionReference positionReference) {
		final PoseRequest request = this
				.createPoseRequest(positionReference
						.getActualJointPositionVector());
		request.setTcp(getTCPFromPositionReference(positionReference));
		request.setLastEditType(PoseRequest.LastEditType.POSE_EDIT);
		return request;
	}

	/**
	 * Sets the screen up for a PoseRequest; any other non-null argument is only logged, and a null
	 * argument skips the setup. Validators are rebuilt and the panel subscribes to robot state in
	 * every case.
	 */
	public void enter(final Object o) {
		// Cleared in the finally block, so an exception during setup still lets later feature
		// selections through.
		this.updating = true;
		try {
			this.isOkOrCancelButtonPressed = false;
			this.robotPanel.setActive(true);
			this.robotPanel.showOkCancelPanel();

			if (o instanceof PoseRequest) {
				this.isInitialized = false;
				this.poseRequest = (PoseRequest) o;
				// The running program is stopped before the pose is edited.
				this.programUiControl.stopProgram();
				ViewableGeomFeature joggableFeaturePoseRequest = this.poseRequest
						.getJoggableGeomFeature();
				// The request's own feature is preferred, and the feature robotPanel already shows
				// is the fallback.
				ViewableGeomFeature selectedJoggableGeomFeature = joggableFeaturePoseRequest != null ? joggableFeaturePoseRequest
						: this.robotPanel.getJoggableGeomFeature();
				selectedJoggableGeomFeature = this
						.initGeomFeatures(selectedJoggableGeomFeature);

				final MoveTCP tcp = this.poseRequest.getTcp();
				// With a TCP, the tool panel is titled with its name, its offset is sent to the
				// controller, and the robot graphics are rebuilt from the request's current
				// joints.
				if (tcp != null) {
					((TitledBorder) this.toolPositionPanel.getBorder())
							.setTitle(tcp.getName());
					ControllerSocketSender.sendSetTCPTransform(tcp.getOffset());
					this.robotPanel.clearVisualization();
					this.robotPanel
							.initializeRobotGraphics(this.poseRequest
									.getCurrentJointPosition());
				}
				JointPositionVector initialJointPosition = this.poseRequest
						.getCurrentJointPosition();
				// Without a current joint position in the request, the latest robot state's target
				// joints are used.
				if (initialJointPosition == null) {
					initialJointPosition = RobotState.getLatestRobotState().targetJointPosition;
				}

				// A request with no earlier edit takes a fresh snapshot, and if the actual joints
				// are within 0.005 of the initial ones the actual joints are used as the start.
				// Otherwise a new snapshot is taken only when none exists, or when the latest
				// state is real and its joints differ from the snapshot's by more than 0.005.
				if (this.poseRequest.getLastEditType() == PoseRequest.LastEditType.NONE) {

					this.lastRobotState = RobotState.getLatestRobotState()
							.clone();
					// Use the actual joint position when it is close to the requested one
					double epsilon = 0.005;
					if (this.lastRobotState.jointPosition.epsilonEquals(
							initialJointPosition, epsilon)) {
						initialJointPosition = this.lastRobotState.jointPosition;
					}
				} else if ((this.lastRobotState == null)
						|| ((this.lastRobotState != null) && RobotState
								.getLatestRobotState().real && !this.lastRobotState.jointPosition
								.epsilonEquals(
										RobotState.getLatestRobotState().jointPosition,
										0.005))) {
					this.lastRobotState = RobotState
							.getLatestRobotState().clone();
				}

				// Every branch above leaves lastRobotState set, so its tool transform can be
				// applied to the tool view feature here.
				this.featureLookup.getFeatureContainer().getToolViewFeature()
						.setTransformAccordingToRobotState(
								this.lastRobotState.tool);

				this.robotPanel.setJoggableGeomFeature(
						selectedJoggableGeomFeature, false);

				// Joint buttons, joint fields and OK start enabled, and the unreachable-pose
				// message is cleared.
				this.setEnabledJointComponents(true);
				// If the view cannot be initialized yet, updateRobotState keeps retrying on each
				// tick.
				this.isInitialized = this.robotPanel
						.initializeRobotGraphics(initialJointPosition);

				final JointPositionVector targetJointPositionVector = this.poseRequest
						.getTargetJointPosition();
				// A target pose moves the view to it, and the joint fields show it only if the
				// move succeeded; without a target the initial joints are shown.
				if (targetJointPositionVector != null) {
					if (this.robotPanel
							.updateRobot2JointPosition(targetJointPositionVector)) {
						this.setJointsValueTextFields(targetJointPositionVector);
					}
				} else {
					this.setJointsValueTextFields(initialJointPosition);
				}

				this.toolFeaturePose = this.robotPanel
						.getCurrentToolFeaturePose();
				// When the target is the joint vector saved at the last OK, the stored rotation
				// values are shown as they are, which keeps the form the user chose; any other
				// target resets the representation and recomputes its values from the pose.
				if ((targetJointPositionVector != null)
						&& (this.lastFoundSolution != null)
						&& targetJointPositionVector
								.equals(this.lastFoundSolution)) {
					this.setToolPositionValueTextFields(this.toolFeaturePose,
							true);
				} else {
					this.rotationRepresentation.resetState();
					final Vector3d rotation = this.rotationRepresentation
							.computeRotation(this.toolFeaturePose.getRot());
					this.rotationRepresentation.setValues(rotation);
					this.setToolPositionValueTextFields(this.toolFeaturePose,
							false);
				}
				this.clearLabel(this.safetyWarningMessageLabel);
			} else if (o != null) {
				Log.error("Class of argument not supported: " + o.getClass(),
						new Exception());
			}

			this.updateValidators();
			// exit removes this subscription.
			EventNotificationService.register(this, RobotStateListener.class,
					this);
		} finally {
			this.updating = false;
		}

	}

	/**
	 * Until the graphics are initialized, each tick retries with the view's current joints and, on
	 * success, moves to the request's target and fills the tool fields. Then, on every second tick
	 * and only for a camera-view feature, the tool feature pose is re-read and passed to
	 * handleNewToolFeaturePose.
	 */
	@Override
	public void updateRobotState(final RobotState robotState) {
		if (!this.isInitialized) {
			this.isInitialized = this.robotPanel
					.initializeRobotGraphics(this.robotPanel
							.getCurrentJointPostionVector());
			if (this.isInitialized) {
				final JointPositionVector jvp_target = this.poseRequest
						.getTargetJointPosition();
				if (jvp_target != null) {
					this.robotPanel.updateRobot2JointPosition(jvp_target);
				}
				this.toolFeaturePose = this.robotPanel
						.getCurrentToolFeaturePose();
				this.setToolPositionValueTextFields(this.toolFeaturePose, false);
			}
		}

		this.performUpdateOfTextField = !this.performUpdateOfTextField;
		if (this.performUpdateOfTextField
				&& (this.robotPanel.getJoggableGeomFeature() instanceof MoveCameraView)) {

			this.handleNewToolFeaturePose(this.robotPanel
					.updateToolFeaturePose());
		}
	}

	/**
	 * Joint fields are checked against each joint's combined minimum and maximum, while all six
	 * coordinate fields accept any number.
	 */
	private void updateValidators() {
		for (final BindingRegistration br : this.validators) {
			br.removeRegistration();
		}
		this.validators.clear();

		// check range of joint fields
		for (int i = 0; i < JOINT_LIST.size(); i++) {
			this.validators.add(NumberFieldUtils.bindErrorValidator(
					this.jointValueTextFields[i],
					this.getJointValidator(JOINT_LIST.get(i))));
		}

		// any number will do for cartesian coordinates
		final ValidationStrategy numberValidator = ValidationFactory
				.getNumberValidator();
		for (int i = 0; i < this.coordinateValueTextFields.length; i++) {
			this.validators.add(NumberFieldUtils.bindErrorValidator(
					this.coordinateValueTextFields[i], numberValidator));
		}
	}

	/**
	 * Binds a number picker to each of the twelve fields; applying a value there replaces that
	 * value with the typed number.
	 */
	private void bindNumberPickers() {
		for (int i = 0; i < JOINT_LIST.size(); i++) {
			bindNumberPicker(
					this.jointValueTextFields[i], JOINT_LIST.get(i));
		}

		for (int i = 0; i < COORD_LIST.size(); i++) {
			bindNumberPicker(
					this.coordinateValueTextFields[i], COORD_LIST.get(i));
		}
	}

	/**
	 * Builds a validator from the joint's combined limits as returned by
	 * jointPositionRangeProvider.
	 */
	private ValidationStrategy getJointValidator(final ValueToEdit joint) {
		final double min = this.jointPositionRangeProvider
				.getMinimumCombinedPosition(joint.getJoint());
		final double max = this.jointPositionRangeProvider
				.getMaximumCombinedPosition(joint.getJoint());
		return ValidationFactory.getJointValueValidator(min, max);
	}

	/**
	 * Cancelling leaves everything unchanged; applying passes the field's text as a VALUE edit and
	 * then refreshes the safety warning.
	 */
	private void bindNumberPicker(final JTextField textField,
			final ValueToEdit value) {

		NumberFieldUtils.bindNumberPicker(textField,
				new CompletedListener() {

					@Override
					public void requestCancel() {

					}

					@Override
					public void requestApply() {
						userEnteredInput(textField, value, InputOperation.VALUE);
						updateSafetyWarningMessage();
					}
				}, Mode.Standard);
	}

	/**
	 * Undoes what initGeomFeatures and enter set up: the tool view feature is put back online, the
	 * view is cleared, and the request is dropped; OK and Cancel call this, but exit does not.
	 */
	private void exitScreen() {
		this.featureLookup.getFeatureContainer().getToolViewFeature()
				.setOnline(true);
		this.robotPanel.clearVisualization();
		this.poseRequest = null;
	}

	private void clearLabel(JLabel label) {
		label.setText(" ");
	}

	/**
	 * The pose listener is dropped without being notified, and a request that neither OK nor
	 * Cancel handled gets NONE as its last edit type. This method always returns null.
	 */
	public Object exit() {
		if (this.poseListener != null) {
			this.poseListener = null;
		}
		if (!this.isOkOrCancelButtonPressed) {
			this.resetPoseRequest();
		}
		EventNotificationService.unregister(this, RobotStateListener.class);
		this.robotPanel.setActive(false);
		return null;
	}

	/**
	 * Joint values are stored in radians and shown in degrees, so a joint at 1.5708 rad is shown
	 * as about 90 in degFormat.
	 */
	private void setJointsValueTextFields(JointPositionVector jpv) {
		for (int i = 0; i < this.jointValueTextFields.length; i++) {
			this.jointValueTextFields[i].setText(this.degFormat.format(jpv.getJoint(i)
							* RotationRepresentation.DEGREES_PER_RAD));
		}
	}

	/**
	 * Positions are converted with Units.convert_from_m_movetab. With
	 * useRotationRepresentationValues true, the stored representation values are shown, keeping
	 * values the user entered; with false, they are recomputed from the pose's rotation and
	 * stored.
	 */
	private void setToolPositionValueTextFields(final Pose6d toolFeaturePose,
			boolean useRotationRepresentationValues) {
		this.toolXValueTextField.setText(Units
				.convert_from_m_movetab(toolFeaturePose.getX()));
		this.toolYValueTextField.setText(Units
				.convert_from_m_movetab(toolFeaturePose.getY()));
		this.toolZValueTextField.setText(Units
				.convert_from_m_movetab(toolFeaturePose.getZ()));

		if (useRotationRepresentationValues) {
			this.setToolRotationValueTextFields(this.rotationRepresentation
					.getValues());
		} else {
			final Vector3d rotation = this.rotationRepresentation
					.computeRotation(toolFeaturePose.getRot());
			this.rotationRepresentation.setValues(rotation);
			this.setToolRotationValueTextFields(rotation);
		}
	}

	/**
	 * Degree types are formatted with degFormat and radian types with rotationFormat.
	 */
	private void setToolRotationValueTextFields(Vector3d rotation) {
		if ((this.rotationRepresentation.getRotationType() == RotationRepresentation.RotationType.ANGLES_DEGREES)
				|| (this.rotationRepresentation.getRotationType() == RotationRepresentation.RotationType.VECTOR_DEGREES)) {
			this.toolRXValueTextField.setText(this.degFormat.format(rotation.x));
			this.toolRYValueTextField.setText(this.degFormat.format(rotation.y));
			this.toolRZValueTextField.setText(this.degFormat.format(rotation.z));
		} else {
			this.toolRXValueTextField.setText(this.rotationFormat.format(rotation.x));
			this.toolRYValueTextField.setText(this.rotationFormat.format(rotation.y));
			this.toolRZValueTextField.setText(this.rotationFormat.format(rotation.z));
		}
	}

	/**
	 * Replaces the placeholder strings set in initComponents with four representation objects.
	 * DefaultComboBoxModel selects the first element added, so the rotation vector in radians is
	 * the starting representation.
	 */
	private void initializeRotationTypeComboBox() {
		final DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();
		comboBoxModel
				.addElement(new RotationVectorRadRepresentation(this.textResource));
		comboBoxModel
				.addElement(new RotationVectorDegRepresentation(this.textResource));
		comboBoxModel
				.addElement(new RPYRotationRadRepresentation(this.textResource));
		comboBoxModel
				.addElement(new RPYRotationDegRepresentation(this.textResource));

		try {
			this.rotationRepresentation = (RotationRepresentation) comboBoxModel
					.getSelectedItem();
		} catch (final Exception exp) {
			Log.error("Item not of type RotationRepresentation: "
					+ comboBoxModel.getSelectedItem().getClass(), exp);
			this.geomFeaturesComboBox.setSelectedIndex(0);
			this.robotPanel.setJoggableGeomFeature(
					(ViewableGeomFeature) this.geomFeaturesComboBox.getItemAt(0),
					false);
		}
		this.rotationTypeComboBox.setModel(comboBoxModel);
	}

	/**
	 * Translates the texts inside the feature and tool panels, loads the unreachable-pose message,
	 * and clears the placeholder texts initComponents put in both message labels.
	 */
	private void translateGUILabels() {
		this.jTextTranslator.translateJText(this.featurePanel);
		this.jTextTranslator.translateJText(this.toolPositionPanel);
		this.unreachableToolPoseErrorMessage = this.textResource
				.unreachablePose();
		this.clearLabel(this.toolErrorMessageLabel);
		this.clearLabel(this.safetyWarningMessageLabel);
	}

	/**
	 * Creates every widget, builds the tool and joint form, and lays out the screen: an empty
	 * strip on top, the robot view in the centre with the feature and form column to its east, and
	 * the safety warning in the bottom row. Most texts set here are placeholders that enter or
	 * translateGUILabels replace later.
	 */
	private void initComponents() {

		final UnitsResource unitsTextResource = Units.getText();
		final WidgetFactory factory = this.viewContext.createWidgetFactory();
		final FormBuilder formBuilder = this.viewContext.createFormBuilder();

		this.emptyNorthPanel = new JPanel();
		this.centerPanel = new JPanel();
		this.centerPanel2 = new JPanel();
		this.featureCoordinateJointPanel = new JPanel();
		this.featureCoordinatePanel = new JPanel();
		this.featurePanel = new JPanel();
		this.geomFeaturesComboBox = new JComboBox();
		this.positionHeader = new JLabel(this.textResource.jointPositions());

		this.joint1ValueTextField = factory.createNumberField(unitsTextResource
				.unitDegrees());
		this.joint2ValueTextField = factory.createNumberField(unitsTextResource
				.unitDegrees());
		this.joint3ValueTextField = factory.createNumberField(unitsTextResource
				.unitDegrees());
		this.joint4ValueTextField = factory.createNumberField(unitsTextResource
				.unitDegrees());
		this.joint5ValueTextField = factory.createNumberField(unitsTextResource
				.unitDegrees());
		this.joint6ValueTextField = factory.createNumberField(unitsTextResource
				.unitDegrees());
		this.addToJoint1Button = new JButton();
		this.addToJoint2Button = new JButton();
		this.addToJoint3Button = new JButton();
		this.addToJoint4Button = new JButton();
		this.addToJoint5Button = new JButton();
		this.addToJoint6Button = new JButton();
		this.subtractFromJoint1Button = new JButton();
		this.subtractFromJoint2Button = new JButton();
		this.subtractFromJoint3Button = new JButton();
		this.subtractFromJoint4Button = new JButton();
		this.subtractFromJoint5Button = new JButton();
		this.subtractFromJoint6Button = new JButton();
		this.toolXValueTextField = factory.createNumberField(unitsTextResource.unitMm());
		this.toolYValueTextField = factory.createNumberField(unitsTextResource.unitMm());
		this.toolZValueTextField = factory.createNumberField(unitsTextResource.unitMm());
		this.toolRXValueTextField = factory.createNumberField("");
		this.toolRYValueTextField = factory.createNumberField("");
		this.toolRZValueTextField = factory.createNumberField("");
		this.addSubtractValueField = factory.createNumberField("");

		this.addToToolXButton = new JButton();
		this.addToToolYButton = new JButton();
		this.addToToolZButton = new JButton();
		this.addToToolRXButton = new JButton();
		this.addToToolRYButton = new JButton();
		this.addToToolRZButton = new JButton();
		this.subtractFromToolXButton = new JButton();
		this.subtractFromToolYButton = new JButton();
		this.subtractFromToolZButton = new JButton();
		this.subtractFromToolRXButton = new JButton();
		this.subtractFromToolRYButton = new JButton();
		this.subtractFromToolRZButton = new JButton();

		this.rotationTypeComboBox = new JComboBox();
		this.toolErrorMessageLabel = new JLabel();

		this.buttonsSouthPanel = new JPanel();
		this.safetyWarningPanel = new JPanel();
		this.safetyWarningMessageLabel = new JLabel();

		this.setMinimumSize(new Dimension(944, 538));
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		this.emptyNorthPanel.setMinimumSize(new Dimension(800, 10));
		this.emptyNorthPanel.setOpaque(false);
		this.emptyNorthPanel.setPreferredSize(new Dimension(800, 10));
		this.emptyNorthPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.add(this.emptyNorthPanel);

		this.centerPanel.setMinimumSize(new Dimension(200, 400));
		this.centerPanel.setPreferredSize(new Dimension(222, 77));
		this.centerPanel.setRequestFocusEnabled(false);
		this.centerPanel.setLayout(new BorderLayout());

		this.centerPanel2.setLayout(new BorderLayout());

		this.featureCoordinateJointPanel.setLayout(new BorderLayout());

		this.featureCoordinatePanel.setLayout(new BorderLayout());

		this.featurePanel.setBorder(BorderFactory.createTitledBorder("Feature"));
		this.featurePanel.setLayout(new BorderLayout());

		// Replaced by the joggable features when initGeomFeatures runs in enter.
		this.geomFeaturesComboBox.setModel(new DefaultComboBoxModel(
				new String[] { "No feature" }));
		this.geomFeaturesComboBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				geomFeaturesComboBoxActionPerformed();
			}
		});

		// Each row ends with end(). The form holds the X, Y and Z rows, the rotation type
		// selector, the RX, RY and RZ rows, the error label, the joint header and six joint rows,
		// and finally the hidden add/subtract field.
		this.toolPositionPanel = formBuilder
				.componentWithLabel("X", this.toolXValueTextField)
				.component(this.addToToolXButton).component(this.subtractFromToolXButton).end()
				.componentWithLabel("Y", this.toolYValueTextField)
				.component(this.addToToolYButton)
				.component(this.subtractFromToolYButton)
				.end()
				.componentWithLabel("Z", this.toolZValueTextField)
				.component(this.addToToolZButton)
				.component(this.subtractFromToolZButton)
				.end()
				.end()
				.component(
						this.rotationTypeComboBox,
						FormBuilder.PanelConstraints.INDENT,
						FormBuilder.PanelConstraints.SPAN_4_COLUMNS
				)
				.end()
				.end()
				.componentWithLabel("RX", this.toolRXValueTextField)
				.component(this.addToToolRXButton)
				.component(this.subtractFromToolRXButton)
				.end()
				.componentWithLabel("RY", this.toolRYValueTextField)
				.component(this.addToToolRYButton)
				.component(this.subtractFromToolRYButton)
				.end()
				.componentWithLabel("RZ", this.toolRZValueTextField)
				.component(this.addToToolRZButton)
				.component(this.subtractFromToolRZButton)
				.end()
				.component(
						this.toolErrorMessageLabel,
						FormBuilder.PanelConstraints.SPAN_COLUMNS)
				.end()

				.component(
						this.positionHeader,
						FormBuilder.PanelConstraints.SPAN_COLUMNS
				)
				.end()
				.label(
						this.textResource.joint0Name())
				.component(this.joint1ValueTextField)
				.component(this.addToJoint1Button)
				.component(this.subtractFromJoint1Button)
				.end()
				.label(
						this.textResource.joint1Name())
				.component(this.joint2ValueTextField)
				.component(this.addToJoint2Button)
				.component(this.subtractFromJoint2Button)
				.end()
				.label(this.textResource.joint2Name())
				.component(this.joint3ValueTextField)
				.component(this.addToJoint3Button)
				.component(this.subtractFromJoint3Button)
				.end()
				.label(
						this.textResource.joint3Name())
				.component(this.joint4ValueTextField)
				.component(this.addToJoint4Button)
				.component(this.subtractFromJoint4Button)
				.end()
				.label(
						this.textResource.joint4Name())
				.component(this.joint5ValueTextField)
				.component(this.addToJoint5Button)
				.component(this.subtractFromJoint5Button)
				.end()
				.label(
						this.textResource.joint5Name())
				.component(this.joint6ValueTextField)
				.component(this.addToJoint6Button)
				.component(this.subtractFromJoint6Button)
				.end()
				.groupColumns(3, 4)
				.end()
				.end()
				.end()
				.label("Dummy") // holds the field used to enter the add/subtract value
				.component(this.addSubtractValueField, FormBuilder.PanelConstraints.SPAN_3_COLUMNS).end()
				.getPanel();

		// enter replaces this title with the TCP's name when the request carries a TCP.
		this.toolPositionPanel.setBorder(BorderFactory.createTitledBorder("Tool_Position"));

		this.toolXValueTextField.setText("-1800.00");
		this.toolYValueTextField.setText("-1800.00");
		this.toolZValueTextField.setText("-1800.00");
		this.toolRXValueTextField.setText("-80.0000");
		this.toolRYValueTextField.setText("-00.0000");
		this.toolRZValueTextField.setText("-80.0000");

		// Each of the twelve tool buttons is tied to its value kind and its field, which the
		// keypad overlay uses for position and number mode.
		this.initializeIncrementButton(this.addToToolXButton, ValueToEdit.X_COORD, this.toolXValueTextField);
		this.initializeIncrementButton(this.addToToolYButton, ValueToEdit.Y_COORD, this.toolYValueTextField);
		this.initializeIncrementButton(this.addToToolZButton, ValueToEdit.Z_COORD, this.toolZValueTextField);
		this.initializeIncrementButton(this.addToToolRXButton, ValueToEdit.X_ROT, this.toolRXValueTextField);
		this.initializeIncrementButton(this.addToToolRYButton, ValueToEdit.Y_ROT, this.toolRYValueTextField);
		this.initializeIncrementButton(this.addToToolRZButton, ValueToEdit.Z_ROT, this.toolRZValueTextField);
		this.initializeDecrementButton(this.subtractFromToolXButton, ValueToEdit.X_COORD, this.toolXValueTextField);
		this.initializeDecrementButton(this.subtractFromToolYButton, ValueToEdit.Y_COORD, this.toolYValueTextField);
		this.initializeDecrementButton(this.subtractFromToolZButton, ValueToEdit.Z_COORD, this.toolZValueTextField);
		this.initializeDecrementButton(this.subtractFromToolRXButton, ValueToEdit.X_ROT, this.toolRXValueTextField);
		this.initializeDecrementButton(this.subtractFromToolRYButton, ValueToEdit.Y_ROT, this.toolRYValueTextField);
		this.initializeDecrementButton(this.subtractFromToolRZButton, ValueToEdit.Z_ROT, this.toolRZValueTextField);

		// Replaced by representation objects in initializeRotationTypeComboBox; selecting one of
		// these strings would make the cast in rotationTypeComboBoxActionPerformed fail, and the
		// failure would be logged.
		this.rotationTypeComboBox.setModel(new DefaultComboBoxModel(new String[]{
				"Rotation Vector Rad",
				"Rotation Vector Deg",
				"RPY Deg",
				"RPY Rad"
		}));
		this.rotationTypeComboBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				rotationTypeComboBoxActionPerformed();
			}
		});

		this.positionHeader.setFont(this.viewContext.getFontFactory().getRelativeFont(URFontFactory.Style.BOLD));

		this.joint1ValueTextField.setText("-180.00");
		this.initializeIncrementButton(this.addToJoint1Button, ValueToEdit.JOINT1, this.joint1ValueTextField);
		this.initializeIncrementButton(this.addToJoint2Button, ValueToEdit.JOINT2, this.joint2ValueTextField);
		this.initializeIncrementButton(this.addToJoint3Button, ValueToEdit.JOINT3, this.joint3ValueTextField);
		this.initializeIncrementButton(this.addToJoint4Button, ValueToEdit.JOINT4, this.joint4ValueTextField);

		this.initializeIncrementButton(this.addToJoint5Button, ValueToEdit.JOINT5, this.joint5ValueTextField);
		this.initializeIncrementButton(this.addToJoint6Button, ValueToEdit.JOINT6, this.joint6ValueTextField);
		this.initializeDecrementButton(this.subtractFromJoint1Button, ValueToEdit.JOINT1, this.joint1ValueTextField);
		this.initializeDecrementButton(this.subtractFromJoint2Button, ValueToEdit.JOINT2, this.joint2ValueTextField);
		this.initializeDecrementButton(this.subtractFromJoint3Button, ValueToEdit.JOINT3, this.joint3ValueTextField);
		this.initializeDecrementButton(this.subtractFromJoint4Button, ValueToEdit.JOINT4, this.joint4ValueTextField);
		this.initializeDecrementButton(this.subtractFromJoint5Button, ValueToEdit.JOINT5, this.joint5ValueTextField);
		this.initializeDecrementButton(this.subtractFromJoint6Button, ValueToEdit.JOINT6, this.joint6ValueTextField);
		this.toolErrorMessageLabel.setFont(new Font("DejaVu Sans", 0, 13));
		this.toolErrorMessageLabel.setForeground(Color.red);
		this.toolErrorMessageLabel.setLabelFor(this.centerPanel);
		// translateGUILabels clears this text, and setToolErrorMessage shows the translated
		// message only for an unreachable pose.
		this.toolErrorMessageLabel.setText("Unreachable_pose");

		this.buttonsSouthPanel.setMinimumSize(new Dimension(800, 39));
		this.buttonsSouthPanel.setOpaque(false);
		this.buttonsSouthPanel.setPreferredSize(new Dimension(800, 40));
		this.buttonsSouthPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		this.safetyWarningPanel.setPreferredSize(new Dimension(560, 29));

		this.safetyWarningMessageLabel.setForeground(new Color(255, 146, 0));
		this.safetyWarningMessageLabel.setText("safety_warning");
		this.safetyWarningPanel.add(this.safetyWarningMessageLabel);

		// --- Components inside the containers --- //

		final JPanel featureInsetPanel = new JPanel(new BorderLayout());
		// UIManager.getInt returns 0 when the key has no integer value, in which case the combo
		// box gets no left indent.
		final int dialogIndent = UIManager.getInt("Form.indentSize");
		featureInsetPanel
				.setBorder(BorderFactory.createEmptyBorder(0, dialogIndent, 5, 0));
		featureInsetPanel.add(this.geomFeaturesComboBox, BorderLayout.CENTER);
		this.featurePanel.add(featureInsetPanel, BorderLayout.CENTER);

		this.featureCoordinatePanel.add(this.featurePanel, BorderLayout.NORTH);
		this.featureCoordinatePanel.add(this.toolPositionPanel,
				BorderLayout.CENTER);

		this.featureCoordinateJointPanel.add(this.featureCoordinatePanel,
				BorderLayout.CENTER);

		this.centerPanel2.add(this.featureCoordinateJointPanel,
				BorderLayout.EAST);
		this.centerPanel2.add(this.robotPanel, BorderLayout.CENTER);

		this.centerPanel.add(this.centerPanel2, BorderLayout.CENTER);

		this.add(this.centerPanel);

		this.buttonsSouthPanel.add(this.safetyWarningPanel);
		this.add(this.buttonsSouthPanel);

	}

	/**
	 * Plus icon and ADD operation; the rest is shared with the minus buttons.
	 */
	private void initializeIncrementButton(final JButton button, final ValueToEdit value, final JTextField field) {
		button.setIcon(G5ImageResource.gtkAdd());
		initializeChangeValueButton(button, value, InputOperation.ADD, field);
	}

	private void initializeDecrementButton(final JButton button, final ValueToEdit value, final JTextField field) {
		button.setIcon(G5ImageResource.gtkRemove());
		initializeChangeValueButton(button, value, InputOperation.SUBTRACT, field);
	}

	/**
	 * Every button gets a fixed 35 by 24 size, does not take focus when clicked, and gets its own
	 * AddSubtractValueListener: a short press opens a keypad for the amount, and a long press
	 * steps the value on each robot state tick.
	 */
	private void initializeChangeValueButton(final JButton button, final ValueToEdit value,
			final InputOperation operation, final JTextField field) {
		button.setPreferredSize(new Dimension(35, 24));
		button.setMaximumSize(new Dimension(35, 24));
		button.setMinimumSize(new Dimension(35, 24));
		button.setRequestFocusEnabled(false);
		button.addMouseListener(new AddSubtractValueListener(value, operation,
				button, field, this, this.addSubtractValueField));
		button.setFocusPainted(false);
	}

	/**
	 * Escape is bound window-wide, so a hidden panel ignores it. Marking the press stops exit from
	 * resetting the request again, and clearing lastFoundSolution makes the next enter recompute
	 * rotation values from the pose.
	 */
	@Override
	public void cancelAction() {
		if (!this.isVisible()) {
			return;
		}
		this.isOkOrCancelButtonPressed = true;
		this.resetPoseRequest();
		this.lastFoundSolution = null;
		this.exitScreen();
		this.navigateBack();
	}

	private void resetPoseRequest() {
		if (this.poseRequest != null) {
			this.poseRequest
					.setLastEditType(PoseRequest.LastEditType.NONE);
		}
	}

	/**
	 * The current tool pose is converted from the old feature's frame into the new one before the
	 * view switches feature, because calculateNewToolFeaturePose reads the old feature from
	 * robotPanel. The fields are then refreshed with recomputed rotation values.
	 */
	private void geomFeaturesComboBoxActionPerformed() {
		if (this.updating) {
			return;
		}
		try {
			final ViewableGeomFeature newSelectedJoggableGeomFeature = (ViewableGeomFeature) this.geomFeaturesComboBox
					.getSelectedItem();
			this.toolFeaturePose = this.robotPanel.calculateNewToolFeaturePose(
					this.robotPanel.getJoggableGeomFeature(),
					newSelectedJoggableGeomFeature, this.toolFeaturePose);
			this.robotPanel.setJoggableGeomFeature(
					newSelectedJoggableGeomFeature, true);
			this.setToolPositionValueTextFields(this.toolFeaturePose, false);
		} catch (final Exception e) {
			Log.error(
					"Something that was not a JoggableGeomFeature was in the geomFeaturesComboBox",
					e);
		}
	}

	/**
	 * Applies a typed or stepped change to one tool coordinate, then solves for joints from the
	 * request's current joint position. Rotation inputs are in the selected representation's
	 * units. Joint kinds reach the default branch, which logs, dumps the stack and changes
	 * nothing.
	 */
	private void updateToolPositionData(final double inputValue, final ValueToEdit value, final InputOperation inputOperation) {

		final Vector3d rotationComponent = this.rotationRepresentation
				.getValues();

		switch (value) {
		// Position inputs are converted with Units.convert_to_m before they are combined with the
		// pose coordinate through inputOperation, and the field shows the result converted back
		// for display.
		case X_COORD:
			double newValue = inputOperation.getNewValue(this.toolFeaturePose.getPos().x,
					Units.convert_to_m(inputValue));
			this.toolFeaturePose.getPos().x = newValue;
			this.toolXValueTextField
					.setText(Units.convert_from_m_movetab(newValue));
			break;

		case Y_COORD:
			newValue = inputOperation.getNewValue(this.toolFeaturePose.getPos().y,
					Units.convert_to_m(inputValue));
			this.toolFeaturePose.getPos().y = newValue;
			this.toolYValueTextField
					.setText(Units.convert_from_m_movetab(newValue));
			break;

		case Z_COORD:
			newValue = inputOperation.getNewValue(this.toolFeaturePose.getPos().z,
					Units.convert_to_m(inputValue));
			this.toolFeaturePose.getPos().z = newValue;
			this.toolZValueTextField
					.setText(Units.convert_from_m_movetab(newValue));
			break;

		case X_ROT:
			newValue = inputOperation.getNewValue(rotationComponent.x, inputValue);
			this.toolRXValueTextField.setText(this.rotationFormat
					.format(newValue));
			rotationComponent.x = newValue;
			break;

		case Y_ROT:
			newValue = inputOperation.getNewValue(rotationComponent.y, inputValue);
			this.toolRYValueTextField.setText(this.rotationFormat
					.format(newValue));
			rotationComponent.y = newValue;
			break;

		case Z_ROT:
			newValue = inputOperation.getNewValue(rotationComponent.z, inputValue);
			this.toolRZValueTextField.setText(this.rotationFormat
					.format(newValue));
			rotationComponent.z = newValue;
			break;

		default:
			Log.error("Value of gettingCoordinate = " + value + " not supported");
			Thread.dumpStack();
			return;
		}
		// The rotation is written back for every coordinate case, so a position edit also
		// re-applies the stored rotation values to the pose.
		this.toolFeaturePose
				.setRot(this.rotationRepresentation
						.getRotationVector(rotationComponent));
		this.rotationRepresentation.setValues(rotationComponent);
		final JointPositionVector jpv_start = this.poseRequest
				.getCurrentJointPosition();
		// Solving from the request's current joints instead of the view's keeps each solution tied
		// to the same starting configuration.
		final RobotView3DPanel.MoveRobot2ToolPositionResult target = this.robotPanel
				.moveRobot2ToolPosition(jpv_start, this.toolFeaturePose);

		// An invalid pose disables the joint controls and OK and shows the unreachable message,
		// while the tool buttons stay enabled so the pose can be moved back into reach.
		this.setValidPose(target.isValid());
		// A reachable pose refreshes the joint fields, and the tool fields show the stored
		// rotation values so the entered form is kept.
		if (target.isValid()) {
			this.setJointsValueTextFields(target.getTarget());
			this.setToolPositionValueTextFields(this.toolFeaturePose, true);
			this.poseRequest
					.setLastEditType(PoseRequest.LastEditType.TOOL_POSE_COORDINATE);
		} else if (!ControllerSocket.isConnected()) {
			// When the controller is not connected, an unreachable pose leaves the last edit type
			// as it was.
			return;
		} else {
			this.poseRequest.setLastEditType(PoseRequest.LastEditType.NONE);
		}
	}

	private void setToolErrorMessage(boolean validPose) {
		if (validPose) {
			this.clearLabel(this.toolErrorMessageLabel);
		} else {
			this.toolErrorMessageLabel
					.setText(this.unreachableToolPoseErrorMessage);
		}
	}

	/**
	 * The same flag enables the joint buttons, the joint fields and OK, and it clears the
	 * unreachable message when true or shows it when false.
	 */
	private void setEnabledJointComponents(boolean enabled) {
		this.setButtonsEnabled(enabled);
		this.setJointValueTextFieldsEnabled(enabled);
		this.setToolErrorMessage(enabled);
	}

	/**
	 * An unreachable pose also detaches the shadow robot and clears the safety boundary view and
	 * the warning.
	 */
	private void setValidPose(boolean isValid) {
		this.setEnabledJointComponents(isValid);
		if (!isValid) {
			this.robotPanel.setShadowRobotAttached(false);
			this.robotPanel.clearSafetyBoundaryVisualization();
			this.clearLabel(this.safetyWarningMessageLabel);
		}
		this.displayingValidPose = isValid;
	}

	/**
	 * Only the joint buttons and OK are switched here; the tool buttons are left as they are.
	 */
	private void setButtonsEnabled(boolean enabled) {
		this.addToJoint1Button.setEnabled(enabled);
		this.addToJoint2Button.setEnabled(enabled);
		this.addToJoint3Button.setEnabled(enabled);
		this.addToJoint4Button.setEnabled(enabled);
		this.addToJoint5Button.setEnabled(enabled);
		this.addToJoint6Button.setEnabled(enabled);
		this.subtractFromJoint1Button.setEnabled(enabled);
		this.subtractFromJoint2Button.setEnabled(enabled);
		this.subtractFromJoint3Button.setEnabled(enabled);
		this.subtractFromJoint4Button.setEnabled(enabled);
		this.subtractFromJoint5Button.setEnabled(enabled);
		this.subtractFromJoint6Button.setEnabled(enabled);
		this.robotPanel.enableOk(enabled);
	}

	/**
	 * Works on a copy of the view's joints and converts the input from degrees to radians before
	 * applying the operation, so joint 2 at 1.0 rad with ADD 10 becomes 1.0 plus 0.1745, about
	 * 1.1745 rad. With snapToLimit, a result outside the combined range is clamped to its nearer
	 * limit. Typed and keypad values are not snapped and can reach the out-of-range branch.
	 */
	private void updateJointPositionData(final double inputValueInDegrees,
			final ValueToEdit value,
			final InputOperation inputOperation,
			final boolean snapToLimit) {

		final JointType jointType = value.getJoint();
		final JointPositionVector jpv_target = new JointPositionVector(
				this.robotPanel.getCurrentJointPostionVector());
		final double newValue = inputOperation.getNewValue(
				jpv_target.getJoint(jointType),
				inputValueInDegrees * RotationRepresentation.RAD_PER_DEGREE);

		jpv_target.setJoint(jointType.getJointNumber(), newValue);

		// Snap a value outside the combined range to that range's limit.
		if (snapToLimit) {
			double jointValue = jpv_target
					.getJoint(jointType.getJointNumber());
			if (jointValue > this.jointPositionRangeProvider
					.getMaximumCombinedPosition(jointType)) {
				jointValue = this.jointPositionRangeProvider
						.getMaximumCombinedPosition(jointType);
			} else if (jointValue < this.jointPositionRangeProvider
					.getMinimumCombinedPosition(jointType)) {
				jointValue = this.jointPositionRangeProvider
						.getMinimumCombinedPosition(jointType);
			}

			jpv_target.setJoint(jointType.getJointNumber(), jointValue);
		}

		if (this.jointPositionRangeProvider.isJointInsideRange(jointType,
				jpv_target.getJoint(jointType))) {
			// If the view cannot take the new joints, no field and no request state changes.
			if (this.robotPanel.updateRobot2JointPosition(jpv_target)) {
				this.toolFeaturePose = this.robotPanel
						.getCurrentToolFeaturePose();
				// Only the edited joint's field is rewritten, since the other joints did not
				// change.
				this.jointValueTextFields[jointType.getJointNumber()].setText(this.degFormat
						.format(jpv_target.getJoint(jointType) * RotationRepresentation.DEGREES_PER_RAD));
				this.setToolPositionValueTextFields(this.toolFeaturePose, false);
				this.clearLabel(toolErrorMessageLabel);
				this.setValidPose(true);
				this.poseRequest
						.setLastEditType(PoseRequest.LastEditType.JOINT_POSITION);
			}
		} else {
			// The rejected text is replaced by the view's current joints before the dialog shows
			// the combined limits in degrees.
			this.setJointsValueTextFields(this.robotPanel
					.getCurrentJointPostionVector());

			final String unitStr = Units.getText().unitDegrees();

			// the display functions want degrees
			final double jointMaxLimitInDegrees = Math
					.toDegrees(this.jointPositionRangeProvider
							.getMaximumCombinedPosition(jointType));
			final double jointMinLimitInDegrees = Math
					.toDegrees(this.jointPositionRangeProvider
							.getMinimumCombinedPosition(jointType));

			this.errorDialogCreator.showErrorDialog(
					new ErrorMessage(
							this.textResource.valueIsNotValid(),
							this.textResource.valueOutOfRange(
									jointMinLimitInDegrees,
									unitStr,
									jointMaxLimitInDegrees
							)),
					new OkDialogListener()
			);
		}
	}

	private void setJointValueTextFieldsEnabled(boolean enabled) {
		this.joint1ValueTextField.setEnabled(enabled);
		this.joint2ValueTextField.setEnabled(enabled);
		this.joint3ValueTextField.setEnabled(enabled);
		this.joint4ValueTextField.setEnabled(enabled);
		this.joint5ValueTextField.setEnabled(enabled);
		this.joint6ValueTextField.setEnabled(enabled);
	}

	/**
	 * The feature is stored on every OK with a request, while the joints, tool pose and
	 * lastFoundSolution are stored only for a valid pose. The listener is notified once even if
	 * the pose is invalid, and is cleared afterwards.
	 */
	@Override
	public void okAction() {
		if (!this.isVisible()) {
			return;
		}
		this.isOkOrCancelButtonPressed = true;
		if (this.poseRequest != null) {

			this.poseRequest.setJoggableGeomFeature(this.robotPanel
					.getJoggableGeomFeature());

			if (this.displayingValidPose) {
				// update poseRequest-object
				this.poseRequest.setTargetJointPostion(
						this.robotPanel.getCurrentJointPostionVector().clone());

				// update tcp-pos in poseRequest
				this.poseRequest.setToolPose(new Pose6d(
						this.robotPanel.getCurrentToolBasePose()));

				// update lastFoundSolution
				this.lastFoundSolution = this.robotPanel.getCurrentJointPostionVector().clone();
			}
		}
		if (this.poseListener != null) {
			this.poseListener.handleNewPose(this.poseRequest);
			this.poseListener = null;
		}
		this.exitScreen();
		this.navigateBack();
	}

	/**
	 * The new representation takes its values from the old one's rotation matrix, so the same
	 * orientation is shown in the new form. The old type is read before the field is replaced,
	 * because setRotationIncreaseDecrease needs both types to rescale the step limits.
	 */
	private void rotationTypeComboBoxActionPerformed() {
		try {
			final RotationRepresentation newSelectedRotationRepresentation = (RotationRepresentation) this.rotationTypeComboBox
					.getSelectedItem();
			final RotationRepresentation.RotationType oldRotType = this.rotationRepresentation
					.getRotationType();
			final Vector3d rotation = newSelectedRotationRepresentation
					.computeRotation(this.rotationRepresentation
							.getRotationMatrix());
			newSelectedRotationRepresentation.setValues(rotation);
			this.rotationRepresentation = newSelectedRotationRepresentation;
			this.setRotationIncreaseDecrease(oldRotType,
					this.rotationRepresentation.getRotationType());
			this.setToolRotationValueTextFields(rotation);
		} catch (final Exception e) {
			Log.error(
					"Something that was not a RotationRepresentation was in the rotationTypeComboBox: ",
					e);
		}
	}

	/**
	 * The edited field's own text is the input.
	 */
	private void userEnteredInput(final JTextField textField, final ValueToEdit coordinate, final InputOperation operation) {
		userEnteredInput(textField, coordinate, operation, null);
	}

	/**
	 * The number comes from the keypad field when one is given, or from the edited field
	 * otherwise. A joint is changed without snapping, and other values go to the tool update.
	 * Unparsable text shows a not-a-number message, and any other exception is logged and shown
	 * with its message.
	 */
	private void userEnteredInput(final JTextField textField, final ValueToEdit coordinate,
			final InputOperation operation, NumberField inputValueTextField) {
		try {
			final double inputValue = PrimitiveUtils
					.parseDouble(inputValueTextField == null 
									? textField.getText()
									: inputValueTextField.getText());
			if (coordinate.isJoint()) {
				updateJointPositionData(inputValue, coordinate, operation, false);
			} else {
				updateToolPositionData(inputValue, coordinate, operation);
			}
		} catch (final NumberFormatException ex1) {
			this.messageDialogCreator.showMessageDialog(
					new DialogMessage(
							this.textResource.Message(),
							this.textResource.notANumber()
					),
					MessageDialogType.MESSAGE,
					new OkDialogListener()
			);
		} catch (final Exception ex2) {
			Log.error("Invalid number entered ", ex2);
			this.errorDialogCreator.showErrorDialog(
					new ErrorMessage(
							this.textResource.Error(),
							ex2.getMessage()
					),
					new OkDialogListener()
			);
		}
	}

	/**
	 * One listener per add or subtract button. A short press opens a keypad for the amount to add
	 * or subtract. A long press moves the robot state subscription from the panel to this
	 * listener, which applies one accelerating step per tick until the mouse is released.
	 */
	private class AddSubtractValueListener extends LongPressListener implements RobotStateListener {
		private final NumberField addSubtractValueField;
		private ValueToEdit value;
		private InputOperation operation;
		private JButton button;
		private JTextField field;
		private G5PoseEditorPanel panel;

		AddSubtractValueListener(final ValueToEdit value, final InputOperation operation,
				final JButton button, final JTextField field, final G5PoseEditorPanel editorPanel,
				final NumberField addSubtractValueField) {
			super(150);
			this.value = value;
			this.operation = operation;
			this.button = button;
			this.field = field;
			this.panel = editorPanel;
			this.addSubtractValueField = addSubtractValueField;
		}

		@Override
		public void onShortPress() {
			// The keypad opens only when controllerRequirement.checkAndInformBadState() returns
			// true.
			if (this.panel.controllerRequirement.checkAndInformBadState()) {
				this.jumpToOnScreenKeyPad();
			}
		}

		@Override
		public void onLongPress() {
			// The panel is unsubscribed so that its own updateRobotState does not run next to the
			// stepping; updateRobotState below repeats the panel's camera-view refresh for that
			// reason.
			EventNotificationService.unregister(this.panel);
			EventNotificationService.register(this, RobotStateListener.class, this);
		}

		@Override
		public void updateRobotState(final RobotState robotState) {
			if (this.panel.controllerRequirement.checkAndInformBadState()) {
				this.panel.performUpdateOfTextField = !this.panel.performUpdateOfTextField;
				if (this.panel.performUpdateOfTextField
						&& (this.panel.robotPanel.getJoggableGeomFeature() instanceof MoveCameraView)) {

					this.panel.handleNewToolFeaturePose(this.panel.robotPanel
							.updateToolFeaturePose());
				}
			}
			// An open dialog, such as the out-of-range error, ends the long press as if the button
			// had been released, which restores the panel's subscription.
			if (dialogOnScreen.isShowingADialog()) {
				this.mouseReleased(null);
				return;
			}

			// The three kinds are checked separately, and each calls the handler with its own step
			// size and limits.
			if (this.value.isJoint()) {
				this.panel.handleJointIncreaseDecrease(this.value, this.operation);
			}

			if (this.value.isCoordinate()) {
				this.panel.handlePositionIncreaseDecrease(this.value, this.operation);
			}

			if (this.value.isRotation()) {
				this.panel.handleRotationIncreaseDecrease(this.value, this.operation);
			}

			this.panel.updateSafetyWarningMessage();
		}

		/**
		 * Gives the robot state subscription back to the panel, and puts all steps and the
		 * acceleration counter back to their minimums, so the next long press starts slowly again.
		 */
		@Override
		public void mouseReleased(final MouseEvent e) {
			super.mouseReleased(e);
			EventNotificationService.register(this.panel, RobotStateListener.class, this.panel);
			EventNotificationService.unregister(this);
			this.button.setSelected(false);
			jointIncreaseDecrease = minJointIncreaseDecrease;
			positionIncreaseDecrease = minPositionIncreaseDecrease;
			rotationIncreaseDecrease = minRotationIncreaseDecrease;
			countBetweenAcceleration = 0;
		}

		/**
		 * Shows a keypad for the amount to add or subtract. The hidden add/subtract field gets a
		 * temporary validator, is set to 0, and is given the edited field's position, size and
		 * number mode. Applying runs the button's operation with that amount, so ADD 5 on a joint
		 * shown at 30 gives 35 degrees. Apply and cancel both remove the temporary validator.
		 */
		private void jumpToOnScreenKeyPad() {
			final ValidationStrategy validationStrategy = this.getValidationStrategy();
			final BindingRegistration strategyBinding =
					NumberFieldUtils.bindErrorValidator(this.addSubtractValueField, validationStrategy);
			this.addSubtractValueField.setText("0");
			this.addSubtractValueField.setLocation(this.field.getLocation());
			this.addSubtractValueField.setSize(this.field.getSize());

			// The z order index is taken from the edited field's parent and applied in the
			// add/subtract field's parent.
			this.addSubtractValueField.getParent().setComponentZOrder(this.addSubtractValueField,
					this.field.getParent().getComponentZOrder(this.field) + 1);
			final NumberPicker numberPicker = new NumberPicker(this.addSubtractValueField, true);
			numberPicker.setValue(0.0);
			numberPicker.setMode(((NumberField) this.field).getMode());
			numberPicker.addCompletedListener(new CompletedListener() {
				@Override
				public void requestApply() {
					panel.userEnteredInput(field, value, operation, addSubtractValueField);
					panel.updateSafetyWarningMessage();

					strategyBinding.removeRegistration();
				}

				@Override
				public void requestCancel() {
					strategyBinding.removeRegistration();
				}
			});
			numberPicker.setErrorValidationStrategy(validationStrategy);
			numberPicker.showKeypad();
		}

		/**
		 * Buttons of other kinds accept anything. Coordinate and rotation buttons accept any
		 * number. Joint buttons get a validator built from the joint's combined limits, the
		 * field's current value (0 when unparsable) and this button's operation.
		 */
		private ValidationStrategy getValidationStrategy() {
			ValidationStrategy validationStrategy = ValidationStrategy.ALWAYS_VALID;
			if (this.value.isCoordinate() || this.value.isRotation()) {
				validationStrategy = ValidationFactory.getNumberValidator();
			}
			if (this.value.isJoint()) {
				final JointType jointType = this.value.getJoint();
				final double min = this.panel.jointPositionRangeProvider.getMinimumCombinedPosition(jointType);
				final double max = this.panel.jointPositionRangeProvider.getMaximumCombinedPosition(jointType);
				validationStrategy = ValidationFactory.getJointValueValidator(min, max,
						PrimitiveUtils.parseDouble(this.field.getText(), 0d), this.operation);
			}
			return validationStrategy;
		}
	}
}
