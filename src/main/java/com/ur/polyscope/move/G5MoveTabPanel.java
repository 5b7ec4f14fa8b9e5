/*
 * Builds the Move tab screen from a tool panel, a 3D robot view, a position panel, a robot state
 * header and a footer, and wires them together in the constructor. enter(Object) shows the panel
 * and records the entry object on a stack, which separates new entries from returns. It then picks
 * the first point strategy that accepts the object; that strategy sets the shadow joint vector and
 * which buttons appear. Last, it registers a robot state listener that repaints joints, limits and
 * the feature pose. exit() stops any motion, unregisters that listener, tells each strategy and
 * hides the panel.
 */
package com.ur.polyscope.move;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.move.poseeditor.PoseRequester;
import com.ur.polyscope.move.viewfacade.MoveCameraView;
import com.ur.polyscope.move.viewfacade.MoveRobotInstallationLookupService;
import com.ur.polyscope.viewfacade.configuration.JointConfigurationSettings;
import com.ur.polyscope.viewfacade.monitor.FreeDriveRobotRequirement;
import com.ur.polyscope.viewfacade.monitor.RunningRobotRequirement;
import com.ur.polyscope.viewfacade.monitor.veto.RobotDeviceVetoable;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.camera.ZoomRenderer;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.joint.JointPositionIndicator;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.swing.ViewContext;
import com.ur.swing.g5.CardBorder;
import com.ur.swing.g5.G5LookAndFeel;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.util.event.EventManager;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.Log;
import com.ur.view.constants.dev.SafetyMode;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Set;
import java.util.Stack;

import javax.inject.Inject;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;

public class G5MoveTabPanel extends MoveTabPanel {

	private final MoveTabRobotView robotView;
	private final MoveToolPanel moveToolPanel;
	private final PositionPanel positionPanel;
	private final MoveTabFooterPanel footerPanel;
	private Set<MoveTabPointStrategy> strategySet;
	private final MoveRobotInstallationLookupService installationLookup;
	private final JointPaintStrategy paintJointsStrategy;
	/**
	 * True only while enter() runs. GeomFeatureSelectionListener ignores events while it is set,
	 * so refreshing the feature list during entry does not change the jog feature.
	 */
	private boolean updating = false;
	private final AcceptOrCancelRenderer acceptOrCancelRenderer;
	private final RobotStateView robotStateView;
	/**
	 * Filled by the matching strategy in initializeMovetab and cleared at the start of each
	 * enter(). It stays null when no strategy matches, and it is then passed to setShadow unless a
	 * pose editor callback is active.
	 */
	private JointPositionVector shadowJPV;
	/**
	 * Entry objects received by enter(). handleEnterObject compares its size with the inherited
	 * getStackSize() to decide whether to push a new object or pop on return.
	 */
	private Stack<Object> enterObjects = new Stack<>();
	
