/*
 * Drives the robot arm to a target joint position or tool pose and previews that move. enter()
 * reads a context object to set the target, draws a shadow robot at the target in a 3D canvas, and
 * subscribes to paired arm and robot-mode updates. Each update goes through updateRobotState:
 * while idle it keeps replaying a simulated move, while the Auto button is held a real move runs,
 * and a real arm at the target shows a completion card. Every exit path goes through exitCard,
 * which stops any move, unsubscribes, resets the UI, restores the sim/real mode seen on entry and
 * navigates only once a robot state confirms that mode.
 */
package com.ur.polyscope.move.automove;

import com.ur.lang.react.BiFunction;
import com.ur.lang.react.Consumer;
import com.ur.lang.react.Recipe;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.Source;
import com.ur.monitor.model.Arm;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.RobotMode;
import com.ur.polyscope.move.ControllerSocketSender;
import com.ur.polyscope.move.MoveTab;
import com.ur.polyscope.move.RequestManualMove;
import com.ur.polyscope.move.TextResource;
import com.ur.polyscope.move.poseeditor.PoseRequest;
import com.ur.polyscope.move.resources.G5ImageResource;
import com.ur.polyscope.security.LockableRestrictedPoint;
import com.ur.polyscope.security.Privileges;
import com.ur.polyscope.security.privilege.LockablePrivilegeLevel;
import com.ur.polyscope.viewfacade.initialization.RobotInitializationService;
import com.ur.polyscope.viewfacade.monitor.RunningRobotRequirement;
import com.ur.polyscope.viewfacade.program.ProgramUiControl;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.swing.CardPanel;
import com.ur.swing.WidgetFactory;
import com.ur.swing.dialog.DialogMessage;
import com.ur.swing.dialog.DialogOnScreen;
import com.ur.swing.dialog.MessageDialogCreator;
import com.ur.swing.dialog.MessageDialogType;
import com.ur.swing.dialog.OkDialogListener;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.Subscription;
import com.ur.util.logging.Log;
import com.ur.util.swing.HTML;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Set;

import javax.inject.Inject;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The auto move tab panel.
 */
public class G5AutoMoveTabSubPanel extends CardPanel implements AutoMoveDone {

    /**
     * Scratch vector reused by sendSimulatedMoveProgram to hold the arm's actual joints while they
     * are compared with the target.
     */
    private final JointPositionVector realRobotJointPosition = new JointPositionVector();
    private final RunningRobotRequirement runningRobotRequirement;
    private final MoveRobotControllerRPC moveRobotControllerRPC;
    private final RobotCanvas3DFactory robotCanvas3DFactory;
    private final Privileges privileges;
    private final TextResource textResource;
    private final MessageDialogCreator dialogCreator;
    private final HelpIdAssigner helpLoader;
    private final DialogOnScreen moveDialog;
    private final ProgramUiControl programUiControl;
    private final ExitButtonAction exitButtonAction;
    /**
     * Card name of the button panel inside cardPanel; each extension panel is added under its
     * class name instead.
     */
    private final String MAIN_PANEL = "main_panel";
    private RobotInitializationService initializationRobotDialog;
    private WidgetFactory widgetFactory;

    private RobotCanvas3D robotCanvas3D;
    /**
     * Target held before the last enter that set one from an AutoMoveActionResult or
     * JointPositionVector; Cancel and exitPressed copy it back into targetJointPosition.
     */
    private JointPositionVector oldTargetJointPosition = new JointPositionVector();
    /**
     * Joint target: copied into by set() for some contexts but replaced by a new reference for
     * Pose6d and PoseRequest contexts, so other holders of the old object do not see those
     * changes.
     */
    private JointPositionVector targetJointPosition = new JointPositionVector();
    /**
     * Non-null makes the move pose-driven (linear); resetUI clears it on every exit.
     */
    private Pose6d targetPose;

