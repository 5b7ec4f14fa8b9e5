/*
 * Shows a 3D preview of an automatic move toward a target, which can be joint positions, a tool
 * pose or a pose request, and runs that move on the robot only while the user holds the Auto
 * button. enter stores the target, draws it as a shadow robot and registers this panel for
 * robot-state events. Each updateRobotState call then picks the exit label (OK or Cancel) and the
 * button states, and while idle it drives a looping preview script on the simulated controller
 * through MoveRobotControllerRPC. Leaving the card restores the simulated or real mode seen on
 * entry, and navigation waits until a state update reports that mode.
 */
package com.ur.polyscope.move.automove;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.move.ControllerSocketSender;
import com.ur.polyscope.move.MoveTab;
import com.ur.polyscope.move.RequestManualMove;
import com.ur.polyscope.move.TextResource;
import com.ur.polyscope.move.poseeditor.PoseRequest;
import com.ur.polyscope.move.resources.G3ImageResource;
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
import com.ur.util.logging.Log;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.inject.Inject;
import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class G3AutoMoveTabSubPanel extends CardPanel implements RobotStateListener {

    // Distance below which the robot counts as being at its target
    private static final double COARSE_ACTUAL_POS_TOLERANCE = 0.005;

    // Custom components
    private RobotCanvas3D robotCanvas3D;
    /**
     * Reused buffer for the joint positions of the state passed to sendSimulatedMoveProgram; it is
     * filled with set, so the instance never changes.
     */
    private final JointPositionVector realRobotJointPosition = new JointPositionVector();
    /**
     * Filled in place for AutoMoveActionResult or JointPositionVector targets, but replaced by
     * another instance for an inverse-kinematics result or a pose request's joints; the shadow
     * robot and the manual move receive this reference.
     */
    private JointPositionVector targetJointPosition = new JointPositionVector();
    /**
     * A non-null value makes the panel pose-driven; it is set back to null only in resetUI, which
     * exitCard runs before leaving.
     */
    private Pose6d targetPose;
    /**
     * Lets the preview script be sent once per arming: cleared when a script goes out, set again
     * on enter, when the controller reports real and after a move program is sent.
     */
    private boolean request_sim_automatic_move_run = true;
    /**
     * True from the moment startAutoMove sends a move program until stopAutomaticMove or
     * stopProgram stops it.
     */
    private boolean automatic_move_running = false;
    private boolean autoMoveJButtonPressed = false;
    /**
     * True while the Auto button is held after a press on the enabled button; a release, or
     * dragging the pointer off the button, clears it.
     */
    private boolean autoMoveLButtonPressed = false;
    /**
     * Derived in enter from targetPose being non-null; selects pose distance or joint comparison,
     * movel or movej, and linear or joint stop.
     */
    private boolean isDrivenByPose;
    /**
     * True only for a PoseRequest carrying joints; the movel program then resets the revolution
     * counter near those joints first.
     */
    private boolean isAPoseRequestWithJointPosition;
    /**
     * Mode on entry, restored by recreateRobotSimulationState and awaited by SimRealStateListener
     * before navigation runs.
     */
    private boolean onEnterWasRealRobot;

    // Variables declaration - do not modify
    private ExitButtonAction exitButtonAction;
    private JButton exitButton;
    private JButton autoMoveButton;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel9;
    private JButton manualButton;
    private JPanel robotPanel;
    private JLabel titleLabel;
    private MoveRobotControllerRPC moveRobotControllerRPC;
    private final TextResource textResource;
    private final HelpIdAssigner helpLoader;
    private final DialogOnScreen moveDialog;
    private final MessageDialogCreator dialogCreator;
    private RunningRobotRequirement runningRobotRequirement;
    private Privileges privileges;
    private RobotInitializationService initializationRobotDialog;
    private final ProgramUiControl programUiControl;
    private final RobotCanvas3DFactory robotCanvas3DFactory;

    /**
     * initComponents must run first because the help ids, names and texts set next all apply to
     * buttons it creates; the exit action starts in Cancel state.
     */
    @Inject
    @SuppressWarnings("CallToThreadDumpStack")
    protected G3AutoMoveTabSubPanel(MoveRobotControllerRPC moveRobotControllerRPC,
            WidgetFactory widgetFactory,
            RobotCanvas3DFactory robotCanvas3DFactory,
            RunningRobotRequirement runningRobotRequirement,
            Privileges privileges,
            RobotInitializationService initializationRobotDialog,
            TextResource textResource,
            HelpIdAssigner helpLoader,
            DialogOnScreen moveDialog,
            MessageDialogCreator dialogCreator,
            ProgramUiControl programUiControl) {
        this.moveRobotControllerRPC = moveRobotControllerRPC;
        this.robotCanvas3DFactory = robotCanvas3DFactory;
        this.runningRobotRequirement = runningRobotRequirement;
        this.privileges = privileges;
        this.initializationRobotDialog = initializationRobotDialog;
        this.textResource = textResource;
        this.helpLoader = helpLoader;
        this.moveDialog = moveDialog;
        this.dialogCreator = dialogCreator;
        this.programUiControl = programUiControl;
        initComponents();

        initHelpIds();
        // These are component names taken from AutoMoveTab constants, separate from the display
        // text set below.
        autoMoveButton.setName(AutoMoveTab.AUTO_MOVE_BUTTON);

        manualButton.setName(AutoMoveTab.MANUAL_MOVE_BUTTON);
        autoMoveButton.setText(textResource.Auto());
        manualButton.setText(textResource.Manual());
        exitButtonAction = new ExitButtonAction();
        exitButton = widgetFactory.createButton(exitButtonAction);
    }

    /**
     * The exit button is not placed in this panel's own layout, so callers fetch it here to place
     * it themselves.
     */
    public JButton getExitButton() {
        return exitButton;
    }

    private void initHelpIds() {
        helpLoader.assignHelpId(autoMoveButton, "gui:automovetab_auto_button");
        helpLoader.assignHelpId(manualButton, "gui:automovetab_manual_button");

        helpLoader.assignHelpId(robotPanel, "gui:automovetab_animation");
        helpLoader.assignHelpId(titleLabel, "gui:automovetab_explained");
    }

    /**
     * Called for every robot-state event once enter has registered the panel, and stops being
     * called after exitCard unregisters it.
     */
    @Override
    public void updateRobotState(RobotState rs) {
        boolean isNear = false;

        if (moveDialog.isShowingADialog() && automatic_move_running) {  //If the move dialog is actually shown, then abort the automove
            // immediately. This can be done by forcing the auto move buttons out of pressed state.
            autoMoveJButtonPressed = false;
            autoMoveLButtonPressed = false;
            // Then - force the automove to stop
            stopAutomaticMove();
        }
        // When a pose target is set, the tool pose is compared with it; otherwise each joint is
        // compared with the target joints within the tolerance.
        if(isDrivenByPose){
            Pose6d currentPose = new Pose6d(rs.tool);
            if(currentPose.aggregatedDistanceTo(targetPose) < COARSE_ACTUAL_POS_TOLERANCE){
                isNear = true;
            }
        } else {
            if (rs.jointPosition.epsilonEquals(targetJointPosition, COARSE_ACTUAL_POS_TOLERANCE)) {
                isNear = true;
            }
        }

        // && binds tighter than ||, so this reads (real and near) or robot not running; both cases
        // disable Auto and Manual and turn the exit into OK.
        if (rs.real && isNear || !initializationRobotDialog.isRobotRunning()) {
            // real robot (G3) and near its target position -> enable "OK" button
            autoMoveButton.setEnabled(false);
            manualButton.setEnabled(false);
            exitButtonAction.setOk();
        } else if (autoMoveJButtonPressed || autoMoveLButtonPressed || rs.programRunning) {
            // This re-enables the buttons only when neither button is held but a program runs and
            // Auto was disabled, for example after the first branch disabled it.
            if (!autoMoveJButtonPressed && !autoMoveLButtonPressed && !autoMoveButton.isEnabled()) {
                autoMoveButton.setEnabled(true);
                manualButton.setEnabled(isManualMoveAllowed());
            }
            exitButtonAction.setCancel();
        } else {
            // Idle and not near: unless security stopped, the preview path runs, which may switch
            // controller mode or send the looping script.
            if (!rs.securityStopped) {
                sendSimulatedMoveProgram(rs);
            }
            exitButtonAction.setCancel();
        }
        // The 3D view is refreshed on every update through the canvas queue, whichever branch ran.
        robotCanvas3D.addQueue(new UpdateTCPAndJointAngles(rs));
    }

    @Override
    public void enter(Object o) {
        exitButtonAction.setEnabled(true);
        // Captured before any mode switching so exitCard can restore it later.
        onEnterWasRealRobot = RobotState.getLatestRobotState().real;
        isAPoseRequestWithJointPosition = false;
        exitButtonAction.setCancel();
        if (o instanceof AutoMoveActionResult) {
            AutoMoveActionResult autoMoveActionResult = (AutoMoveActionResult) o;
            targetJointPosition.set(autoMoveActionResult.getDesiredPosition());
        } else if (o instanceof JointPositionVector) {
            targetJointPosition.set((JointPositionVector)o);
        }
        // Inverse kinematics is seeded with the latest joint positions; if it returns null, the
        // joint target keeps whatever value it had before.
        if (o instanceof Pose6d) {
            // For a pose request, compute a joint position from the pose via inverse kinematics
            // and use it instead, if one is found.
            targetPose = (Pose6d) o;
            JointPositionVector jpv = ControllerSocketSender.getInverseKinematics(targetPose, RobotState.getLatestRobotState().jointPosition);
            if (jpv != null) {
                targetJointPosition = jpv;
            }
        }
        if (o instanceof PoseRequest) {
            // A joint position may or may not be part of the request, so both cases are handled.
            PoseRequest poseRequest = (PoseRequest) o;
            targetPose = poseRequest.getTargetToolPose();
            if (poseRequest.getTargetJointPosition() != null) {
                // From here on the field refers to the request's own vector rather than to a copy.
                targetJointPosition = poseRequest.getTargetJointPosition();
                isAPoseRequestWithJointPosition = true;
            }
        }
        isDrivenByPose = targetPose != null;            
        // Re-arms the preview so the first idle update sends a script.
        request_sim_automatic_move_run = true;

        initializationRobotDialog.initializeRobot();
        autoMoveButton.setEnabled(true);
        manualButton.setEnabled(isManualMoveAllowed());
        robotCanvas3D.setVisible(true);
        // targetJointPosition is never null here, so the shadow robot always shows joint values;
        // for a pose without an inverse-kinematics result these are the earlier joint target.
        robotCanvas3D.addQueue(new DisplayShadowRobot(targetJointPosition, targetPose));

        // Registered last, so the first update already sees the complete target and flags.
        EventNotificationService.register(this, RobotStateListener.class, this);
    }

    /**
     * Manual moves are allowed at every MOVE privilege level except DENIED.
     */
    private boolean isManualMoveAllowed() {
        return privileges.getPrivilege(LockableRestrictedPoint.MOVE).getLevel() != LockablePrivilegeLevel.DENIED;
    }

    private void sendSimulatedMoveProgram(RobotState rs) {
        // On a real controller this only switches to simulation and re-arms; the script goes out
        // on a later update that reports simulated.
        if (rs.real) {
            ControllerSocketSender.sendSetSimulatedRobot();
            request_sim_automatic_move_run = true;
        } else {
            realRobotJointPosition.set(rs.jointPosition);
            // When the simulated joints reach the target, the controller is switched to real; the
            // next update then sees rs.real and, unless the real robot is near, switches back to
            // simulation and re-arms.
            if (!realRobotJointPosition.epsilonEquals(targetJointPosition, COARSE_ACTUAL_POS_TOLERANCE)) {
                manualButton.setEnabled(isManualMoveAllowed());
                exitButtonAction.setCancel();
                // Only the first update after arming sends a script; the script loops on the
                // controller, so later updates need not resend it.
                if (request_sim_automatic_move_run) {
                    request_sim_automatic_move_run = false;
                    // Undefined current joints always give the error, but a pose target is
                    // accepted even when the joint target is undefined.
                    if (realRobotJointPosition.isUndefined() || (targetJointPosition.isUndefined() && targetPose == null)) {
                        showCannotMoveToUndefinedPositionError();
                    } else {
                        if (isDrivenByPose) {
                            moveRobotControllerRPC.sendSimulatedRobotProgram(realRobotJointPosition, targetPose);
                        } else {
                            moveRobotControllerRPC.sendSimulatedRobotProgram(realRobotJointPosition, targetJointPosition);
                        }
                        
                    }
                }
            } else {
                ControllerSocketSender.sendSetRealRobot();
            }
        }                
    }

    protected void showCannotMoveToUndefinedPositionError(){
        dialogCreator.showMessageDialog(new DialogMessage(textResource.Message(), textResource.cannotAutomoveToUndefinedPosition()), MessageDialogType.MESSAGE, new OkDialogListener());       
    }

    /**
     * If the running-robot check fails, the method returns without marking a move as running, and
     * stopAutomaticMove then has nothing to stop.
     */
    private void startAutoMove() {
        Log.debug("start automatic move");
        if (!runningRobotRequirement.checkAndInformBadState()) {
            return;
        }
        manualButton.setEnabled(false);
        // Any running program is stopped before the move program is sent.
        programUiControl.stopProgram();
        sendMoveProgram();            
        automatic_move_running = true;
    }
    
    private void sendMoveProgram() {
        // The controller is switched to the real robot first, so the program that follows moves
        // the physical arm.
        ControllerSocketSender.setRealRobotBlocking();
        // Three cases: a pose with joints gives movel with a revolution reset near those joints, a
        // pose alone gives movel without one, and joints give movej.
        if(isDrivenByPose && isAPoseRequestWithJointPosition){
            moveRobotControllerRPC.sendMoveLProgram(targetPose, targetJointPosition);
        } else if(isDrivenByPose) {
            moveRobotControllerRPC.sendMoveLProgram(targetPose, null);
        } else {
            moveRobotControllerRPC.sendMoveJProgram(targetJointPosition);
        }
        // Re-arms the preview so it can restart once the move ends and the controller is simulated
        // again.
        request_sim_automatic_move_run = true;
    }

    // Linear and joint moves are stopped with different commands.
    private void stopAutomaticMove() {
        // Does nothing when no move was started, so a release without a press, or the dialog check
        // in updateRobotState, sends no stop.
        if (automatic_move_running) {
            Log.debug("stop automatic move");
            if(isDrivenByPose){
                ControllerSocketSender.sendStopLinear(1.5);
            } else {
                ControllerSocketSender.sendStopJoint(1.5);
            }
            automatic_move_running = false;
        }
    }

    /**
     * SimRealStateListener waits for a state whose real flag matches the mode restored here.
     */
    private void recreateRobotSimulationState() {
        if (onEnterWasRealRobot) {
            ControllerSocketSender.sendSetRealRobot();
        } else {
            ControllerSocketSender.sendSetSimulatedRobot();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jPanel9 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();
        jPanel10 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        autoMoveButton = new javax.swing.JButton();
        manualButton = new javax.swing.JButton();
        robotPanel = new javax.swing.JPanel();

        setName(textResource.tabAutomove()); // NOI18N
        setPreferredSize(new java.awt.Dimension(800, 600));
        setLayout(new java.awt.BorderLayout());

        jPanel9.setLayout(new java.awt.BorderLayout());

        titleLabel.setFont(new java.awt.Font("Dialog", 1, 24));
        titleLabel.setText(textResource.tabAutomoveTitle());// NOI18N
        jPanel4.add(titleLabel);

        jPanel9.add(jPanel4, java.awt.BorderLayout.NORTH);

        jPanel10.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 40, 0, 40));

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText(textResource.automoveExplanation());// NOI18N

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel2, GroupLayout.DEFAULT_SIZE, 709, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel2, GroupLayout.DEFAULT_SIZE, 46, Short.MAX_VALUE)
        );

        jLabel2.getAccessibleContext().setAccessibleName("<html><center><p>If the movement shown in the animation is acceptable, push down the 'Auto' button.  Release the button to abort the movement.    manually move the robot near to the target position.</center></p></html>"); // NOI18N

        jPanel9.add(jPanel10, java.awt.BorderLayout.CENTER);

        add(jPanel9, java.awt.BorderLayout.NORTH);

        jPanel1.setPreferredSize(new java.awt.Dimension(822, 350));

        jPanel2.setPreferredSize(new java.awt.Dimension(600, 320));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setBorder(javax.swing.BorderFactory.createEmptyBorder(35, 1, 1, 1));
        jPanel5.setMinimumSize(new java.awt.Dimension(157, 200));
        jPanel5.setPreferredSize(new java.awt.Dimension(200, 200));
        jPanel5.setLayout(new java.awt.GridLayout(3, 1, 10, 30));

        autoMoveButton.setFont(new java.awt.Font("Dialog", 1, 18));// NOI18N
        autoMoveButton.setText("<Auto>");// NOI18N
        autoMoveButton.setMaximumSize(new java.awt.Dimension(200, 32));
        autoMoveButton.setPreferredSize(new java.awt.Dimension(200, 32));
        // A mouse listener is used instead of an action listener so a press starts the move and a
        // release stops it; the move runs only while the button is held.
        autoMoveButton.addMouseListener(new java.awt.event.MouseListener() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                autoMoveButtonMousePressed(evt);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                autoMoveButtonMouseReleased(evt);
            }

            @Override
            public void mouseEntered(java.awt.event.MouseEvent e) {
            }

            // Dragging the pointer off a held Auto button counts as a release, so the move stops.
            @Override
            public void mouseExited(MouseEvent e) {
                if (autoMoveLButtonPressed) {
                    autoMoveButtonMouseReleased(e);
                }
            }
        });
        jPanel5.add(autoMoveButton);

        manualButton.setFont(new java.awt.Font("Dialog", 1, 18));// NOI18N
        manualButton.setText(textResource.Manual());// NOI18N
        manualButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                manualButtonActionPerformed(evt);
            }
        });
        jPanel5.add(manualButton);

        jPanel2.add(jPanel5, java.awt.BorderLayout.EAST);

        robotPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        robotPanel.setPreferredSize(new java.awt.Dimension(400, 300));
        robotPanel.setLayout(new java.awt.BorderLayout());
        // The canvas must exist before enter or updateRobotState queue work on it.
        robotCanvas3D = robotCanvas3DFactory.build();
        robotPanel.add(robotCanvas3D);

        jPanel2.add(robotPanel, java.awt.BorderLayout.CENTER);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(120, 120, 120)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, 600, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(93, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(57, 57, 57)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(37, Short.MAX_VALUE))
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    private void autoMoveButtonMousePressed(java.awt.event.MouseEvent evt) {
        // Presses on a disabled Auto button start nothing.
        if (autoMoveButton.isEnabled()) {
            autoMoveLButtonPressed = true;
            startAutoMove();
        }
    }                                   

    private void autoMoveButtonMouseReleased(java.awt.event.MouseEvent evt) {
        // Always clears the flag and calls stop; with no move running, the stop call does nothing.
        autoMoveLButtonPressed = false;
        stopAutomaticMove();
    }                                    

    private void manualButtonActionPerformed(java.awt.event.ActionEvent evt) {                                             
        // The target joints reach MoveTab only after exitCard has restored the controller mode;
        // for pose targets these are the inverse-kinematics or request joints.
        if (manualButton.isEnabled()) {
            exitCard(
                    new Runnable() {
                @Override
                public void run() {
                    // Pass the target position on to the manual move.
                    stackCurrentCardAndSwitchTo(MoveTab.class, new RequestManualMove(targetJointPosition));
                }
            });
        }
    }       

    /**
     * Runs on the canvas queue; it shows the target joints, or with only a pose, the latest actual
     * joints.
     */
    @SuppressWarnings("PrivateInnerClass")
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
            } else if(targetPoseFinal != null){
                robotCanvas3D.setShadowRobotJointAngleVector(RobotState.getLatestRobotState().jointPosition);                
            }
        }
    }

    /**
     * Holds one RobotState so the canvas applies that snapshot's TCP and joints when its queue
     * runs, not a later state.
     */
    @SuppressWarnings("PrivateInnerClass")
    private final class UpdateTCPAndJointAngles implements Runnable {

        private final RobotState rs;

        private UpdateTCPAndJointAngles(RobotState rs) {
            this.rs = rs;
        }

        @Override
        public void run() {
            robotCanvas3D.updateTCP(rs.tool);
            robotCanvas3D.setJointAngleVector(rs.jointPosition);
        }
    }

    /**
     * Only the label and icon change between OK and Cancel; both leave the card and navigate back
     * the same way.
     */
    @SuppressWarnings("PrivateInnerClass")
    private class ExitButtonAction extends AbstractAction {

        private final String okText;
        private final Icon okIcon;
        private final String cancelText;
        private final Icon cancelIcon;

        public ExitButtonAction() {
            okText = textResource.OK();
            okIcon = G3ImageResource.gtkOk();
            cancelText = textResource.Cancel();
            cancelIcon = G3ImageResource.gtkCancel();
            setCancel();
            putValue("InternalName", AutoMoveTab.EXIT_BUTTON);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // navigateBack runs only after SimRealStateListener sees the entry mode restored.
            exitCard(
                    new Runnable() {
                @Override
                public void run() {
                    navigateBack();
                }
            });
        }

        public void setOk() {
            putValue(AbstractAction.NAME, okText);
            putValue(SMALL_ICON, okIcon);
        }

        public void setCancel() {
            putValue(NAME, cancelText);
            putValue(SMALL_ICON, cancelIcon);
        }
    }

    /**
     * One-shot listener: the first state whose real flag equals the entry mode unregisters it and
     * runs the navigation, so the next card starts in that mode.
     */
    @SuppressWarnings("PrivateInnerClass")
    private class SimRealStateListener implements RobotStateListener {

        Runnable navigation;

        @SuppressWarnings("LeakingThisInConstructor")
        public SimRealStateListener(Runnable navigation) {
            this.navigation = navigation;
        }

        @Override
        public void updateRobotState(RobotState robotState) {
            if (robotState.real == onEnterWasRealRobot) {
                EventNotificationService.unregister(this, RobotStateListener.class);
                navigation.run();
            }
        }
    }

    /**
     * Clearing targetPose makes the next enter joint-driven unless it is given a pose again.
     */
    private void resetUI() {
        autoMoveButton.setEnabled(false);
        manualButton.setEnabled(false);
        exitButtonAction.setEnabled(false);
        robotCanvas3D.setVisible(false);
        targetPose = null;
    }

    private void stopProgram() {
        // Uses a program stop rather than a joint or linear stop, and only when a move was
        // started.
        if (automatic_move_running) {
            ControllerSocketSender.sendStopProgram();
            automatic_move_running = false;
        }
    }

    /**
     * The UI goes off and any move stops first; the panel is unregistered so no update resends
     * preview scripts; then the mode is restored and navigation waits for the listener.
     */
    private void exitCard(Runnable runnable) {
        resetUI();
        stopProgram();
        EventNotificationService.unregister(this, RobotStateListener.class);
        recreateRobotSimulationState();
        SimRealStateListener simRealStateListener = new SimRealStateListener(runnable);
        EventNotificationService.register(simRealStateListener, RobotStateListener.class, simRealStateListener);
    }
}