	@Inject
	public G5MoveTabPanel(Set<MoveTabPointStrategy> strategySet, 
							ViewContext viewContext,
							FeaturesLookup featuresLookup,
							JointPositionRangeProvider rangeProvider,
							ElementsVisualizer.ElementsVisualizerAggregator elementsVisualizerAggregator, 
							JointConfigurationSettings settings,
							MoveRobotInstallationLookupService installationLookup,
							RobotDeviceVetoable robotDeviceService,
							MoveTabRobotModel robotModel,
							EventManager eventManager,
							RunningRobotRequirement runningRobotRequirement, 
							FreeDriveRobotRequirement freeDriveRobotRequirement,
							PoseRequester poseRequester,
							RobotCanvas3DFactory robotCanvas3DFactory,
							HelpIdAssigner helpIdAssigner) {

		super(strategySet, robotDeviceService, robotModel, eventManager, poseRequester);
		this.strategySet = strategySet;
		this.installationLookup = installationLookup;

		positionPanel = new PositionPanel(viewContext, getRobotModel(), getPoseRequester());
		robotStateView = new RobotStateView(viewContext, getRobotModel(), featuresLookup, new GeomFeatureSelectionListener());
		moveToolPanel = new MoveToolPanel(viewContext, getRobotModel());
		footerPanel = new MoveTabFooterPanel(runningRobotRequirement, freeDriveRobotRequirement, this, viewContext);
		robotView = new MoveTabRobotView(elementsVisualizerAggregator, getRobotModel(), robotCanvas3DFactory, false);

		TextResource textResource = viewContext.getTextResource(TextResource.class);
		// The accept/cancel buttons are drawn on the 3D canvas itself, so they must be added to it
		// as a renderer.
		acceptOrCancelRenderer = new AcceptOrCancelRenderer(robotView.getRobotCanvas3D(), textResource, this);
		robotView.getRobotCanvas3D().add(acceptOrCancelRenderer);

		// Only strategies that report a visual component get a renderer on the canvas; the others
		// act purely through onEnter and onExit.
		for (MoveTabPointStrategy each: strategySet) {
			if (each.hasVisualComponent()) {
				robotView.getRobotCanvas3D().add(each.getComponent());
			}
		}

		robotView.getRobotCanvas3D().add(new ZoomRenderer(robotView.getRobotCanvas3D(), getRobotModel()));

		robotView.setBorder(new CardBorder(textResource.Robot()));


		// The position panel's indicator, joint field, tool field and revolution label lists are
		// copied into arrays of matching size, so JointPaintStrategy can address them by index.
		this.paintJointsStrategy = new JointPaintStrategy(rangeProvider, positionPanel.getJointPositionIndicators().toArray(new JointPositionIndicator[positionPanel.getJointPositionIndicators().size()]), positionPanel.getJointPositionFields().toArray(new JTextField[positionPanel.getJointPositionFields().size()]), positionPanel.getToolPositionFields().toArray(new JTextField[positionPanel.getToolPositionFields().size()]), positionPanel.getJointRevolutionLabels().toArray(new JLabel[positionPanel.getJointRevolutionLabels().size()]));
		this.paintJointsStrategy.setConfigurationSettings(settings);

		setLayout(new BorderLayout(5, 5));
		setBackground(G5LookAndFeel.BETWEEN_CARD_COLOR);
		setBorder(new MatteBorder(5, 5, 5, 5, G5LookAndFeel.BETWEEN_CARD_COLOR));

		add(moveToolPanel, BorderLayout.WEST);
		add(robotView, BorderLayout.CENTER);
		add(positionPanel, BorderLayout.EAST);
		robotView.add(robotStateView.getPanel(), BorderLayout.NORTH);
		robotView.add(footerPanel, BorderLayout.SOUTH);

		initHelpIds(helpIdAssigner);
	}


	private void initHelpIds(HelpIdAssigner helpIdAssigner) {
		helpIdAssigner.assignHelpId(moveToolPanel, "gui:movetab_translatetool");
		helpIdAssigner.assignHelpId(positionPanel.getToolPositionPanel().getPanel(), "gui:movetab_feature");
		helpIdAssigner.assignHelpId(positionPanel.getJointPositionVectorPanel(), "gui:movetab_jointcontrol");
		helpIdAssigner.assignHelpId(footerPanel.getFreedriveButton(), "gui:movetab_freedrive");
		helpIdAssigner.assignHelpId(footerPanel.getHomeButton(), "gui:movetab_home");
		helpIdAssigner.assignHelpId(robotView, "gui:movetab_3drobot");
	}


	public void enter(Object object) {
		setVisible(true);
		
		showGotoInitializeRobotIfRobotNotRunning();

		handleEnterObject(object);
		// Cleared before initializeMovetab runs, so a shadow from an earlier entry does not
		// survive when no strategy matches this time.
		shadowJPV = null;

		// Set before updateFeatureComboboxWithCurrentInstallation, whose selection change must not
		// reach GeomFeatureSelectionListener.
		updating = true;
		makeSureRealRobotIsActivated();
		// True forces an immediate paint here; the state listener later passes false.
		paintJointsStrategy.paintJointLimits(RobotState.getLatestRobotState().reducedModeActive, true); // paint immediately on entering
		robotView.updateRobotState(RobotState.getLatestRobotState());


        // May be reset to null by initializeMovetab when returning with an empty object, which is
        // why the null check below is needed.
        getRobotModel().setDisplayedTCP(installationLookup.getTCPSettings().getActiveTCP());

        //Before entering, we need to stop any movement
        if(object != null) {
			// Running programs are stopped only when an object is passed; a plain return (null)
			// leaves them alone.
			getRobotModel().stopProgramBeforeMove();
		}
		// initializeMovetab returns true only when the object is null and the inherited stack is
		// not empty. checkIfReentering then runs it again with the last recorded entry object,
		// passing false so nothing is pushed twice.
		boolean isComingBack = initializeMovetab(object, true);
		checkIfReentering(object, isComingBack);

		if (getRobotModel().getDisplayedTCP() != null) {
			robotStateView.setDisplayedTCP(getRobotModel().getDisplayedTCP().getName());
		}

		if (isPoseEditorCallback()) {
			setJoggableGeomFeatureWithoutTransition(getPoseRequester().getPoseRequest().getJoggableGeomFeature());
		} else {
			getRobotModel().setShadow(shadowJPV);
		}

		robotStateView.updateFeatureComboboxWithCurrentInstallation();
		getRobotModel().setJoggableFeatureWithTransitionEnabled(false);
		moveToolPanel.update();
		// The pose requester is given the current stack depth before handlePoseRequests is called
		// below.
		getPoseRequester().setCallStackDepth(getStackSize());

		robotView.enter();
		// Registered only after the first paint; exit() unregisters it, so updates arrive only
		// while the tab is shown.
		EventNotificationService.register(this, RobotStateListener.class, new MoveTabRobotStateListener());
        
        getPoseRequester().handlePoseRequests();
        updating = false;
	}