    /*
      We are always in simulation mode when this tab is shown.
      When one of the automove buttons are pressed, we request a real robot and move it.
     */
    private boolean request_sim_automatic_move_run = true;
    /**
     * True from startAutoMove until stopAutomaticMove or stopProgram clears it; both send their
     * stop command only while it is true, so repeated stops send nothing.
     */
    private boolean automatic_move_running;

    private boolean autoMoveJButtonPressed;
    /**
     * Set while the enabled Auto button is held down; cleared on release, on mouse exit, or when a
     * dialog appears during a move.
     */
    private boolean autoMoveLButtonPressed;
    /**
     * Recomputed on each enter from targetPose; selects pose-distance vs joint nearness, moveL vs
     * moveJ, and the linear vs joint stop.
     */
    private boolean isDrivenByPose;
    /**
     * True only when enter received a PoseRequest that carried a joint position; the linear move
     * then gets that joint position as well.
     */
    private boolean isAPoseRequestWithJointPosition;
    /**
     * The real flag at entry; exitCard switches back to this mode and waits until a robot state
     * reports it.
     */
    private boolean onEnterWasRealRobot;

    private JButton autoMoveButton;

    private JLabel autoMoveLabel;

    private JPanel cardPanel;

    private JButton manualButton;

    private JPanel robotPanel;

    private JLabel titleLabel;

    /**
     * Default completion extension, made active on each enter that is not a return from manual
     * move.
     */
    private final AutoMoveContinuePanel continuePanel;
    /**
     * Every extension here is bound to this panel and added as a card in initComponents.
     */
    private final Set<AutoMoveDoneUiExtension> autoMoveDoneUiExtensions;

    /**
     * Extension whose card is shown when the real arm reaches the target; an AutoMoveActionResult
     * context may replace it.
     */
    private AutoMoveDoneUiExtension activeAutoMoveDoneUiExtension;
    /**
     * Built in the constructor but only subscribed in enter, so no updates arrive before the tab
     * is entered.
     */
    private Recipe<ArmModeComposite> armModeCompositeRecipe;

    /**
     * Live between enter and exitCard, where it is disposed and replaced by Subscription.NULL.
     */
    private Subscription armModeCompositeSubscription;

    @Inject
    protected G5AutoMoveTabSubPanel(MoveRobotControllerRPC moveRobotControllerRPC,
                                    WidgetFactory widgetFactory,
                                    RobotCanvas3DFactory robotCanvas3DFactory,
                                    Privileges privileges,
                                    RunningRobotRequirement runningRobotRequirement,
                                    RobotInitializationService initializationRobotDialog,
                                    @Source(Arm.class) Recipe<Arm> armRecipe,
                                    @Source(RobotMode.class) Recipe<RobotMode> robotModeRecipe,
                                    TextResource textResource,
                                    MessageDialogCreator dialogCreator,
                                    HelpIdAssigner helpLoader,
                                    DialogOnScreen moveDialog,
                                    ProgramUiControl programUiControl,
                                    AutoMoveContinuePanel continuePanel,
                                    Set<AutoMoveDoneUiExtension> autoMoveDoneUiExtensions) {

        this.moveRobotControllerRPC = moveRobotControllerRPC;
        this.robotCanvas3DFactory = robotCanvas3DFactory;
        this.privileges = privileges;
        this.widgetFactory = widgetFactory;
        this.runningRobotRequirement = runningRobotRequirement;
        this.initializationRobotDialog = initializationRobotDialog;
        this.textResource = textResource;
        this.dialogCreator = dialogCreator;
        this.helpLoader = helpLoader;
        this.moveDialog = moveDialog;
        this.programUiControl = programUiControl;
        this.continuePanel = continuePanel;
        this.autoMoveDoneUiExtensions = autoMoveDoneUiExtensions;
        this.exitButtonAction = new ExitButtonAction();

        // Must run first: help ids and the setName/setText calls below use the buttons this
        // creates.
        initComponents();
        initHelpIds();

        autoMoveButton.setName(AutoMoveTab.AUTO_MOVE_BUTTON);
        manualButton.setName(AutoMoveTab.MANUAL_MOVE_BUTTON);

        autoMoveButton.setText(textResource.Auto());
        manualButton.setText(textResource.Manual());

        // Pairs each arm update with a robot mode so updateRobotState sees both together.
        armModeCompositeRecipe = Recipe.combineLatest(armRecipe, robotModeRecipe, new BiFunction<Arm, RobotMode, ArmModeComposite>() {
            @Override
            public ArmModeComposite apply(Arm arm, RobotMode robotMode) {
                return new ArmModeComposite(arm, robotMode);
            }
        });
    }

