/*
 * Builds and drives a fixed 800x600 Swing screen for moving a six-joint robot manually. It holds a
 * 3D robot view, six joint rows (indicator, arrow labels, value field, units, revolutions), tool
 * position and rotation fields in a selectable geometric feature, translate and rotate tool
 * panels, a teach button and a home button. enter reads the object it is given, hands it to the
 * first MoveTabPointStrategy that accepts it or falls back to built-in handling, picks the toolbar
 * confirmation buttons, and registers the panel for robot state events. While registered,
 * updateRobotState refreshes the view and readouts from each RobotState; exit stops any move in
 * progress and unregisters. The updating flag, shared by enter and the feature combo box listener,
 * stops selection events raised during enter from changing the joggable feature.
 */
package com.ur.polyscope.move;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.JointType;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.move.automove.AutoMoveTab;
import com.ur.polyscope.move.internal.TeachButtonMouseListener;
import com.ur.polyscope.move.poseeditor.PoseRequester;
import com.ur.polyscope.move.poseeditor.RotationVectorRadRepresentation;
import com.ur.polyscope.move.resources.LabelImageResource;
import com.ur.polyscope.move.viewfacade.MoveRobotInstallationLookupService;
import com.ur.polyscope.viewfacade.configuration.JointConfigurationSettings;
import com.ur.polyscope.viewfacade.monitor.FreeDriveRobotRequirement;
import com.ur.polyscope.viewfacade.monitor.RunningRobotRequirement;
import com.ur.polyscope.viewfacade.monitor.veto.RobotDeviceVetoable;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.joint.JointPositionIndicator;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.swing.FlipManager;
import com.ur.swing.LabelUtils;
import com.ur.swing.RotatedIcon;
import com.ur.swing.SwitchSupport;
import com.ur.swing.TextIcon;
import com.ur.swing.ToolbarSite;
import com.ur.swing.ViewContext;
import com.ur.swing.dialog.DialogMessage;
import com.ur.swing.dialog.MessageDialogCreator;
import com.ur.swing.dialog.MessageDialogType;
import com.ur.swing.dialog.OkDialogListener;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.units.Units;
import com.ur.util.event.EventManager;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.Log;
import com.ur.util.logging.LogTime;
import com.ur.view.constants.dev.SafetyMode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Set;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Receives robot state events through RobotStateListener only between enter, which registers it,
 * and exit, which unregisters it. The strategy set, robot model, pose requester, device service
 * and push/stack-size handling all come from MoveTabPanel accessors.
 */
public class G3MoveTabPanel extends MoveTabPanel implements RobotStateListener {

    /**
     * 3D robot view, created in the constructor before initComponents because initComponents sets
     * its border and size and adds it to the panel. It is fed the latest state once in enter and
     * then every RobotState in updateRobotState.
     */
    private final MoveTabRobotView        robotView;
    private final RunningRobotRequirement runningRobotRequirement;
    /**
     * Localised texts, read by the ConfirmationPanel, initComponents, nameComponents, the click
     * dialogs and the rotation formatting in updateRobotState.
     */
    private final TextResource textResource;
    private final FreeDriveRobotRequirement freeDriveRobotRequirement;

    /**
     * Tool pose expressed in the coordinates of the current joggable feature. It is recomputed on
     * every second updateRobotState call while a feature is selected, and starts as a default
     * Pose6d until then.
     */
    private Pose6d             currentFeaturePose = new Pose6d();
    /**
     * Formats rotation components with at least one integer digit and exactly four decimals, for
     * example 1.5707963 is shown as 1.5708 and -0.5 as -0.5000.
     */
    private final DecimalFormat radFormat         = new DecimalFormat("##0.0000");
    /**
     * True only while enter runs. GeomFeatureSelectionListener returns at once while it is set, so
     * combo box events raised while enter refreshes the feature list do not replace the joggable
     * feature or start a transition.
     */
    private boolean updating                 = false;
    /**
     * Flipped at the start of every updateRobotState call, so joint text and tool pose fields are
     * rewritten on every second state. The first call after construction sets it to true. Neither
     * enter nor exit resets it, so the alternation carries over between visits.
     */
    private boolean performUpdateOfTextField = false;

    /**
     * Supplies the TCP settings whose active TCP enter displays and names in the tool panel
     * border.
     */
    private final MoveRobotInstallationLookupService installationLookup;

    private final HelpIdAssigner     helpIdAssigner;
    private final MessageDialogCreator messageDialogCreator;

    /**
     * Receives the six joint indicators, joint value fields, tool pose fields and revolution
     * labels in joint order from the constructor, and paints limits, positions and joint text for
     * enter and updateRobotState.
     */
    private final JointPaintStrategy            paintJointsStrategy;
    private final FeaturesLookup                      featuresLookup;
    /**
     * Confirmation buttons placed in the toolbar. Which of OK and Cancel are visible is set only
     * by clearButtons, showOkPanel and showOkCancelPanel.
     */
    private final ConfirmationPanel             okCancelPanel;

    private final ToolbarSite toolbar;
    /**
     * Final and true, so the toolbar branch in clearButtons, showOkPanel and showOkCancelPanel
     * always runs.
     */
    private final boolean             useToolbar = true;

