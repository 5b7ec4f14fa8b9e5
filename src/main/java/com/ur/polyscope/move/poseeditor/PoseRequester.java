/*
 * Coordinates a pose-editing round trip between the pose editor, the auto-move card and the
 * controller. startPoseRequest checks the robot, builds a request seeded with current joints and
 * switches to the pose editor card. A later handlePoseRequests either sends a movel or movej
 * script line over the controller socket when the robot is already close enough, or switches to
 * the auto-move card. jumpedToAutoMovePanel carries state between calls, so the next call can
 * check whether auto-move reached the target and reopen the editor if not. setCardPanel must run
 * before any switch, since cardPanel is used without a null check.
 */
package com.ur.polyscope.move.poseeditor;

import com.ur.injection.Builder;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.polyscope.move.MoveTabPanel;
import com.ur.polyscope.move.MoveTabRobotModel;
import com.ur.polyscope.move.automove.AutoMoveTab;
import com.ur.polyscope.move.viewfacade.MoveTCP;
import com.ur.polyscope.viewfacade.initialization.RobotInitializationService;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.swing.CardPanel;
import com.ur.view.constants.dev.RobotMode;

import javax.inject.Inject;

public class PoseRequester {

    private final MoveTabRobotModel robotModel;
    private CardPanel cardPanel;
    private final RobotInitializationService initializationRobotDialog;
    private final Builder builder;
    /**
     * True from the switch to the auto-move card until the next handlePoseRequests call.
     */
    private boolean jumpedToAutoMovePanel = false;
    private PoseRequest poseRequest = null;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int callStackDepth = 0;

    @Inject
    public PoseRequester(MoveTabRobotModel robotModel,
                         RobotInitializationService initializationRobotDialog,
                         Builder builder){
        this.robotModel = robotModel;
        this.initializationRobotDialog = initializationRobotDialog;
        this.builder = builder;
    }

    public void setCardPanel(MoveTabPanel cardPanel) {
        this.cardPanel = cardPanel;
    }

    public int getCallStackDepth() {
        return callStackDepth;
    }

    public void setCallStackDepth(int callStackDepth) {
        this.callStackDepth = callStackDepth;
    }

    public void cancelPoseRequest(){
        poseRequest = null;
    }

    public PoseRequest getPoseRequest(){
        return poseRequest;
    }

    public void startPoseRequest(ViewableGeomFeature feature, MoveTCP tcp) {
        // The request is prepared only when the running-robot check returns true, and the editor
        // is shown only when preparation succeeds.
        if(robotModel.runningRobotRequirement().checkAndInformBadState()){
            if(preparePoseRequest(feature, tcp)){
                switchToPoseEditor();
            }
        }
    }

    public void handlePoseRequests(){

        // This branch runs on the first call after returning from auto-move.
        if(jumpedToAutoMovePanel) {
            if (poseRequest != null) {
                boolean returnToPoseEditor = true;
                // A joint edit counts as reached when the live joints are within AUTO_MOVE_EPSILON
                // of the target joints.
                if (poseRequest.getLastEditType() == PoseRequest.LastEditType.JOINT_POSITION) {
                    JointPositionVector jointPosition = RobotState.getLatestRobotState().jointPosition;
                    if (jointPosition.epsilonEquals(poseRequest.getTargetJointPosition(), AutoMoveTab.AUTO_MOVE_EPSILON)) {
                        returnToPoseEditor = false;
                    }
                } else if (poseRequest.getLastEditType() == PoseRequest.LastEditType.TOOL_POSE_COORDINATE) {
                    RobotState rs = RobotState.getLatestRobotState();
                    Pose6d currentToolPose = new Pose6d(rs.tool);
                    if ((currentToolPose.aggregatedDistanceTo(poseRequest.getTargetToolPose()) < AutoMoveTab.AUTO_MOVE_EPSILON)) {
                        returnToPoseEditor = false;
                    }
                } else {
                    returnToPoseEditor = false;
                }
                // If the target was not reached, current joints are refreshed and the editor
                // reopens with the same request, so the user's target is kept. If it was reached,
                // the request is dropped.
                if (returnToPoseEditor) {
                    jumpedToAutoMovePanel = false;
                    setCurrentJointPositionInPoseRequest();
                    switchToPoseEditor();
                } else {
                    poseRequest = null;
                }
            }
            // Cleared on every path, so the next call goes back to the user-input branch.
            jumpedToAutoMovePanel = false;
        }else {
            if (poseRequest != null) {
                userEnteredInput();
            }
        }
    }