    private void initHelpIds() {
        helpLoader.assignHelpId(autoMoveButton, "gui:automovetab_auto_button");
        helpLoader.assignHelpId(manualButton, "gui:automovetab_manual_button");
        helpLoader.assignHelpId(robotPanel, "gui:automovetab_animation");
        helpLoader.assignHelpId(titleLabel, "gui:automovetab_explained");
    }

    /**
     * Runs for every paired update while subscribed; works out whether the arm is at the target,
     * then picks one of three UI states.
     */
    private void updateRobotState(ArmModeComposite composite) {
        Arm arm = composite.arm;
        RobotMode robotMode = composite.robotMode;

        boolean isNear = false;

        CardLayout cardLayout = (CardLayout) (cardPanel.getLayout());

        // A dialog appearing during a real move clears both pressed flags and stops the move,
        // since the button release that normally stops it may not arrive.
        if (moveDialog.isShowingADialog() && automatic_move_running) {
            autoMoveJButtonPressed = false;
            autoMoveLButtonPressed = false;
            stopAutomaticMove();
        }

        // Pose mode compares the tool pose by aggregated distance; joint mode compares joints.
        // Both use AUTO_MOVE_EPSILON as the tolerance.
        if (isDrivenByPose) {
            Pose6d currentPose = new Pose6d(arm.getTool().getCartesianInfo().getTool());
            if (currentPose.aggregatedDistanceTo(targetPose) < AutoMoveTab.AUTO_MOVE_EPSILON) {
                isNear = true;
            }
        } else {
            if (arm.getActualJointsPosition().epsilonEquals(targetJointPosition, AutoMoveTab.AUTO_MOVE_EPSILON)) {
                isNear = true;
            }
        }

        // Reset on every update; only the at-target branch below replaces it.
        autoMoveLabel.setText(textResource.automoveExplanation());

        boolean isRobotInRunningState = isRobotInRunningState(robotMode);

        // Real arm at target: lock both buttons and show the active extension's card with its
        // description. Near on a simulated arm does not count, since that is only the preview.
        if (arm.isRealRobot() && isNear) {
            autoMoveButton.setEnabled(false);
            manualButton.setEnabled(false);

            cardLayout.show(cardPanel, activeAutoMoveDoneUiExtension.getClass().getName());
            autoMoveLabel.setText(HTML.html(activeAutoMoveDoneUiExtension.getDescription()));
            autoMoveLabel.setHorizontalAlignment(SwingConstants.CENTER);
        } else if (autoMoveJButtonPressed || autoMoveLButtonPressed || robotMode.isProgramRunning()) {
            //We prefer to not disable buttons after updates but let them remain pressed or be disabled after they've been
            //pressed by the user
            if (!autoMoveJButtonPressed && !autoMoveLButtonPressed && !autoMoveButton.isEnabled()) {
                // Reached only when a program runs without a button press; then the buttons follow
                // the running state instead of staying disabled.
                autoMoveButton.setEnabled(isRobotInRunningState);
                manualButton.setEnabled(isManualMoveAllowed() && isRobotInRunningState);
            }
            cardLayout.show(cardPanel, MAIN_PANEL);
        } else {
            // Idle branch: the preview is driven only if the robot is RUNNING and not security
            // stopped, but the buttons are still updated below.
            if (!robotMode.isSecurityStopped() && isRobotInRunningState) {
                sendSimulatedMoveProgram(arm);
            }
            autoMoveButton.setEnabled(isRobotInRunningState);
            manualButton.setEnabled(isManualMoveAllowed() && isRobotInRunningState);
            cardLayout.show(cardPanel, MAIN_PANEL);
        }

        // Queued for every update regardless of branch, so the canvas always tracks the latest
        // arm.
        robotCanvas3D.addQueue(new UpdateTCPAndJointAngles(arm));
    }