    /**
     * Stores the injected services, builds every component, and only then collects the components
     * into the arrays for JointPaintStrategy and binds the arrow labels. This order matters
     * because the component fields stay null until initComponents has run.
     */
    @Inject
    public G3MoveTabPanel(Set<MoveTabPointStrategy> strategySet, ToolbarSite toolbar,
                          FeaturesLookup featuresLookup, JointPositionRangeProvider jointPositionRangeProvider,
                          ElementsVisualizer.ElementsVisualizerAggregator elementsVisualizerAggregator, JointConfigurationSettings settings, MoveRobotInstallationLookupService installationLookup,
                          RobotDeviceVetoable robotDeviceService, MoveTabRobotModel robotModel,EventManager eventManager,
                          RunningRobotRequirement runningRobotRequirement, FreeDriveRobotRequirement freeDriveRobotRequirement, PoseRequester poseRequester, RobotCanvas3DFactory robotCanvas3DFactory, HelpIdAssigner helpIdAssigner, ViewContext viewContext, final MessageDialogCreator messageDialogCreator)
    {
        super(strategySet, robotDeviceService, robotModel,  eventManager, poseRequester);
        this.toolbar = toolbar;
        this.featuresLookup = featuresLookup;
        this.installationLookup = installationLookup;

        this.helpIdAssigner = helpIdAssigner;
        this.messageDialogCreator = messageDialogCreator;

        // Must exist before initComponents, which gives it a titled border and a size and adds it
        // at x 260, y 0.
        robotView = new MoveTabRobotView(elementsVisualizerAggregator, getRobotModel(), robotCanvas3DFactory, true);
        this.runningRobotRequirement = runningRobotRequirement;
        this.freeDriveRobotRequirement = freeDriveRobotRequirement;
        // Fetched before the ConfirmationPanel and initComponents are created, since both read
        // texts from it.
        textResource = viewContext.getTextResource(TextResource.class);
        okCancelPanel = new ConfirmationPanel(textResource, this);

        // Creates and lays out every Swing field. All later steps in the constructor rely on these
        // fields being non-null.
        initComponents();

        // Runs after initComponents, so the names and the move joints text it sets overwrite the
        // values initComponents gave the teach button, home button and moveJointsLabel.
        nameComponents();

        // Help ids go onto panels that initComponents created, including robotView.
        initHelpIds();



        // Index i of every array belongs to the same joint: index 0 is the BASE row (joint1),
        // index 5 the WRIST3 row (joint6). JointPaintStrategy receives all arrays in this shared
        // order.
        JointPositionIndicator[] jointProgress = new JointPositionIndicator[]{joint1Progress, joint2Progress, joint3Progress, joint4Progress, joint5Progress, joint6Progress};
        // The second array holds the tool pose fields in X, Y, Z, RX, RY, RZ order, the same
        // fields updateRobotState writes when a feature is selected.
        JTextField[] jointText = new JTextField[]{joint1Text, joint2Text, joint3Text, joint4Text, joint5Text, joint6Text},
        positionText = new JTextField[]{toolXtext, toolYtext, toolZtext, toolRXtext, toolRYtext, toolRZtext};
        // Revolution labels follow the same joint order as the indicator and text arrays.
        JLabel[] revolutionLabels = new JLabel[] { revolutions1, revolutions2, revolutions3, revolutions4, revolutions5, revolutions6 };
        paintJointsStrategy = new JointPaintStrategy(jointPositionRangeProvider, jointProgress, jointText, positionText, revolutionLabels);
        // The joint configuration settings are handed to the paint strategy right after it is
        // created, before enter first paints joint limits.
        paintJointsStrategy.setConfigurationSettings(settings);

        // Each arrow label gets a normal icon, a selected icon and a RotateWhilePressed on the
        // robot model with a zero-based joint index and a direction. Left arrows use -1, right
        // arrows use 1.
        LabelUtils.bindIconButton(joint1LeftArrow, LabelImageResource.leftArrow3(), LabelImageResource.leftArrow3Selected(),
        	new RotateWhilePressed(getRobotModel(), 0, - 1));
        LabelUtils.bindIconButton(joint2LeftArrow, LabelImageResource.leftArrow3(), LabelImageResource.leftArrow3Selected(),
        	new RotateWhilePressed(getRobotModel(), 1, - 1));
        // For example, the third joint's left arrow uses index 2 with direction -1, and its right
        // arrow below uses index 2 with direction 1.
        LabelUtils.bindIconButton(joint3LeftArrow, LabelImageResource.leftArrow3(), LabelImageResource.leftArrow3Selected(),
        	new RotateWhilePressed(getRobotModel(), 2, - 1));
        LabelUtils.bindIconButton(joint4LeftArrow, LabelImageResource.leftArrow3(), LabelImageResource.leftArrow3Selected(),
        	new RotateWhilePressed(getRobotModel(), 3, - 1));
        LabelUtils.bindIconButton(joint5LeftArrow, LabelImageResource.leftArrow3(), LabelImageResource.leftArrow3Selected(),
        	new RotateWhilePressed(getRobotModel(), 4, - 1));
        LabelUtils.bindIconButton(joint6LeftArrow, LabelImageResource.leftArrow3(), LabelImageResource.leftArrow3Selected(),
        	new RotateWhilePressed(getRobotModel(), 5, - 1));
        LabelUtils.bindIconButton(joint1RightArrow, LabelImageResource.rightArrow3(), LabelImageResource.rightArrow3Selected(),
        	new RotateWhilePressed(getRobotModel(), 0, 1));
        LabelUtils.bindIconButton(joint2RightArrow, LabelImageResource.rightArrow3(), LabelImageResource.rightArrow3Selected(),
        	new RotateWhilePressed(getRobotModel(), 1, 1));
        LabelUtils.bindIconButton(joint3RightArrow, LabelImageResource.rightArrow3(), LabelImageResource.rightArrow3Selected(),
        	new RotateWhilePressed(getRobotModel(), 2, 1));
        LabelUtils.bindIconButton(joint4RightArrow, LabelImageResource.rightArrow3(), LabelImageResource.rightArrow3Selected(),
        	new RotateWhilePressed(getRobotModel(), 3, 1));
        LabelUtils.bindIconButton(joint5RightArrow, LabelImageResource.rightArrow3(), LabelImageResource.rightArrow3Selected(),
        	new RotateWhilePressed(getRobotModel(), 4, 1));
        LabelUtils.bindIconButton(joint6RightArrow, LabelImageResource.rightArrow3(), LabelImageResource.rightArrow3Selected(),
        	new RotateWhilePressed(getRobotModel(), 5, 1));

    }