	private void showGotoInitializeRobotIfRobotNotRunning() {
		if (!RobotState.getLatestRobotState().hasReceivedPositionData) {
			getRobotModel().runningRobotRequirement().checkAndInformBadState();
		}
	}

	/**
	 * A non-null object is pushed when no entry is recorded, and otherwise sent through
	 * handleReenteringMovePanel. A null object pops only when more entries are recorded than the
	 * inherited stack holds; for example, with two entries and a stack size of 1, one entry is
	 * popped.
	 */
	private void handleEnterObject(Object object) {

		if (object != null) {
			if (isReenteringMovePanel()) {
				handleReenteringMovePanel(object);
			} else {
				enterObjects.push(object);
			}
		} else if (isReturningToMoveTab()) {
			enterObjects.pop();
		}

	}

	private boolean isReenteringMovePanel() {
		return !enterObjects.empty();
	}

	/**
	 * An object is left off the stack only when it equals the top entry, meaning the user stepped
	 * back to that same entry. An equal class with a different value, or any other class, is
	 * pushed.
	 */
	private void handleReenteringMovePanel(Object enterObject) {
		if (isEnterObjectTypeTheSameAsLast(enterObject)) {
			if (!isSteppingBackFromSameMoveTab(enterObject)) {
				enterObjects.push(enterObject);
			}
		} else {
			enterObjects.push(enterObject);
		}
	}

	private boolean isEnterObjectTypeTheSameAsLast(Object enterObject) {
		// Called only when enterObjects is not empty, so peek() cannot throw here.
		return enterObjects.peek().getClass() == enterObject.getClass();
	}

	private boolean isSteppingBackFromSameMoveTab(Object enterObject) {
		return enterObjects.peek().equals(enterObject);
	}

	private boolean isReturningToMoveTab() {
		return enterObjects.size() > getStackSize();
	}

	private void checkIfReentering(Object enterObject, boolean isComingBack) {
		if (enterObject == null && enterObjects.size() > 0 && isComingBack) {
			initializeMovetab(enterObjects.peek(), false);
		}
	}


	/**
	 * A RequestManualMove is unwrapped to its contained value, with the home button and text
	 * fields disabled; its pending pose request is cancelled only on a fresh opening. The first
	 * strategy that accepts the object wins, and the order depends on the Set's iteration order.
	 */
	private boolean initializeMovetab(Object object, boolean isOpenedAsNewPanel) {

		if (object instanceof RequestManualMove) {
			footerPanel.setHomeButtonEnabled(false);
			object = ((RequestManualMove) object).getValueContained();
			paintJointsStrategy.setEnabledOnAllTextFields(false);
			if (isOpenedAsNewPanel) {
				getPoseRequester().cancelPoseRequest();
			}
		} else {
            footerPanel.setHomeButtonEnabled(true);
			paintJointsStrategy.setEnabledOnAllTextFields(true);
		}

		boolean foundStrategy = false;
		for (MoveTabPointStrategy each: strategySet) {
			if (each.useStrategy(object)) {
				
				shadowJPV = each.getShadowJPV(object);
			
				each.onEnter(object, paintJointsStrategy, this);
				// Pushing only on a fresh opening keeps a re-run from checkIfReentering from
				// adding a second stack entry.
				if(isOpenedAsNewPanel) {
					push(object);
				}
				foundStrategy = true;
				break;
			}
		}
		if (!foundStrategy) {
			if (object instanceof MoveTab.Callback) {
				paintJointsStrategy.hideTargetPositions();
				if(isOpenedAsNewPanel) {
					push(object);
				}
				showOkCancelPanel();
			} else if (object != null) {
				// An unsupported object still pushes null, so the stack depth matches an entry,
				// and only OK is offered.
				Log.error("Class of argument not supported: " + object.getClass() + " :  Strategies " + Arrays.toString(strategySet.toArray()), new Exception());
				paintJointsStrategy.hideTargetPositions();
				if(isOpenedAsNewPanel) {
					push(null);
				}
				showOkPanel();
			} else {
				// A null object with a non-empty stack is a return to a pending request: it shows
				// OK/Cancel, clears the displayed TCP and returns true so the caller
				// re-initializes from the last entry.
				if (getStackSize() > 0) {
					paintJointsStrategy.hideTargetPositions();
					showOkCancelPanel();
					getRobotModel().setDisplayedTCP(null);
					return true;
				} else { //Normal opening mode for the movetab
					paintJointsStrategy.hideTargetPositions();
					clearButtons();
				}
			}
		}
		return false;
	}