    /**
     * A null context after an extension was already chosen is taken as the return from manual
     * move, which keeps that extension.
     */
    private boolean isBackFromManualMove(Object context) {
            return context == null && activeAutoMoveDoneUiExtension != null;
    }

    public void enter(Object context) {
        exitButtonAction.setEnabled(true);

        // Taken from the latest robot state so exitCard can restore the same sim/real mode.
        onEnterWasRealRobot = RobotState.getLatestRobotState().real;

        isAPoseRequestWithJointPosition = false;
        if (!isBackFromManualMove(context)) {
            activeAutoMoveDoneUiExtension = continuePanel;
        }

        // Each branch sets the target from the context type; any other context leaves the previous
        // target in place.
        if (context instanceof AutoMoveActionResult) {
            final AutoMoveActionResult autoMoveActionResult = (AutoMoveActionResult) context;
            activeAutoMoveDoneUiExtension = autoMoveActionResult.getAutoMoveDoneUiExtension();

            // Old target saved first so Cancel can restore it.
            oldTargetJointPosition.set(targetJointPosition);
            targetJointPosition.set(autoMoveActionResult.getDesiredPosition());

        } else if (context instanceof JointPositionVector) {
            oldTargetJointPosition.set(targetJointPosition);
            targetJointPosition.set((JointPositionVector) context);
        } else if (context instanceof Pose6d) {
            // A bare pose is solved to joints by inverse kinematics from the current joints; a
            // null result leaves the previous joint target in place.
            targetPose = ((Pose6d) context);
            JointPositionVector jpv = ControllerSocketSender.getInverseKinematics(targetPose, RobotState.getLatestRobotState().jointPosition);
            if (jpv != null) {
                targetJointPosition = jpv;
            }
        } else if (context instanceof PoseRequest) {
            PoseRequest poseRequest = (PoseRequest) context;
            targetPose = poseRequest.getTargetToolPose();
            // With no joint position in the request, the previous joint target stays and only the
            // pose is used.
            if (poseRequest.getTargetJointPosition() != null) {
                targetJointPosition = poseRequest.getTargetJointPosition();
                isAPoseRequestWithJointPosition = true;
            }
        }

        // targetPose is cleared on every exit, so after an exit through exitCard this is true only
        // if this context supplied a pose.
        isDrivenByPose = targetPose != null;
        // Re-armed so the first idle update in simulation sends one preview program.
        request_sim_automatic_move_run = true;
        initializationRobotDialog.initializeRobot();

        // Auto starts enabled; the first update then gates both buttons on the running state.
        autoMoveButton.setEnabled(true);
        manualButton.setEnabled(isManualMoveAllowed());

        robotCanvas3D.setVisible(true);
        // Shadow robot drawn on the canvas's queue from the target chosen above.
        robotCanvas3D.addQueue(new DisplayShadowRobot(targetJointPosition, targetPose));

        // Every paired update goes to updateRobotState until exitCard disposes this subscription.
        armModeCompositeSubscription = armModeCompositeRecipe.subscribe(new Consumer<ArmModeComposite>() {
            @Override
            public void accept(ArmModeComposite armModeComposite) {
                updateRobotState(armModeComposite);
            }
        });
    }

    /**
     * Compares the reported mode with the RUNNING constant of a separate constants class.
     */
    private boolean isRobotInRunningState(RobotMode robotMode) {
        return com.ur.view.constants.dev.RobotMode.RUNNING.equals(robotMode.getRobotMode());
    }

    /**
     * Manual move is allowed at any level of the MOVE privilege except DENIED.
     */
    private boolean isManualMoveAllowed() {
        return privileges.getPrivilege(LockableRestrictedPoint.MOVE).getLevel() != LockablePrivilegeLevel.DENIED;
    }