    /**
     * Prepares the screen for the argument o, which may be null, a MoveTab.Callback, a
     * RequestManualMove wrapper or any object a strategy accepts. Every branch ends with the panel
     * registered for state events and updating back to false.
     */
    @Override
    public void enter(Object o) {
    	// Shadow joint vector, supplied by the matching strategy. It stays null when none matches,
    	// and that null is later passed to setShadow unless a pose editor callback is active.
    	JointPositionVector shadowJPV = null;
    	// A callback enables the home button and all text fields, and cancels any pending pose
    	// request.
    	if (o instanceof MoveTab.Callback) {
    		homePosition.setEnabled(true);
    		paintJointsStrategy.setEnabledOnAllTextFields(true);
    		getPoseRequester().cancelPoseRequest();
    	} else if ((o instanceof RequestManualMove) || hasAutoMoveTabOnCardPanelStack()) {
    		homePosition.setEnabled(false);
    		// The wrapper is unwrapped here, so the program stop check, the strategies and the
    		// fallback branches below all see the contained value instead of the
    		// RequestManualMove.
    		if (o instanceof RequestManualMove)
    			o = ((RequestManualMove) o).getValueContained();
    		paintJointsStrategy.setEnabledOnAllTextFields(false);
    		getPoseRequester().cancelPoseRequest();
    	} else {
    		homePosition.setEnabled(true);
    		paintJointsStrategy.setEnabledOnAllTextFields(true);
    	}

        // Raised before the feature combo box is refreshed further down and lowered only on the
        // last line of enter.
        updating = true;
        makeSureRealRobotIsActivated();
        // Joint limits are painted once from the latest state, passing true as the second
        // argument, whereas updateRobotState passes false.
        paintJointsStrategy.paintJointLimits(RobotState.getLatestRobotState().reducedModeActive, true);
        // Draws the view from the latest state at once, because state events reach this panel only
        // after the registration near the end of enter.
        robotView.updateRobotState(RobotState.getLatestRobotState());

        // Starts from the installation's active TCP. The branch for a null argument with a
        // non-empty stack replaces it with null further down.
        getRobotModel().setDisplayedTCP(installationLookup.getTCPSettings().getActiveTCP());

        // Only a non-null argument, after unwrapping, stops a running program before moving.
        if (o != null)
            getRobotModel().stopProgramBeforeMove();

        // Only the first strategy, in the Set's iteration order, whose useStrategy accepts o
        // handles it. It supplies the shadow joints, receives the paint strategy and this panel in
        // onEnter, and o is pushed onto the stack.
        boolean foundStrategy = false;
        for (MoveTabPointStrategy each : getStrategySet()) {
        	if (!each.useStrategy(o))
        		continue;

        	foundStrategy = true;
        	shadowJPV = each.getShadowJPV(o);
        	each.onEnter(o, paintJointsStrategy, this);
        	push(o);
        	break;
        }

        // Fallback when no strategy matched; target positions are hidden in all four cases. A
        // callback is pushed and gets OK and Cancel. An unsupported non-null object is logged, a
        // null is pushed and only OK is shown. A null argument shows OK and Cancel with no
        // displayed TCP when the stack has entries, and no buttons at all when it is empty.
        if (!foundStrategy) {
            if (o instanceof MoveTab.Callback)
            {
                paintJointsStrategy.hideTargetPositions();
                push(o);
                showOkCancelPanel();
            } else if (o != null) {
                // The new Exception only carries the current stack trace into the log; nothing is
                // thrown, and entry continues with a null pushed.
                Log.error("Class of argument not supported: " + o.getClass() + " :  Strategies " + Arrays.toString(getStrategySet().toArray()), new Exception());
                paintJointsStrategy.hideTargetPositions();
                push(null);
                showOkPanel();
            } else {
                if (getStackSize() > 0) {
                    paintJointsStrategy.hideTargetPositions();
                    showOkCancelPanel();
                    // With no displayed TCP, the border title update below is skipped, so the tool
                    // panel keeps whatever title it had before.
                    getRobotModel().setDisplayedTCP(null);
                } else {
                    // Empty stack and no argument: nothing is pushed and clearButtons removes all
                    // toolbar panels.
                    paintJointsStrategy.hideTargetPositions();
                    clearButtons();
                }
            }
        }

        // Update TCP name
        if (getRobotModel().getDisplayedTCP() != null)
            ((TitledBorder)toolPositionPanel.getBorder()).setTitle(getRobotModel().getDisplayedTCP().getName());


        // A pose editor callback shows the requested feature without a transition and leaves the
        // shadow alone. Otherwise the shadow is set to the strategy's joint vector, or to null
        // when no strategy matched.
        if (isPoseEditorCallback())
        	setJoggableGeomFeatureWithoutTransition(getPoseRequester().getPoseRequest().getJoggableGeomFeature());
        else
        	getRobotModel().setShadow(shadowJPV);
        // Runs while updating is still true, so GeomFeatureSelectionListener ignores any selection
        // events fired during this refresh.
        geomFeaturesComboBox.updateFeatureComboboxWithCurrentInstallation();
        // Transitions are switched off on every entry. Only a user selection in the combo box
        // switches them back on.
        getRobotModel().setJoggableFeatureWithTransitionEnabled(false);
        setIconsForShowAxesFlag();
	// Called after any push above, so the depth passed on includes the entry this call may have
	// added.
	getPoseRequester().setCallStackDepth(getStackSize());

        robotView.enter();
        // From here on updateRobotState receives robot state events. exit removes this same
        // registration.
        EventNotificationService.register(this, RobotStateListener.class, this);

        // Pending pose requests are handled last, once the panel is registered and the stack depth
        // has been passed on.
        getPoseRequester().handlePoseRequests();
        
        updating = false;
    }
    
    /**
     * Reports whether an AutoMoveTab card panel is on the switch stack. It returns false when
     * there is no flip manager or the flip manager has no switch support, so enter then treats the
     * screen as not entered under an automatic move.
     */
    public boolean hasAutoMoveTabOnCardPanelStack () {
    	FlipManager flipManager = getFlipManager();
    	if (flipManager == null)
    		return false;

    	SwitchSupport switchSupport = flipManager.getSwitchSupport();
    	if (switchSupport == null)
    		return false;

    	return switchSupport.hasCardPanelInStack(AutoMoveTab.class);
    }


    /**
     * Hides both confirmation buttons and clears all tool panels from the toolbar. enter uses it
     * when neither a strategy nor a stack entry needs confirmation, and exit calls it every time.
     */
    @Override
	public void clearButtons() {
        okCancelPanel.hideButton(ConfirmationPanel.Button.CANCEL);
        okCancelPanel.hideButton(ConfirmationPanel.Button.OK);

        if (useToolbar)
            toolbar.clearToolPanels();
	}

	/**
	 * Shows only OK. The panel is handed to the toolbar again on each call.
	 */
	@Override
	public void showOkPanel() {
        okCancelPanel.hideButton(ConfirmationPanel.Button.CANCEL);
        okCancelPanel.showButton(ConfirmationPanel.Button.OK);

        if (useToolbar)
            toolbar.showComponent(okCancelPanel);
	}

	/**
	 * Shows both OK and Cancel and hands the panel to the toolbar.
	 */
	@Override
	public void showOkCancelPanel() {
        okCancelPanel.showButton(ConfirmationPanel.Button.CANCEL);
        okCancelPanel.showButton(ConfirmationPanel.Button.OK);

        if (useToolbar)
            toolbar.showComponent(okCancelPanel);
	}

	/**
     * Set the correct icons to the text descriptions (X Y Z / RX RY RZ).
     */
    private void setIconsForShowAxesFlag() {
    	// Called from enter and after the user picks a new feature, so both tool panels refresh
    	// against the current robot model.
    	translateToolPanel.update();
    	rotateToolPanel.update();

    }

    /**
     * Leaves the screen. It stops a move in progress, clears the buttons, disables feature
     * transitions, removes the simulated device veto for MoveTab, lets every strategy clean up,
     * stops state events and exits the view. It always returns null.
     */
    @Override
	public Object exit() {
        // A stop program command goes to the controller only when the model records a move
        // behaviour other than NO_MOVING. The model is then reset, so a second exit sends nothing.
        if (getRobotModel().getMoveBehavior() != MoveBehavior.NO_MOVING) {
            ControllerSocketSender.sendStopProgram();
            getRobotModel().setMoveBehavior(MoveBehavior.NO_MOVING);
        }
        clearButtons();
        getRobotModel().setJoggableFeatureWithTransitionEnabled(false);
        // Without a device service no veto is removed.
        if (getRobotDeviceService() != null)
        	getRobotDeviceService().removeSimulatedDeviceVeto(MoveTab.class);
        // Unlike enter, which uses only the first matching strategy, exit calls onExit on every
        // strategy in the set.
        for (MoveTabPointStrategy each : getStrategySet())
        	each.onExit();
        // Pairs with the register call in enter; after this, updateRobotState is no longer driven
        // by state events for this panel.
        EventNotificationService.unregister(this, RobotStateListener.class);
		robotView.exit();
		return null;
	}

	/**
	 * Sets component names from MoveTab constants on the tool X field, teach button and home
	 * button, and gives the move joints heading its localised text in bold. It runs after
	 * initComponents and overrides the names and text set there.
	 */
	private void nameComponents(){
    	toolXtext.setName(MoveTab.MOVE_TAB_TOOL_X_INPUT_FIELD);
    	teachButton.setName(MoveTab.TEACH_BUTTON);
    	homePosition.setName(MoveTab.HOME_BUTTON);


    	moveJointsLabel.setText(textResource.moveJoints());
	// deriveFont keeps the label's current font family and size and only adds the bold style.
	moveJointsLabel.setFont(moveJointsLabel.getFont().deriveFont(Font.BOLD));
	}
	