    /**
     * Called with a pending request that was not returned from auto-move. It sends a direct move
     * when the robot is close enough, otherwise it hands off to the auto-move card.
     */
    private void userEnteredInput() {
        if(poseRequest == null){
            return;
        }

        if(poseRequest.getLastEditType() == PoseRequest.LastEditType.NONE){
            poseRequest = null;
            return;
        }

        // Joint tolerance for the direct-move checks; the tool pose uses a separate 0.25
        // aggregated-distance threshold below.
        double errorTolerance = 0.05;
        JointPositionVector userEnteredJpvTarget = poseRequest.getTargetJointPosition();

        if (poseRequest.getLastEditType() == PoseRequest.LastEditType.TOOL_POSE_COORDINATE) {
            Pose6d currentPose = new Pose6d(RobotState.getLatestRobotState().tool);
            Pose6d userEnteredBasePoseTarget = poseRequest.getTargetToolPose();
            // A movel is sent only when the pose is within 0.25 and the joints are within 0.05 of
            // the target joint position. Failing either check sends the whole request to
            // auto-move.
            if (userEnteredBasePoseTarget.aggregatedDistanceTo(currentPose) < 0.25) {
                if (RobotState.getLatestRobotState().jointPosition.epsilonEquals(userEnteredJpvTarget, errorTolerance)) {
                    // Builds "movel(" plus the pose's script text plus ", a=0.1, v=0.1)", ending
                    // in a newline that terminates the script line.
                    StringBuffer sb = new StringBuffer();
                    sb.append("movel(");
                    userEnteredBasePoseTarget.appendAsScriptCode(sb);
                    sb.append(", a=0.1, v=0.1)");
                    sb.append("\n");

                    ControllerSocket.writeBytes(sb.toString());
                    // Dropping the request after sending keeps the next call from resending the
                    // command.
                    poseRequest = null;
                } else {
                    jumpedToAutoMovePanel = true;
                    cardPanel.stackCurrentCardAndSwitchTo(AutoMoveTab.class, poseRequest);
                }
            } else {
                jumpedToAutoMovePanel = true;
                cardPanel.stackCurrentCardAndSwitchTo(AutoMoveTab.class, poseRequest);
            }
        } else if(poseRequest.getLastEditType() == PoseRequest.LastEditType.JOINT_POSITION){
            // Auto-move is used only for a real robot that is off target. A simulated robot, or
            // one already within 0.05, gets movej directly. Auto-move receives the joint vector
            // here, not the request.
            if(!RobotState.getLatestRobotState().jointPosition.epsilonEquals(userEnteredJpvTarget, errorTolerance)
                    && RobotState.getLatestRobotState().real) {
                jumpedToAutoMovePanel = true;
                cardPanel.stackCurrentCardAndSwitchTo(AutoMoveTab.class, userEnteredJpvTarget);
            }else{

                // Builds "movej(" plus the vector's toString plus ", a=0.3, v=0.1)" and a newline.
                StringBuffer s = new StringBuffer();
                s.append("movej(");
                s.append(userEnteredJpvTarget.toString());
                s.append(", a=0.3, v=0.1)");
                s.append("\n");

                ControllerSocket.writeBytes(s.toString());
                poseRequest = null;
            }
        }
    }

    /**
     * Needs a controller and received position data. Otherwise it starts robot initialization and
     * returns false, so no card switch happens.
     */
    private boolean preparePoseRequest(ViewableGeomFeature feature, MoveTCP tcp) {
        if((RobotState.getLatestRobotState().robotMode != RobotMode.NO_CONTROLLER)
                && RobotState.getLatestRobotState().hasReceivedPositionData) {
            poseRequest = new PoseRequest();
            if (feature != null) {
                poseRequest.setJoggableGeomFeature(feature);
            }
            if (tcp != null) {
                poseRequest.setTcp(tcp);
            }
            setCurrentJointPositionInPoseRequest();
            return true;
        }else{
            initializationRobotDialog.initializeRobot();
            return false;
        }
    }

    private void setCurrentJointPositionInPoseRequest() {
        RobotState robotState = RobotState.getLatestRobotState();
        // A real robot seeds the request from the state's target joint position; a simulated one
        // uses the measured joint position.
        poseRequest.setCurrentJointPosition(robotState.real ? robotState.targetJointPosition : robotState.jointPosition);
    }

    private void switchToPoseEditor() {
        // builder.get returns the bound PoseEditorPanel implementation. Its class is the card key,
        // matching the getClass() key PoseEditorPanel.showPanel uses.
        cardPanel.stackCurrentCardAndSwitchTo(builder.get(PoseEditorPanel.class).getClass(), poseRequest);
    }

}