    /**
     * Sends the preview. On a real arm it switches to simulation and re-arms. On a simulated arm
     * away from the target it sends one simulated program per arming. On a simulated arm at the
     * target it switches to real mode, and a later update that finds the real arm away from the
     * target switches back and re-arms, so the preview replays.
     */
    private void sendSimulatedMoveProgram(Arm robotArm) {
        if (robotArm.isRealRobot()) {
            ControllerSocketSender.sendSetSimulatedRobot();
            request_sim_automatic_move_run = true;
        } else {
            realRobotJointPosition.set(robotArm.getActualJointsPosition());
            if (!realRobotJointPosition.epsilonEquals(targetJointPosition, AutoMoveTab.AUTO_MOVE_EPSILON)) {
                manualButton.setEnabled(isManualMoveAllowed());

                // Cleared before sending, so only one program, or one error dialog, follows each
                // arming.
                if (request_sim_automatic_move_run) {
                    request_sim_automatic_move_run = false;
                    // Needs defined current joints and either a defined joint target or a pose;
                    // otherwise the user is told the target is undefined.
                    if (!realRobotJointPosition.isUndefined() && (!targetJointPosition.isUndefined() || targetPose != null)) {

                        if (isDrivenByPose) {
                            moveRobotControllerRPC.sendSimulatedRobotProgram(realRobotJointPosition, targetPose);
                        } else {
                            moveRobotControllerRPC.sendSimulatedRobotProgram(realRobotJointPosition, targetJointPosition);
                        }
                    } else {
                        showCannotMoveToUndefinedPositionError();
                    }
                }
            } else {
                ControllerSocketSender.sendSetRealRobot();
            }
        }

    }

    private void showCannotMoveToUndefinedPositionError() {
        dialogCreator.showMessageDialog(
                new DialogMessage(textResource.Message(), textResource.cannotAutomoveToUndefinedPosition()),
                MessageDialogType.MESSAGE, new OkDialogListener());
    }

    /**
     * Order matters: a failed running-robot check returns before anything is sent, and any running
     * program is stopped before the new move program goes out.
     */
    private void startAutoMove() {
        Log.debug("start automatic move");

        if (!runningRobotRequirement.checkAndInformBadState())
            return;

        manualButton.setEnabled(false);
        programUiControl.stopProgram();
        sendMoveProgram();
        automatic_move_running = true;
    }

    private void sendMoveProgram() {
        // Switch to the real robot before sending so the move runs on the real arm.
        ControllerSocketSender.setRealRobotBlocking();

        // Pose-driven requests use a linear move, passing joints only when the PoseRequest
        // supplied them; joint targets use a joint move.
        if (isDrivenByPose && isAPoseRequestWithJointPosition) {
            moveRobotControllerRPC.sendMoveLProgram(targetPose, targetJointPosition);
        } else if (isDrivenByPose) {
            moveRobotControllerRPC.sendMoveLProgram(targetPose, null);
        } else {

            moveRobotControllerRPC.sendMoveJProgram(targetJointPosition);
        }
        // Re-armed so the preview can replay once the real move stops.
        request_sim_automatic_move_run = true;
    }

    /**
     * Pose moves get the linear stop and joint moves the joint stop, both with the same argument;
     * does nothing unless a move is running.
     */
    private void stopAutomaticMove() {
        if (automatic_move_running) {
            Log.debug("stop automatic move");
            if (isDrivenByPose) {
                ControllerSocketSender.sendStopLinear(1.5);
            } else {
                ControllerSocketSender.sendStopJoint(1.5);
            }
            automatic_move_running = false;
        }
    }

    /**
     * Restores the mode recorded on enter; SimRealStateListener waits until a robot state shows
     * it.
     */
    private void recreateRobotSimulationState() {
        if (onEnterWasRealRobot) {
            ControllerSocketSender.sendSetRealRobot();
        } else {
            ControllerSocketSender.sendSetSimulatedRobot();
        }
    }