	/**
	 * Attaches help ids to five components, so it needs the panels initComponents created, as well
	 * as robotView from the constructor.
	 */
	private void initHelpIds() {
		helpIdAssigner.assignHelpId(translateToolPanel, "gui:movetab_translatetool");
    	helpIdAssigner.assignHelpId(featureMovePanel, "gui:movetab_feature");
    	helpIdAssigner.assignHelpId(rotateJointPanel, "gui:movetab_jointcontrol");
    	helpIdAssigner.assignHelpId(teachButton, "gui:movetab_freedrive");
    	helpIdAssigner.assignHelpId(robotView, "gui:movetab_3drobot");
	    	
	}

	/**
	 * Handles each robot state event. The 3D view, text field enabling, indicator positions and
	 * joint limits update every time. Joint text and the feature-relative tool fields update only
	 * on every second call. Counting calls from 1 after construction, calls 1, 3 and 5 rewrite the
	 * text while calls 2 and 4 skip it.
	 */
	@Override
    public void updateRobotState(RobotState rs) {
        performUpdateOfTextField = ! performUpdateOfTextField;

        // Each of the three sections is timed separately under its own label.
        LogTime.startLog("MoveTab.updateRobotState(): canvas");
        JointPositionVector jpv = rs.jointPosition;
        robotView.updateRobotState(rs);
        LogTime.stopLog("MoveTab.updateRobotState(): canvas", 30);


        LogTime.startLog("MoveTab.updateRobotState(): paint");
        // Runs on every state, so it replaces the enabled state enter chose: fields are enabled
        // unless the master safety state is RECOVERY.
        paintJointsStrategy.setEnabledOnAllTextFields(rs.masterSafetyState != SafetyMode.RECOVERY);
        // Indicator positions follow every state, unlike the joint text, which follows only every
        // second one.
        paintJointsStrategy.setPositionsValues(jpv);
        paintJointsStrategy.paintJointLimits(rs.reducedModeActive, false);
        // The joint text uses the same joint vector and reduced-mode flag as the limits painted
        // just above.
        if (performUpdateOfTextField)
            paintJointsStrategy.paintJointText(jpv, rs.reducedModeActive);
        LogTime.stopLog("MoveTab.updateRobotState(): paint", 15);



        LogTime.startLog("MoveTab.updateRobotState(): rest");
        // Tool fields are written only while a joggable feature is selected and on a text update
        // call. With no feature they keep their last text.
        if ((getRobotModel().getJoggableGeomFeature() != null) && performUpdateOfTextField) {
            // Copies the tool pose from the state, then transforms it into the selected feature's
            // coordinates.
            Pose6d toolPoseInBaseCoordinates = new Pose6d(rs.tool);
            currentFeaturePose = getRobotModel().getJoggableGeomFeature().calculateToolPoseInFeatureCoordinates(toolPoseInBaseCoordinates);

            // X, Y and Z are passed through Units.convert_from_m_movetab before being shown.
            TextFieldUtils.setText(toolXtext, Units.convert_from_m_movetab(currentFeaturePose.getX()));
            TextFieldUtils.setText(toolYtext, Units.convert_from_m_movetab(currentFeaturePose.getY()));
            TextFieldUtils.setText(toolZtext, Units.convert_from_m_movetab(currentFeaturePose.getZ()));
            // The rotation is first converted into its presentable form, then each component is
            // shown with radFormat to four decimals.
            Vector3d rotation = RotationVectorRadRepresentation.getPresentableRotation(currentFeaturePose.getRot(), textResource);
            TextFieldUtils.setText(toolRXtext, radFormat.format(rotation.getX()));
            TextFieldUtils.setText(toolRYtext, radFormat.format(rotation.getY()));
            TextFieldUtils.setText(toolRZtext, radFormat.format(rotation.getZ()));

        }
        LogTime.stopLog("MoveTab.updateRobotState(): rest", 5);
    }

    /**
     * Has no effect on this panel. Button visibility here is set only by clearButtons, showOkPanel
     * and showOkCancelPanel.
     */
    @Override
	public void setOKCancelEnabled(boolean okEnabled, boolean cancelEnabled) {}