	@Override
	public void clearButtons() {
		acceptOrCancelRenderer.showButtons(false, false);
	}

	@Override
	public void showOkPanel() {
		acceptOrCancelRenderer.showButtons(true, false);
	}
	
	@Override
	public void showOkCancelPanel() {
		acceptOrCancelRenderer.showButtons(true, true);
		// Both buttons are enabled here; exit() later leaves OK enabled and Cancel disabled before
		// hiding them.
		acceptOrCancelRenderer.setEnabled(true, true);
	}

	public Object exit() {
		// A manual move still in progress is stopped on the controller, and the model is reset so
		// the next entry starts from NO_MOVING.
		if (getRobotModel().getMoveBehavior() != MoveBehavior.NO_MOVING) {
			ControllerSocketSender.sendStopProgram();
			getRobotModel().setMoveBehavior(MoveBehavior.NO_MOVING);
		}
		setOKCancelEnabled(true, false);
		clearButtons();
		getRobotModel().setJoggableFeatureWithTransitionEnabled(false);
		EventNotificationService.unregister(this, RobotStateListener.class);
		// Entry objects are cleared only when the inherited stack is empty, so nested entries
		// survive leaving the tab.
		if (getStackSize() == 0 && enterObjects.size() > 0) {
			enterObjects.clear();
		}
		for (MoveTabPointStrategy each: strategySet) {
			each.onExit();
		}
		robotView.exit();
		setVisible(false);
		return null;
	}

	
	private class GeomFeatureSelectionListener implements ActionListener {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
			if (updating) {
				return;
			}

            try {
                ViewableGeomFeature newSelectedJoggableGeomFeature = robotStateView.getSelectedFeature();
                //check if we do not already have selected it (this is to prevent looping)
                if (getRobotModel().getJoggableGeomFeature() != newSelectedJoggableGeomFeature) {
                    // Every feature that is not a MoveCameraView gets its axes shown.
                    boolean isBaseOrTool = !(newSelectedJoggableGeomFeature instanceof MoveCameraView);
                    if (isBaseOrTool) {
                        newSelectedJoggableGeomFeature.setShowAxes(true);
                    }

                    getRobotModel().setJoggableGeomFeature(newSelectedJoggableGeomFeature);
                    getRobotModel().setJoggableFeatureWithTransitionEnabled(true);
                    // The feature transition is queued on the canvas instead of being applied from
                    // the event thread.
                    robotView.getRobotCanvas3D().addQueue(new UpdateFeatureRunnable(getRobotModel(), robotView));

                    moveToolPanel.update();
                }
            } catch (Exception e) {
                Log.error("Something that was not a JoggableGeomFeature was in the geomFeaturesComboBox", e);
            }
	    }


	}


	@Override
	public void setOKCancelEnabled(boolean okButtonEnabled, boolean cancelButtonEnabled) {
		acceptOrCancelRenderer.setEnabled(okButtonEnabled, cancelButtonEnabled);
	}

	
	
	private class MoveTabRobotStateListener implements RobotStateListener {

		private boolean performUpdateOfTextField = true;
		
		public void updateRobotState(RobotState rs) {
			// Flips on every state message, so joint text and the feature pose update on every
			// second message while the joint positions and limits update on each one. The first
			// call flips true to false and skips the text; the second flips it back and updates
			// it.
			performUpdateOfTextField = !performUpdateOfTextField;
			
			JointPositionVector jpv = rs.jointPosition;
			
			robotView.updateRobotState(rs);
			// Text entry is disabled while the master safety state is RECOVERY.
			paintJointsStrategy.setEnabledOnAllTextFields(rs.masterSafetyState != SafetyMode.RECOVERY);
			paintJointsStrategy.paintJointLimits(rs.reducedModeActive, false);
            paintJointsStrategy.setPositionsValues(jpv);
			if(performUpdateOfTextField) {
				paintJointsStrategy.paintJointText(jpv, rs.reducedModeActive);
			}
			
			if (getRobotModel().getJoggableGeomFeature() != null) {
                if (performUpdateOfTextField) {
                    Pose6d toolPoseInBaseCoordinates = new Pose6d(rs.tool);
                    // The tool pose arrives in base coordinates and is re-expressed in the
                    // selected feature's frame before display.
                    Pose6d currentFeaturePose = getRobotModel().getJoggableGeomFeature().calculateToolPoseInFeatureCoordinates(toolPoseInBaseCoordinates);
                    positionPanel.updateFeaturePose(currentFeaturePose);
                }
            }

		}
	}
}