    /**
     * A new Dimension on each call, so no two components share a mutable instance.
     */
    private static Dimension createButtonDimension() {
        return new Dimension(320, 70);
    }

    /**
     * Layout: title and explanation on top, then a two-column grid holding the 3D canvas and the
     * card panel, with fixed-width spacers on both sides.
     */
    private void initComponents() {
        cardPanel = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();
        autoMoveLabel = new javax.swing.JLabel();
        autoMoveButton = new javax.swing.JButton();
        manualButton = new javax.swing.JButton();
        robotPanel = new javax.swing.JPanel();

        setName(textResource.tabAutomove()); // NOI18N
        setPreferredSize(new java.awt.Dimension(800, 600));
        setLayout(new java.awt.BorderLayout());

        // Style 1 is Font.BOLD.
        titleLabel.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        titleLabel.setText(textResource.tabAutomoveTitle());
        titleLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        autoMoveLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        autoMoveLabel.setText(textResource.automoveExplanation());
        autoMoveLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        autoMoveButton.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        autoMoveButton.setMaximumSize(createButtonDimension());
        autoMoveButton.setMinimumSize(createButtonDimension());
        autoMoveButton.setPreferredSize(createButtonDimension());
        // Press and release are used rather than an action, so the real move runs only while the
        // button is held down.
        autoMoveButton.addMouseListener(new java.awt.event.MouseListener() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
            }

            public void mousePressed(java.awt.event.MouseEvent evt) {
                autoMoveButtonMousePressed();
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                autoMoveButtonMouseReleased();
            }

            public void mouseEntered(java.awt.event.MouseEvent e) {
            }

            // Leaving the button while it is held counts as a release and stops the move.
            public void mouseExited(java.awt.event.MouseEvent e) {
                if (autoMoveLButtonPressed)
                    autoMoveButtonMouseReleased();
            }
        });

        manualButton.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        manualButton.setMaximumSize(createButtonDimension());
        manualButton.setPreferredSize(createButtonDimension());
        manualButton.setMinimumSize(createButtonDimension());
        manualButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                manualButtonActionPerformed();
            }
        });

        // Canvas fixed at 500x500 via its preferred, minimum and maximum sizes.
        robotCanvas3D = robotCanvas3DFactory.build();
        robotCanvas3D.setPreferredSize(new Dimension(500, 500));
        robotCanvas3D.setMinimumSize(new Dimension(500, 500));
        robotCanvas3D.setMaximumSize(new Dimension(500, 500));

        robotPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        robotPanel.setPreferredSize(new Dimension(500, 500));
        robotPanel.setMinimumSize(new Dimension(500, 500));
        robotPanel.setMaximumSize(new Dimension(500, 500));
        robotPanel.setLayout(new BorderLayout());
        robotPanel.add(robotCanvas3D);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));

        {
            EmptyBorder border = new EmptyBorder(20, 20, 0, 20);
            titleLabel.setBorder(border);
            topPanel.add(titleLabel);

            autoMoveLabel.setBorder(border);
            topPanel.add(autoMoveLabel);

        }
        topPanel.setAlignmentX(LEFT_ALIGNMENT);
        mainPanel.add(topPanel, BorderLayout.NORTH);


        JPanel moveButtonsPanel = new JPanel();
        moveButtonsPanel.setMinimumSize(new Dimension(200, 200));
        moveButtonsPanel.setPreferredSize(new Dimension(200, 200));
        moveButtonsPanel.setMaximumSize(new Dimension(200, 200));

        moveButtonsPanel.setLayout(new GridBagLayout());
        GridBagConstraints gb;

        {
            gb = new GridBagConstraints();
            gb.gridx = 1;
            gb.gridy = 0;
            gb.anchor = GridBagConstraints.NORTH;
            moveButtonsPanel.add(autoMoveButton, gb);

            gb = new GridBagConstraints();
            gb.gridx = 1;
            gb.gridy = 1;
            gb.insets = new Insets(20, 0, 0, 0);
            gb.anchor = GridBagConstraints.NORTH;
            moveButtonsPanel.add(manualButton, gb);

            gb = new GridBagConstraints();
            gb.gridx = 1;
            gb.gridy = 2;
            gb.insets = new Insets(20, 0, 0, 0);
            gb.anchor = GridBagConstraints.NORTH;
            // Enabled state comes from exitButtonAction, which enter enables and resetUI disables.
            JButton exitButton = widgetFactory.createButton(exitButtonAction);
            exitButton.setMaximumSize(createButtonDimension());
            exitButton.setPreferredSize(createButtonDimension());
            exitButton.setMinimumSize(createButtonDimension());
            moveButtonsPanel.add(exitButton, gb);
        }

        // Layout comes from createCardLayout; the casts to CardLayout elsewhere rely on it
        // returning one.
        cardPanel.setLayout(createCardLayout());
        cardPanel.add(moveButtonsPanel, MAIN_PANEL);


        // Each extension gets this panel as its AutoMoveDone callback, and its panel becomes a
        // card keyed by the panel's class name.
        for (AutoMoveDoneUiExtension autoMoveDoneUiExtension : autoMoveDoneUiExtensions) {
            autoMoveDoneUiExtension.bind(this);
            JPanel panel = autoMoveDoneUiExtension.createPanel();
            cardPanel.add(panel, panel.getClass().getName());
        }

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new GridLayout(1, 2));
        centerPanel.add(robotPanel);
        centerPanel.add(cardPanel);

        JPanel leftSpacer = new JPanel();
        leftSpacer.setPreferredSize(new Dimension(200, 200));
        mainPanel.add(leftSpacer, BorderLayout.WEST);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        JPanel rightSpacer = new JPanel();
        rightSpacer.setPreferredSize(new Dimension(200, 200));

        mainPanel.add(rightSpacer, BorderLayout.EAST);

        CardLayout cardLayout = (CardLayout) (cardPanel.getLayout());
        // Start on the button card.
        cardLayout.show(cardPanel, MAIN_PANEL);

        add(mainPanel, BorderLayout.CENTER);
    }

    CardLayout createCardLayout() {
        return new CardLayout();
    }

    /**
     * Ignored while the button is disabled, so a press cannot start a move the UI has locked out.
     */
    private void autoMoveButtonMousePressed() {
        if (autoMoveButton.isEnabled()) {
            autoMoveLButtonPressed = true;
            startAutoMove();
        }
    }

    /**
     * Always safe to call: stopAutomaticMove does nothing when no move is running.
     */
    private void autoMoveButtonMouseReleased() {
        autoMoveLButtonPressed = false;
        stopAutomaticMove();
    }

    /**
     * Leaves through exitCard, then opens MoveTab with a manual-move request for the current
     * target; returning with a null context keeps the active extension.
     */
    private void manualButtonActionPerformed() {
        if (manualButton.isEnabled()) {
            exitCard(new Runnable() {
                @Override
                public void run() {
                    stackCurrentCardAndSwitchTo(MoveTab.class, new RequestManualMove(targetJointPosition));
                }
            });
        }
    }

    /**
     * Called by an extension after the target is reached; navigates back and resets to the button
     * card so the next entry starts there.
     */
    @Override
    public void continuePressed() {
        exitCard(new Runnable() {
            @Override
            public void run() {
                navigateBack();
                CardLayout cardLayout = (CardLayout) (cardPanel.getLayout());
                cardLayout.show(cardPanel, MAIN_PANEL);
            }
        });
    }

    /**
     * Called by an extension; restores the previous target before navigating back, like the Cancel
     * button.
     */
    @Override
    public void exitPressed() {
        exitCard(new Runnable() {
            @Override
            public void run() {
                targetJointPosition.set(oldTargetJointPosition);
                navigateBack();
            }
        });
    }

    /**
     * Holds the arm from one update and applies its tool pose and joints when the canvas queue
     * runs it.
     */
    private final class UpdateTCPAndJointAngles implements Runnable {
        private final Arm arm;

        private UpdateTCPAndJointAngles(Arm arm) {
            this.arm = arm;
        }

        @Override
        public void run() {
            robotCanvas3D.updateTCP(arm.getTool().getCartesianInfo().getTool());
            robotCanvas3D.setJointAngleVector(arm.getActualJointsPosition());
        }
    }

    /**
     * Uses the joint target when present; with only a pose it shows the latest actual joints
     * instead.
     */
    private final class DisplayShadowRobot implements Runnable {
        private final JointPositionVector targetPositionFinal;
        private final Pose6d targetPoseFinal;

        private DisplayShadowRobot(JointPositionVector targetPositionFinal, Pose6d targetPoseFinal) {
            this.targetPositionFinal = targetPositionFinal;
            this.targetPoseFinal = targetPoseFinal;
        }

        @Override
        public void run() {
            if (targetPositionFinal != null) {
                robotCanvas3D.setShadowRobotJointAngleVector(targetPositionFinal);
            } else if (targetPoseFinal != null) {
                robotCanvas3D.setShadowRobotJointAngleVector(RobotState.getLatestRobotState().jointPosition);
            }
        }
    }

    /**
     * Order: stop any move, stop updates, lock the UI, request the entry mode, then navigate only
     * when a robot state reports that mode. Navigating sooner could leave the controller in the
     * preview's mode.
     */
    private void exitCard(Runnable navigation) {
        stopProgram();
        unsubscribeFromRobotEvents();
        resetUI();

        recreateRobotSimulationState();
        SimRealStateListener simRealStateListener = new SimRealStateListener(navigation);
        EventNotificationService.register(simRealStateListener, RobotStateListener.class, simRealStateListener);
    }

    private void unsubscribeFromRobotEvents() {
        armModeCompositeSubscription.dispose();
        armModeCompositeSubscription = Subscription.NULL;
    }

    /**
     * Sends a program stop only while a real move is running, and marks it stopped.
     */
    private void stopProgram() {
        if (automatic_move_running) {
            ControllerSocketSender.sendStopProgram();
            automatic_move_running = false;
        }
    }

    /**
     * Clearing targetPose makes the next enter joint-driven unless its context supplies a pose.
     */
    private void resetUI() {
        autoMoveButton.setEnabled(false);
        manualButton.setEnabled(false);
        exitButtonAction.setEnabled(false);

        robotCanvas3D.setVisible(false);
        targetPose = null;
    }

    /**
     * Pairs the latest arm and robot mode from combineLatest.
     */
    private class ArmModeComposite {
        private Arm arm;
        private RobotMode robotMode;

        ArmModeComposite(Arm arm, RobotMode robotMode) {
            this.arm = arm;
            this.robotMode = robotMode;
        }
    }

    private class ExitButtonAction extends AbstractAction {
        ExitButtonAction() {
            putValue(NAME, textResource.Cancel());
            putValue(SMALL_ICON, G5ImageResource.gtkCancel());

            // Internal name key set to the exit button constant, alongside the localized name and
            // icon.
            putValue("InternalName", AutoMoveTab.EXIT_BUTTON);
        }

        /**
         * Same as exitPressed: restores the previous target, then navigates back through exitCard.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
                exitCard(new Runnable() {
                    @Override
                    public void run() {
                        targetJointPosition.set(oldTargetJointPosition);
                        navigateBack();
                    }
                });
        }
    }

    /**
     * Registered by exitCard for one navigation; ignores robot states until the real flag matches
     * the mode seen on enter.
     */
    private class SimRealStateListener implements RobotStateListener {

        Runnable navigation;

        public SimRealStateListener(Runnable navigation) {
            this.navigation = navigation;
        }

        @Override
        public void updateRobotState(final RobotState robotState) {
            if (robotState.real == onEnterWasRealRobot) {
                // Unregisters before navigating, so the navigation runs once even if more matching
                // states arrive.
                EventNotificationService.unregister(this, RobotStateListener.class);
                this.navigation.run();
            }
        }
    }
}