	/**
	 * Creates every component and places it with absolute coordinates on the 800x600 panel. The
	 * tool panels sit on the left at (0, 0), 260 by 499. The robot view is at x 260. The feature
	 * combo box and tool pose panel are on the right at x 644. The joint rows with the teach
	 * button are at (262, 277), with the move joints heading and home button just above them.
	 */
	@SuppressWarnings("unchecked")
    private void initComponents() {
		jPanel6 = new JPanel();
		rotateJointPanel = new JPanel();
		jLabel1 = new JLabel();
		joint1LeftArrow = new JLabel();
		// Indicators are created for BASE, SHOULDER, ELBOW, WRIST1, WRIST2 and WRIST3 in that
		// order, matching the joint1 to joint6 fields.
		joint1Progress = new JointPositionIndicator(JointType.BASE);
		joint1RightArrow = new JLabel();
		jLabel13 = new JLabel();
		jLabel2 = new JLabel();
		joint2LeftArrow = new JLabel();
		joint2Progress = new JointPositionIndicator(JointType.SHOULDER);
		joint2RightArrow = new JLabel();
		joint2Text = new JTextField();
		jLabel14 = new JLabel();
		jLabel3 = new JLabel();
		joint3LeftArrow = new JLabel();
		joint3Progress = new JointPositionIndicator(JointType.ELBOW);
		joint3RightArrow = new JLabel();
		joint3Text = new JTextField();
		jLabel15 = new JLabel();
		jLabel4 = new JLabel();
		joint4LeftArrow = new JLabel();
		joint4Progress = new JointPositionIndicator(JointType.WRIST1);
		joint4RightArrow = new JLabel();
		joint4Text = new JTextField();
		jLabel16 = new JLabel();
		jLabel5 = new JLabel();
		joint5LeftArrow = new JLabel();
		joint5Progress = new JointPositionIndicator(JointType.WRIST2);
		joint5RightArrow = new JLabel();
		joint5Text = new JTextField();
		jLabel17 = new JLabel();
		jLabel6 = new JLabel();
		joint6LeftArrow = new JLabel();
		joint6Progress = new JointPositionIndicator(JointType.WRIST3);
		joint6RightArrow = new JLabel();
		joint6Text = new JTextField();
		jLabel18 = new JLabel();
		joint1Text = new JTextField();
		revolutions1 = new JLabel();
		revolutions2 = new JLabel();
		revolutions3 = new JLabel();
		revolutions4 = new JLabel();
		revolutions5 = new JLabel();
		revolutions6 = new JLabel();
		jPanel11 = new JPanel();
		teachButton = new JButton();

		// The teach button shows its localised HTML text as an icon rotated to read upward,
		// instead of plain button text.
		final TextIcon ti = new TextIcon( teachButton, textResource.backdriveVerticalHtml() );
		final RotatedIcon ri = new RotatedIcon( ti, RotatedIcon.Rotate.UP );
		teachButton.setIcon(ri);

		featureMovePanel = new JPanel();
		// The combo box is tied to the robot model and the features lookup. Its selection handling
		// is added further down as GeomFeatureSelectionListener.
		geomFeaturesComboBox = new GeomFeatureComboBox(getRobotModel(), featuresLookup);
		toolPositionPanel = new JPanel();
		jLabel7 = new JLabel();
		toolXtext = new JTextField();
		jLabel8 = new JLabel();
		toolYtext = new JTextField();
		jLabel9 = new JLabel();
		toolZtext = new JTextField();
		jLabel11 = new JLabel();
		jLabel12 = new JLabel();
		jLabel19 = new JLabel();
		toolRYtext = new JTextField();
		jLabel21 = new JLabel();
		toolRZtext = new JTextField();
		jLabel23 = new JLabel();
		toolRXtext = new JTextField();
		jLabel24 = new JLabel();

		toolPanel = new JPanel();
		translateToolPanel = new TranslateToolPanel(textResource, getRobotModel());
		rotateToolPanel = new RotateToolPanel(textResource, getRobotModel());



        // The three rotation unit labels are local variables because no other method refers to
        // them.
        JLabel rxUnits ;
        JLabel ryUnits;
        JLabel rzUnits;
        moveJointsLabel = new JLabel();
        homePosition = new JButton();



        // The panel uses AbsoluteLayout, so each add call below carries explicit x, y, width and
        // height.
        setMinimumSize(new Dimension(800, 600));
        setName("thepanel"); // NOI18N
        setPreferredSize(new Dimension(800, 600));
        setLayout(new AbsoluteLayout());

        robotView.setBorder(BorderFactory.createTitledBorder(textResource.robotView()));
        robotView.setMinimumSize(new Dimension(368, 43));
        robotView.setPreferredSize(new Dimension(368, 43));

        // AbsoluteConstraints take x, y, width and height: the view sits at x 260, y 0 and is 384
        // by 250.
        add(robotView, new AbsoluteConstraints(260, 0, 384, 250));

        jPanel6.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jPanel6.setMinimumSize(new Dimension(239, 216));
        jPanel6.setOpaque(false);
        jPanel6.setPreferredSize(new Dimension(685, 216));
        jPanel6.setLayout(new BorderLayout());

        // Grid columns of each joint row: 0 name, 1 left arrow, 2 indicator, 3 right arrow, 4
        // value field, 5 degree unit, 6 revolutions. Rows 1 to 6 hold joints 1 to 6.
        rotateJointPanel.setFocusable(false);
        rotateJointPanel.setMinimumSize(new Dimension(170, 14));
        rotateJointPanel.setOpaque(false);
        rotateJointPanel.setPreferredSize(new Dimension(450, 194));
        rotateJointPanel.setLayout(new GridBagLayout());

        // Joint names come from the text keys Joint_0_name to Joint_5_name, one per row.
        jLabel1.setText(textResource.get("Joint_0_name")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        rotateJointPanel.add(jLabel1, gridBagConstraints);

        joint1LeftArrow.setIcon(LabelImageResource.leftArrow3()); // NOI18N
        joint1LeftArrow.setName(MoveTab.BASE_LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(joint1LeftArrow, gridBagConstraints);

        joint1Progress.setMaximumSize(new Dimension(32767, 15));
        joint1Progress.setMinimumSize(new Dimension(170, 15));
        joint1Progress.setPreferredSize(new Dimension(148, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint1Progress, gridBagConstraints);

        joint1RightArrow.setIcon(LabelImageResource.rightArrow3()); // NOI18N
        joint1RightArrow.setName("baseRight"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint1RightArrow, gridBagConstraints);

        jLabel13.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel13.setText(Units.getText().unitDegrees());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(jLabel13, gridBagConstraints);

        jLabel2.setText(textResource.get("Joint_1_name")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        rotateJointPanel.add(jLabel2, gridBagConstraints);

        joint2LeftArrow.setIcon(LabelImageResource.leftArrow3()); // NOI18N
        joint2LeftArrow.setName("shoulderLeft"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(joint2LeftArrow, gridBagConstraints);

        joint2Progress.setValue(500);
        joint2Progress.setMaximumSize(new Dimension(32767, 15));
        joint2Progress.setMinimumSize(new Dimension(170, 15));
        joint2Progress.setPreferredSize(new Dimension(148, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint2Progress, gridBagConstraints);

        joint2RightArrow.setIcon(LabelImageResource.rightArrow3()); // NOI18N
        joint2RightArrow.setName("shoulderRight"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint2RightArrow, gridBagConstraints);

        // Value fields are not focusable, so they cannot be typed into. Clicks go to a
        // PoseTextFieldMouseListener that gets the pose requester, the field and the robot model.
        // The same pattern is repeated for every joint and tool field.
        joint2Text.setColumns(5);
        joint2Text.setHorizontalAlignment(SwingConstants.TRAILING);
        joint2Text.setText("13.000"); // NOI18N
        joint2Text.setFocusable(false);
        joint2Text.setMinimumSize(new Dimension(75, 19));
        joint2Text.setPreferredSize(new Dimension(75, 19));
        joint2Text.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), joint2Text, getRobotModel()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(joint2Text, gridBagConstraints);

        jLabel14.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel14.setText(Units.getText().unitDegrees());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(jLabel14, gridBagConstraints);

        jLabel3.setText(textResource.get("Joint_2_name")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        rotateJointPanel.add(jLabel3, gridBagConstraints);

        joint3LeftArrow.setIcon(LabelImageResource.leftArrow3()); // NOI18N
        joint3LeftArrow.setName("elbowLeft"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(joint3LeftArrow, gridBagConstraints);

        joint3Progress.setValue(500);
        joint3Progress.setMaximumSize(new Dimension(32767, 15));
        joint3Progress.setMinimumSize(new Dimension(170, 15));
        joint3Progress.setPreferredSize(new Dimension(148, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint3Progress, gridBagConstraints);

        joint3RightArrow.setIcon(LabelImageResource.rightArrow3()); // NOI18N
        joint3RightArrow.setName("elbowRight"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint3RightArrow, gridBagConstraints);

        joint3Text.setColumns(5);
        joint3Text.setHorizontalAlignment(SwingConstants.TRAILING);
        joint3Text.setText("-000.000"); // NOI18N
        joint3Text.setFocusable(false);
        joint3Text.setMinimumSize(new Dimension(75, 19));
        joint3Text.setPreferredSize(new Dimension(75, 19));
        joint3Text.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), joint3Text, getRobotModel()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(joint3Text, gridBagConstraints);

        jLabel15.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel15.setText(Units.getText().unitDegrees());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(jLabel15, gridBagConstraints);

        jLabel4.setText(textResource.get("Joint_3_name")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        rotateJointPanel.add(jLabel4, gridBagConstraints);

        joint4LeftArrow.setIcon(LabelImageResource.leftArrow3()); // NOI18N
        joint4LeftArrow.setName("wrist1Left"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(joint4LeftArrow, gridBagConstraints);

        joint4Progress.setValue(500);
        joint4Progress.setMaximumSize(new Dimension(32767, 15));
        joint4Progress.setMinimumSize(new Dimension(170, 15));
        joint4Progress.setPreferredSize(new Dimension(148, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint4Progress, gridBagConstraints);

        joint4RightArrow.setIcon(LabelImageResource.rightArrow3()); // NOI18N
        joint4RightArrow.setName("wrist1Right"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint4RightArrow, gridBagConstraints);

        joint4Text.setColumns(5);
        joint4Text.setHorizontalAlignment(SwingConstants.TRAILING);
        joint4Text.setText("-000.000"); // NOI18N
        joint4Text.setFocusable(false);
        joint4Text.setMinimumSize(new Dimension(75, 19));
        joint4Text.setPreferredSize(new Dimension(75, 19));
        joint4Text.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), joint4Text, getRobotModel()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(joint4Text, gridBagConstraints);

        jLabel16.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel16.setText(Units.getText().unitDegrees());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(jLabel16, gridBagConstraints);

        jLabel5.setText(textResource.get("Joint_4_name")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        rotateJointPanel.add(jLabel5, gridBagConstraints);

        joint5LeftArrow.setIcon(LabelImageResource.leftArrow3()); // NOI18N
        joint5LeftArrow.setName("wrist2Left"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(joint5LeftArrow, gridBagConstraints);

        joint5Progress.setValue(500);
        joint5Progress.setMaximumSize(new Dimension(32767, 15));
        joint5Progress.setMinimumSize(new Dimension(170, 15));
        joint5Progress.setPreferredSize(new Dimension(148, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint5Progress, gridBagConstraints);

        joint5RightArrow.setIcon(LabelImageResource.rightArrow3()); // NOI18N
        joint5RightArrow.setName("wrist2Right"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint5RightArrow, gridBagConstraints);

        joint5Text.setColumns(5);
        joint5Text.setHorizontalAlignment(SwingConstants.TRAILING);
        joint5Text.setText("-000.000"); // NOI18N
        joint5Text.setFocusable(false);
        joint5Text.setMinimumSize(new Dimension(75, 19));
        joint5Text.setPreferredSize(new Dimension(75, 19));
        joint5Text.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), joint5Text, getRobotModel()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(joint5Text, gridBagConstraints);

        jLabel17.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel17.setText(Units.getText().unitDegrees());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(jLabel17, gridBagConstraints);

        jLabel6.setText(textResource.get("Joint_5_name")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        rotateJointPanel.add(jLabel6, gridBagConstraints);

        joint6LeftArrow.setIcon(LabelImageResource.leftArrow3()); // NOI18N
        joint6LeftArrow.setName("wrist3Left"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        rotateJointPanel.add(joint6LeftArrow, gridBagConstraints);

        joint6Progress.setValue(500);
        joint6Progress.setMaximumSize(new Dimension(32767, 15));
        joint6Progress.setMinimumSize(new Dimension(170, 15));
        joint6Progress.setPreferredSize(new Dimension(148, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint6Progress, gridBagConstraints);

        joint6RightArrow.setIcon(LabelImageResource.rightArrow3()); // NOI18N
        joint6RightArrow.setName("wrist3Right"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint6RightArrow, gridBagConstraints);

        joint6Text.setColumns(5);
        joint6Text.setHorizontalAlignment(SwingConstants.TRAILING);
        joint6Text.setText("-000.000"); // NOI18N
        joint6Text.setFocusable(false);
        joint6Text.setMinimumSize(new Dimension(75, 19));
        joint6Text.setPreferredSize(new Dimension(75, 19));
        joint6Text.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), joint6Text, getRobotModel()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        rotateJointPanel.add(joint6Text, gridBagConstraints);

        jLabel18.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel18.setText(Units.getText().unitDegrees());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(jLabel18, gridBagConstraints);

        joint1Text.setColumns(5);
        joint1Text.setHorizontalAlignment(SwingConstants.TRAILING);
        // joint1Text is configured after the other five fields but still lands in row 1, column 4,
        // next to the base indicator.
        joint1Text.setText("-187.000"); // NOI18N
        joint1Text.setFocusable(false);
        joint1Text.setMinimumSize(new Dimension(75, 19));
        joint1Text.setPreferredSize(new Dimension(75, 19));
        joint1Text.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), joint1Text, getRobotModel()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(1, 5, 0, 0);
        rotateJointPanel.add(joint1Text, gridBagConstraints);

        revolutions1.setText("Rev.: 0"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        rotateJointPanel.add(revolutions1, gridBagConstraints);

        revolutions2.setText("Rev.: 0"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        rotateJointPanel.add(revolutions2, gridBagConstraints);

        revolutions3.setText("Rev.: 0"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 3;
        rotateJointPanel.add(revolutions3, gridBagConstraints);

        revolutions4.setText("Rev.: 0"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 4;
        rotateJointPanel.add(revolutions4, gridBagConstraints);

        revolutions5.setText("Rev.: 0"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 5;
        rotateJointPanel.add(revolutions5, gridBagConstraints);

        // The sixth revolutions label uses a smaller font and sits in row 7 under the indicator
        // column, unlike labels 1 to 5, which are in column 6 of their own rows.
        revolutions6.setFont(new Font("Dialog", 1, 10)); // NOI18N
        revolutions6.setText("Rev.: 0"); // NOI18N
        revolutions6.setVerticalAlignment(SwingConstants.BOTTOM);
        revolutions6.setMaximumSize(new Dimension(49, 10));
        revolutions6.setMinimumSize(new Dimension(49, 10));
        revolutions6.setVerticalTextPosition(SwingConstants.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        rotateJointPanel.add(revolutions6, gridBagConstraints);

        // The joint grid fills the centre of jPanel6 and the teach button fills its west side.
        jPanel6.add(rotateJointPanel, BorderLayout.CENTER);

        jPanel11.setLayout(new BorderLayout());

		teachButton.setFocusPainted(false);
        teachButton.setName("teachButton"); // NOI18N


        // The teach button's behaviour comes from TeachButtonMouseListener, built with the free
        // drive requirement and attached through addListenerTo, not through an action listener.
        final TeachButtonMouseListener teachButtonMouseListener = new TeachButtonMouseListener(freeDriveRobotRequirement, teachButton);
        teachButtonMouseListener.addListenerTo(teachButton);
        jPanel11.add(teachButton, BorderLayout.CENTER);

        jPanel6.add(jPanel11, BorderLayout.WEST);


        // Joint area at (262, 277), 530 by 220, just below the move joints heading at y 250.
        add(jPanel6, new AbsoluteConstraints(262, 277, 530, 220));

        featureMovePanel.setBorder(BorderFactory.createTitledBorder(textResource.FeatureShortName()));
        featureMovePanel.setLayout(new GridBagLayout());

        geomFeaturesComboBox.setMinimumSize(new Dimension(134, 24));
        geomFeaturesComboBox.setPreferredSize(new Dimension(134, 24));
        // Every action event from the combo box goes through this listener, which ignores events
        // while updating is true.
        geomFeaturesComboBox.addActionListener(new GeomFeatureSelectionListener());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        featureMovePanel.add(geomFeaturesComboBox, gridBagConstraints);

        // Feature selector in the top right corner, 150 by 60, directly above the tool pose panel.
        add(featureMovePanel, new AbsoluteConstraints(644, 0, 150, 60));

        // Placeholder title. enter replaces it with the displayed TCP name through a TitledBorder
        // cast, which holds because this border is created as a titled border.
        toolPositionPanel.setBorder(BorderFactory.createTitledBorder("<TCP>")); // NOI18N
        toolPositionPanel.setMinimumSize(new Dimension(114, 164));
        toolPositionPanel.setPreferredSize(new Dimension(114, 169));
        toolPositionPanel.setLayout(new GridBagLayout());

        // Clicking the X, Y or Z label opens a dialog about the tool orientation. X shows the
        // rotation vector, Y shows Euler angles in radians, Z shows the same angles in degrees.
        jLabel7.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel7.setText("X"); // NOI18N
        jLabel7.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel7MouseClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 2);
        toolPositionPanel.add(jLabel7, gridBagConstraints);

        // Tool fields keep this sample text until updateRobotState writes feature-relative values,
        // which requires a joggable feature.
        toolXtext.setColumns(6);
        toolXtext.setHorizontalAlignment(SwingConstants.TRAILING);
        toolXtext.setText("-17.00");
        toolXtext.setFocusable(false);
        toolXtext.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), toolXtext, getRobotModel()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 5, 2, 0);
        toolPositionPanel.add(toolXtext, gridBagConstraints);

        jLabel8.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel8.setText("Y"); // NOI18N
        jLabel8.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel8MouseClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 2);
        toolPositionPanel.add(jLabel8, gridBagConstraints);

        toolYtext.setColumns(6);
        toolYtext.setHorizontalAlignment(SwingConstants.TRAILING);
        toolYtext.setText("-0000.00");
        toolYtext.setFocusable(false);
        toolYtext.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), toolYtext, getRobotModel()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 5, 2, 0);
        toolPositionPanel.add(toolYtext, gridBagConstraints);

        jLabel9.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel9.setText("Z"); // NOI18N
        jLabel9.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel9MouseClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 2);
        toolPositionPanel.add(jLabel9, gridBagConstraints);

        toolZtext.setColumns(6);
        toolZtext.setHorizontalAlignment(SwingConstants.TRAILING);
        toolZtext.setText("-0000.00");
        toolZtext.setFocusable(false);
        toolZtext.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), toolZtext, getRobotModel()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 5, 2, 0);
        toolPositionPanel.add(toolZtext, gridBagConstraints);

        // Rows 0 to 2 (X, Y, Z) get millimetre units in column 2; the label for row 0 is jLabel24,
        // added further down.
        jLabel11.setText(Units.getText("UNIT_mm"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        toolPositionPanel.add(jLabel11, gridBagConstraints);

        jLabel12.setText(Units.getText("UNIT_mm"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        toolPositionPanel.add(jLabel12, gridBagConstraints);

        // The rotation rows are added in the order RY (row 4), RZ (row 5), RX (row 3); the gridy
        // values, not the add order, decide where they appear.
        jLabel19.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel19.setText("RY");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 2);
        toolPositionPanel.add(jLabel19, gridBagConstraints);

        toolRYtext.setColumns(6);
        toolRYtext.setHorizontalAlignment(SwingConstants.TRAILING);
        toolRYtext.setText("-17.00");
        toolRYtext.setFocusable(false);
        toolRYtext.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), toolRYtext, getRobotModel()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 5, 2, 0);
        toolPositionPanel.add(toolRYtext, gridBagConstraints);

        jLabel21.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel21.setText("RZ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 2);
        toolPositionPanel.add(jLabel21, gridBagConstraints);

        toolRZtext.setColumns(6);
        toolRZtext.setHorizontalAlignment(SwingConstants.TRAILING);
        toolRZtext.setText("-17.00");
        toolRZtext.setFocusable(false);
        toolRZtext.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), toolRZtext, getRobotModel()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 5, 2, 0);
        toolPositionPanel.add(toolRZtext, gridBagConstraints);

        jLabel23.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel23.setText("RX");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 2);
        toolPositionPanel.add(jLabel23, gridBagConstraints);

        toolRXtext.setColumns(6);
        toolRXtext.setHorizontalAlignment(SwingConstants.TRAILING);
        toolRXtext.setText("-17.00");
        toolRXtext.setFocusable(false);
        toolRXtext.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), toolRXtext, getRobotModel()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 5, 2, 0);
        toolPositionPanel.add(toolRXtext, gridBagConstraints);

        jLabel24.setText(Units.getText("UNIT_mm"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        toolPositionPanel.add(jLabel24, gridBagConstraints);

        // Rows 3 to 5 (RX, RY, RZ) get radian units, matching the radFormat values
        // updateRobotState writes.
        rxUnits = new JLabel(Units.getText().unitRad());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        toolPositionPanel.add(rxUnits, gridBagConstraints);

        ryUnits = new JLabel(Units.getText().unitRad());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        toolPositionPanel.add(ryUnits, gridBagConstraints);

        rzUnits = new JLabel(Units.getText().unitRad());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        toolPositionPanel.add(rzUnits, gridBagConstraints);

        // Tool pose panel at (644, 60), 150 by 190, so its top meets the bottom of the feature
        // panel.
        add(toolPositionPanel, new AbsoluteConstraints(644, 60, 150, 190));

        // The translate and rotate tool panels are stacked vertically with a one-pixel gap.
        toolPanel.setMinimumSize(new Dimension(280, 487));
        toolPanel.setPreferredSize(new Dimension(280, 487));
        toolPanel.setLayout(new BoxLayout(toolPanel, BoxLayout.Y_AXIS));
        toolPanel.add(translateToolPanel);
        toolPanel.add(Box.createVerticalStrut(1));
        toolPanel.add(rotateToolPanel);

        add(toolPanel, new AbsoluteConstraints(0, 0, 260, 499));

        // Temporary text; nameComponents replaces it with the localised heading after
        // initComponents returns.
        moveJointsLabel.setText("move joints");
        add(moveJointsLabel, new AbsoluteConstraints(271, 250, 280, 20));

        // The home button acts through MoveHomeMouseListener, given the running robot requirement
        // and this panel. enter enables or disables it depending on the argument.
        homePosition.setText(textResource.get("Home")); // NOI18N
        homePosition.setName("homeButton"); // NOI18N
        homePosition.setPreferredSize(new Dimension(96, 26));
        homePosition.addActionListener(new MoveHomeMouseListener(runningRobotRequirement, this));
        add(homePosition, new AbsoluteConstraints(640, 255, 150, 22));

    }

    /**
     * Shows the tool orientation of the latest robot state as Euler angles in degrees. It uses
     * base coordinates, not the selected feature's. The rotation vector's length is the angle and
     * its direction the axis; the resulting matrix gives rx = atan2(m12, m22), ry = -asin(m02) and
     * rz = atan2(m01, m00).
     */
    private void jLabel9MouseClicked(MouseEvent evt) {
        RobotState rs = RobotState.getLatestRobotState();

        // Normalised on a clone, so the state's own rotation vector is left unchanged.
        Vector3d v3d = (Vector3d) rs.tool.getRot().clone();
        // The vector's length is the rotation angle in radians. After normalize, the vector is the
        // unit axis.
        double angle = v3d.length();
        v3d.normalize();

        AxisAngle4d aa4d = new AxisAngle4d(v3d, angle);
        Matrix3d m3d = new Matrix3d();

        // Turns the axis-angle pair into a 3x3 rotation matrix whose entries feed the three angle
        // formulas.
        m3d.set(aa4d);

        // Worked example: rotation vector (0, 0, π/2) gives angle π/2 and axis (0, 0, 1). Then m00
        // = 0, m01 = -1, m02 = 0, m12 = 0 and m22 = 1, so rx = atan2(0, 1) = 0, ry = -asin(0) = 0
        // and rz = atan2(-1, 0) = -π/2.
        double rx = Math.atan2(m3d.m12, m3d.m22);
        double ry = -Math.asin(m3d.m02);
        double rz = Math.atan2(m3d.m01, m3d.m00);


        // Each angle is multiplied by 180/π, so the -π/2 from the example above is shown as -90.
        messageDialogCreator.showMessageDialog(new DialogMessage(textResource.eulerAngles(), textResource.coordinatesAsDegreesXYZ(rx * 180.0 / Math.PI , ry * 180 / Math.PI, rz * 180 / Math.PI)), MessageDialogType.MESSAGE, new OkDialogListener());
    }

    /**
     * Performs the same Euler angle calculation as the Z label handler, on the latest tool pose in
     * base coordinates, but the dialog shows the angles in radians.
     */
    private void jLabel8MouseClicked(MouseEvent evt) {
        RobotState rs = RobotState.getLatestRobotState();


        Vector3d v3d = (Vector3d) rs.tool.getRot().clone();
        double angle = v3d.length();
        v3d.normalize();

        AxisAngle4d aa4d = new AxisAngle4d(v3d, angle);
        Matrix3d m3d = new Matrix3d();

        m3d.set(aa4d);

        double rx = Math.atan2(m3d.m12, m3d.m22);
        double ry = -Math.asin(m3d.m02);
        double rz = Math.atan2(m3d.m01, m3d.m00);


        // The radians go to the dialog unformatted; only the text resource decides how they are
        // printed.
        messageDialogCreator.showMessageDialog(new DialogMessage(textResource.eulerAngles(), textResource.coordinatesAsRadiansXYZ(rx,ry,rz)), MessageDialogType.MESSAGE, new OkDialogListener());

    }

    /**
     * Shows the raw RX, RY and RZ components of the latest tool pose in base coordinates, with no
     * conversion to Euler angles or degrees.
     */
    private void jLabel7MouseClicked(MouseEvent evt) {
        RobotState rs = RobotState.getLatestRobotState();

        messageDialogCreator.showMessageDialog(new DialogMessage(textResource.axisAngles(), textResource.coordinatesAsRadiansXYZ(rs.tool.getRX(),rs.tool.getRY(),rs.tool.getRZ())), MessageDialogType.MESSAGE, new OkDialogListener());

    }

    /**
     * Components created in initComponents; many exist only for layout and are not used again
     * after it.
     */
    private JPanel           jPanel6;
    private JPanel           rotateJointPanel;
    private JLabel           jLabel1;
    private JLabel           joint1LeftArrow;
    private JointPositionIndicator joint1Progress;
    private JLabel           joint1RightArrow;
    private JLabel           jLabel13;
    private JLabel           jLabel2;
    private JLabel           joint2LeftArrow;
    private JointPositionIndicator joint2Progress;
    private JLabel           joint2RightArrow;
    private JTextField       joint2Text;
    private JLabel           jLabel14;
    private JLabel           jLabel3;
    private JLabel           joint3LeftArrow;
    private JointPositionIndicator joint3Progress;
    private JLabel           joint3RightArrow;
    private JTextField       joint3Text;
    private JLabel           jLabel15;
    private JLabel           jLabel4;
    private JLabel           joint4LeftArrow;
    private JointPositionIndicator joint4Progress;
    private JLabel           joint4RightArrow;
    private JTextField       joint4Text;
    private JLabel           jLabel16;
    private JLabel           jLabel5;
    private JLabel           joint5LeftArrow;
    private JointPositionIndicator joint5Progress;
    private JLabel           joint5RightArrow;
    private JTextField       joint5Text;
    private JLabel           jLabel17;
    private JLabel           jLabel6;
    private JLabel           joint6LeftArrow;
    private JointPositionIndicator joint6Progress;
    private JLabel           joint6RightArrow;
    private JTextField       joint6Text;
    private JLabel           jLabel18;
    private JTextField       joint1Text;
    private JLabel           revolutions1;
    private JLabel           revolutions2;
    private JLabel           revolutions3;
    private JLabel           revolutions4;
    private JLabel           revolutions5;
    private JLabel           revolutions6;
    private JPanel           jPanel11;
    private JButton teachButton;

    private JPanel           featureMovePanel;
    /**
     * The selection source for GeomFeatureSelectionListener, and refreshed from the current
     * installation on every enter.
     */
    private GeomFeatureComboBox geomFeaturesComboBox;
    private JPanel           toolPositionPanel;
    private JLabel           jLabel7;
    /**
     * Also named in nameComponents; its text is written in updateRobotState only while a feature
     * is selected.
     */
    private JTextField       toolXtext;
    private JLabel           jLabel8;
    private JTextField       toolYtext;
    private JLabel           jLabel9;
    private JTextField       toolZtext;
    private JLabel           jLabel11;
    private JLabel           jLabel12;
    private JLabel           jLabel19;
    private JTextField       toolRYtext;
    private JLabel           jLabel21;
    private JTextField       toolRZtext;
    private JLabel           jLabel23;
    private JTextField       toolRXtext;
    private JLabel           jLabel24;
    
    private JPanel		   toolPanel;
    private TranslateToolPanel translateToolPanel;
    private RotateToolPanel rotateToolPanel;

    private JLabel moveJointsLabel;

    private JButton homePosition;

    /**
     * Reacts to the user picking a feature in the combo box. It makes the picked feature the robot
     * model's joggable feature, enables a transition and queues the view update on the 3D canvas.
     */
    private class GeomFeatureSelectionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent evt) {
            // Any event while enter runs is ignored, including those raised by the combo box
            // refresh in enter.
            if (updating)
                return;

            ViewableGeomFeature newSelectedJoggableGeomFeature = null;
            // If the lookup throws, the error is logged and the selection is dropped, leaving the
            // current feature unchanged.
            try {
                newSelectedJoggableGeomFeature = geomFeaturesComboBox.getSelectedFeature();
            } catch (Exception e) {
                Log.error("Something that was not a JoggableGeomFeature was in the geomFeaturesComboBox", e);
                return;
            }
            // Compares by reference, so reselecting the same feature object does nothing.
            if (getRobotModel().getJoggableGeomFeature() != newSelectedJoggableGeomFeature) {

                getRobotModel().setJoggableGeomFeature(newSelectedJoggableGeomFeature);
                // The only place transitions are switched on; enter and exit switch them off
                // again.
                getRobotModel().setJoggableFeatureWithTransitionEnabled(true);

                // The feature update is queued on the 3D canvas instead of running directly in
                // this listener.
                robotView.getRobotCanvas3D().addQueue(new UpdateFeatureRunnable(getRobotModel(), robotView));
                setIconsForShowAxesFlag();

            }
        }

    }
}
