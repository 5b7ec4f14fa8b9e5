package com.ur.polyscope.move.poseeditor;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.polyscope.move.ControllerSocketSender;
import com.ur.polyscope.move.TextResource;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.ProgramVisualization;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.camera.URCanvas3DFingerDragViewShifter;
import com.ur.polyscope.visualizer.camera.ViewBehavior;
import com.ur.polyscope.visualizer.camera.ViewBehaviorHolder;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.swing.ViewContext;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.Log;

import javax.swing.border.TitledBorder;

/**
 * This class draws a GUI panel where a 3D simulation of a UR robot is
 * displayed. Also updates the robot view when it gets new data from the robot.
 */
public abstract class RobotView3DPanel extends javax.swing.JPanel implements RobotStateListener, ViewBehaviorHolder{

    /**
     * Shared with the rest of the view; it receives the tool base pose for proximity display after
     * every graphics update.
     */
    private final ElementsVisualizer elementsVisualizerAggregator;
    private final TextResource textResource;

    // the 3D canvas where the robot is drawn in
    protected RobotCanvas3D robotCanvas3D;

    // tells if and how we should transition the view when updating
    protected ViewBehavior viewBehavior = ViewBehavior.NONE;

    protected ViewableGeomFeature joggableGeomFeature;

    /**
     * Final and updated in place by set(), so the getter always returns the same instance that
     * later moves overwrite.
     */
    private final JointPositionVector currentJointPostionVector = new JointPositionVector();

    /**
     * The same tool pose held in two frames: relative to the joggable feature here and relative to
     * the robot base on the next line. Code that replaces one must keep the other consistent.
     */
    private Pose6d currentToolFeaturePose = new Pose6d();
    private Pose6d currentToolBasePose    = new Pose6d();

    private ProgramVisualization programVisualization;

    boolean updating = false;
    private javax.swing.JPanel robotViewPanel;

    /**
     * The panel constructor
     *
     * @param eva the visualizer for the main view
     * @param rc3dfactory the factory that creates the robot canvas which the
     * robot is drawn in
     * @param context the view context
     */
    public RobotView3DPanel(
            ElementsVisualizer.ElementsVisualizerAggregator eva,
            RobotCanvas3DFactory rc3dfactory,
            ViewContext context
    ) {
        this.elementsVisualizerAggregator = eva;
        this.textResource = context.getTextResource(TextResource.class);

        // initComponents must run first: it creates robotViewPanel and the TitledBorder that
        // initComponentNames and the canvas rely on.
        initComponents();
        initComponentNames();

        robotCanvas3D = rc3dfactory.build();
        robotViewPanel.add(robotCanvas3D);
        programVisualization = new ProgramVisualization(robotCanvas3D);

        robotCanvas3D.addNodeToScene(eva.getElementNode());

        new URCanvas3DFingerDragViewShifter(robotCanvas3D);
    }

    @Override
    public void setViewBehavior(ViewBehavior viewBehavior) {
        this.viewBehavior = viewBehavior;
    }

    @Override
    public ViewBehavior getViewBehavior() {
        return viewBehavior;
    }

    @Override
    public void updateRobotState(RobotState rs) {
        // Runs on the canvas queue rather than on the notifying thread. Each robot state update
        // advances the view by one step while a zoom or pan behavior is active, so the movement
        // rate follows the state update rate.
        robotCanvas3D.addQueue(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        });
    }

    /**
     * Replaces both poses with zero poses, so poses handed in or out before are left as they are.
     */
    private void clearToolData() {
        currentToolBasePose = new Pose6d();
        currentToolFeaturePose = new Pose6d();
    }

    /**
     * Re-expresses the tool pose in a new feature frame. The old frame is read from
     * joggableGeomFeature, so this must run before that field is replaced. With no old feature,
     * the stored feature pose is taken as a base pose. With no new feature, the feature pose is
     * left unchanged.
     */
    private void calculateNewToolFeaturePose(ViewableGeomFeature newJoggableGeomFeature) {
        Pose6d baseCoordinatesTargetPose = currentToolFeaturePose;

        if(joggableGeomFeature != null) {
            baseCoordinatesTargetPose = joggableGeomFeature.transformPoseInFeatureFrameToPoseInBaseFrame(currentToolFeaturePose);
            currentToolBasePose = baseCoordinatesTargetPose;
        }

        if(newJoggableGeomFeature != null) {
            currentToolFeaturePose = newJoggableGeomFeature.calculateToolPoseInFeatureCoordinates(baseCoordinatesTargetPose);
        }
    }

    /**
     * Updates tool feature pose data from current tool base pose.
     * @return the current tool pose in feature coordinates
     */
    public Pose6d updateToolFeaturePose() {
        // Without a feature, the stored feature pose is returned unchanged.
        if(joggableGeomFeature != null) {
            currentToolFeaturePose = joggableGeomFeature.calculateToolPoseInFeatureCoordinates(currentToolBasePose);
        }
        return currentToolFeaturePose;
    }

    /**
     *
     * Transfers tool pose from one view or feature coordinates to new view or feature coordinates.
     */
    public Pose6d calculateNewToolFeaturePose(
            ViewableGeomFeature oldJoggableGeomFeature,
            ViewableGeomFeature newJoggableGeomFeature,
            Pose6d oldFeaturePose) {

        // Returns null unless both features are given; callers must handle that.
        if(oldJoggableGeomFeature != null && newJoggableGeomFeature != null) {

            Pose6d oldBaseCoordinatesPose = oldJoggableGeomFeature.transformPoseInFeatureFrameToPoseInBaseFrame(oldFeaturePose);

            return newJoggableGeomFeature.calculateToolPoseInFeatureCoordinates(oldBaseCoordinatesPose);
        }
        return null;
    }

    /**
     *
     * Sets the feature/view for rendering.
     * If the same view/feature is set, the view is not changed.
     */
    public void setJoggableGeomFeature(ViewableGeomFeature newJoggableGeomFeature, boolean transitionEnabled) {
        updating = true;

        // Runs even when the feature is unchanged or null, so the stored tool poses are refreshed
        // in every case.
        calculateNewToolFeaturePose(newJoggableGeomFeature);

        // The same instance causes no re-render. A null feature leaves the current one in place;
        // clearVisualization is what removes it.
        if (joggableGeomFeature != newJoggableGeomFeature) {
            if (newJoggableGeomFeature != null) {

                // Captured because the field is reassigned before the queued task runs.
                final ViewableGeomFeature currentGeomFeature = joggableGeomFeature;
                joggableGeomFeature = newJoggableGeomFeature;

                // Order matters: the old feature is unset, then the transition flag is set so it
                // applies to this switch. Program visualization is cleared before it is attached
                // to the new feature.
                robotCanvas3D.addQueue(new Runnable() {
                    @Override
                    public void run() {
                        if (currentGeomFeature != null) {
                            robotCanvas3D.unsetViewableGeomFeature(currentGeomFeature);
                        }
                        robotCanvas3D.setTransitionEnabled(transitionEnabled);
                        robotCanvas3D.setViewableGeomFeature(newJoggableGeomFeature);
                        programVisualization.clearVisualization();
                        newJoggableGeomFeature.setProgramVisualization(programVisualization);
                        newJoggableGeomFeature.applyShowAxesChoice(programVisualization);
                    }
                });
            }
        }
        updating = false;
    }

    /**
     * Moves robot to target pose treated as tool (end-effector) pose in the
     * current feature frame.
     *
     * @param jpvFrom Will use inverse kinematics to move in a straight line (moveL) from
     * previous(old) position (JPV). If null, inverse kinematics is computed
     * from the current joint position vector.
     * @param targetFeaturePose New tool position (pose) in feature frame.
     * @return return an object of class MoveRobot2ToolPositionResult.
     * isValid() method of the object returns true if successful, false if not
     * successful. If successful move, returns the new tool Joint vector object
     * in getTarget() method.
     */
    public MoveRobot2ToolPositionResult moveRobot2ToolPosition(JointPositionVector jpvFrom, Pose6d targetFeaturePose) {

        // When disconnected, returns an invalid result without touching the stored poses or
        // graphics.
        if (!ControllerSocket.isConnected()) {
            return new MoveRobot2ToolPositionResult(null, false);
        }

        Pose6d baseCoordinatesTargetPose;
        if(joggableGeomFeature != null) {
            baseCoordinatesTargetPose = joggableGeomFeature.transformPoseInFeatureFrameToPoseInBaseFrame(targetFeaturePose);
        }else {
            baseCoordinatesTargetPose = targetFeaturePose;
        }
        JointPositionVector jpv_target;
        // With a start vector, IK follows a linear move from it. Otherwise IK is seeded with the
        // last drawn joint vector.
        if (jpvFrom != null) {
            jpv_target = ControllerSocketSender.getInverseKinematicsMoveL(
                    baseCoordinatesTargetPose.getPos(),
                    baseCoordinatesTargetPose.getRot(), jpvFrom);
        } else {
            jpv_target = ControllerSocketSender.getInverseKinematics(baseCoordinatesTargetPose, currentJointPostionVector);
        }

        // The requested pose is stored even when IK returns null, although the robot graphics then
        // stay where they were.
        currentToolFeaturePose = targetFeaturePose;
        currentToolBasePose = baseCoordinatesTargetPose;

        boolean insideLimit=false;

        if (jpv_target != null) {

            // Only the shadow robot is moved here; the real robot is drawn by
            // initializeRobotGraphics.
            updateRobotGraphics(jpv_target, currentToolBasePose, false);
            insideLimit=true;

        } else {
            Log.warning("Received invalid joint position vector");
        }
        return new MoveRobot2ToolPositionResult(jpv_target, insideLimit);
    }

    public Pose6d getCurrentToolFeaturePose() {
        return currentToolFeaturePose;
    }

    public JointPositionVector getCurrentJointPostionVector() {
        return currentJointPostionVector;
    }

    /**
     * Initialize pose and robot graphics. Updates the internal real robot pose
     * to match the joint position vector.
     *
     * @param jpv The joint position of the robot
     * @return true if TCP pose update was succesful
     */
    public boolean initializeRobotGraphics(JointPositionVector jpv) {

        // The robot is drawn even when disconnected. In that case the TCP pose is not refreshed
        // and the last base pose is used.
        boolean isInitialized = false;

        if (ControllerSocket.isConnected()) {
            isInitialized = updateTCPPose(jpv);
        }
        // The copy keeps the queued draw independent of later changes to the field's pose.
        updateRobotGraphics(jpv, new Pose6d(currentToolBasePose), true);

        return isInitialized;
    }

    /**
     * Aattaches or detaches the shadow representation of the robot
     *
     * @param attach if true attach the shadow robot representaion into the scene
     */
    public void setShadowRobotAttached(final boolean attach) {
        robotCanvas3D.addQueue(new Runnable() {
            @Override
            public void run() {
                robotCanvas3D.setShadowRobotAttached(attach);
                robotCanvas3D.setShowShadowTcp(attach);
            }
        });
    }

    /**
     * With drawRealRobot the shadow is detached and the real robot is shown. Otherwise only the
     * shadow robot and its TCP move.
     */
    private void updateRobotGraphics(final JointPositionVector jpvec, final Pose6d toolBasePose, final boolean drawRealRobot) {
        robotCanvas3D.addQueue(new Runnable() {
            @Override
            public void run() {
                if (drawRealRobot) {
                    robotCanvas3D.setShadowRobotAttached(false);
                    robotCanvas3D.setRobotAttached(true);
                    robotCanvas3D.setJointAngleVector(jpvec);
                    if (toolBasePose != null) {
                        robotCanvas3D.updateTCP(toolBasePose);
                    }
                } else {
                    robotCanvas3D.setShadowRobotJointAngleVector(jpvec);
                    robotCanvas3D.updateShadowTCP(toolBasePose);
                }
                robotCanvas3D.setShowTcp(true);

                // Reads the field when the task runs, not the toolBasePose argument, so a later
                // pose change is what gets displayed.
                elementsVisualizerAggregator.displayProximity(currentToolBasePose);
            }
        });

        // Updated immediately on the calling thread, before the queued draw runs, so the getter
        // can be ahead of the canvas.
        currentJointPostionVector.set(jpvec);
    }

    // Retrieves new TCP pose and sets the robot view.
    private boolean updateTCPPose(JointPositionVector jpv) {

        Pose6d baseTCPPose;

        try {

            baseTCPPose = ControllerSocketSender.getTCPPose(jpv);

            if(baseTCPPose != null) {

                if(joggableGeomFeature != null) {
                    currentToolFeaturePose = joggableGeomFeature.calculateToolPoseInFeatureCoordinates(baseTCPPose);
                }else {
                    currentToolFeaturePose = baseTCPPose;
                }

                currentToolBasePose = baseTCPPose;
                
                return true;
            } else {
                Log.error("RobotView3DPanel: Retrieving TCP pose: error");
            }
        } catch (Exception ex) {
            Log.error("RobotView3DPanel: Retrieving TCP pose: exception: " + ex);
            ex.printStackTrace();
        }

        return false;
    }

    public boolean updateRobot2JointPosition(JointPositionVector jpvTarget) {

        if (!ControllerSocket.isConnected()) {
            return false;
        }

        // The shadow robot is drawn only when the TCP pose for the target is known; on failure the
        // graphics are unchanged.
        if (updateTCPPose(jpvTarget)) {
            updateRobotGraphics(jpvTarget, currentToolBasePose, false);
            return true;
        } else {
            Log.error("Getting TCP failed!");
            return false;
        }
    }

    public void clearVisualization() {
        // The field is cleared at once so later calls see no feature. The old feature is captured
        // for the queued unset.
        final ViewableGeomFeature joggableGeomFeatureFinal = joggableGeomFeature;
        joggableGeomFeature = null;
        robotCanvas3D.addQueue(new Runnable() {
            @Override
            public void run() {
                programVisualization.clearVisualization();
                if(joggableGeomFeatureFinal != null) {
                    robotCanvas3D.unsetViewableGeomFeature(joggableGeomFeatureFinal);
                }
                robotCanvas3D.setShadowRobotAttached(false);
                robotCanvas3D.setRobotAttached(false);
                clearSafetyBoundaryVisualization();
            }
        });
        // Tool data is zeroed immediately, before the queued scene cleanup runs.
        clearToolData();
    }

    /**
     * Clear the safety boundary visualization.
     */
    public void clearSafetyBoundaryVisualization() {
        elementsVisualizerAggregator.clearVisualization();
    }

    /**
     * @return geom feature corresponding to current view
     */
    public ViewableGeomFeature getJoggableGeomFeature() {
        return joggableGeomFeature;
    }

    // handles the updating of the view according to the current view behavior
    private void updateView() {

        // Every case other than NONE requires joggableGeomFeature to be set. Steps are 0.05 for
        // zoom and left/right pan, and 0.025 for up/down pan, with the sign giving the direction.
        switch(viewBehavior) {
        case NONE:
            return;
        case ZOOMING_IN:
            joggableGeomFeature.moveView(-0.05, 0, 0);
            break;
        case ZOOMING_OUT:
            joggableGeomFeature.moveView(0.05, 0, 0);
            break;
        case PANNING_LEFT:
            joggableGeomFeature.moveView(0, -0.05, 0);
            break;
        case PANNING_RIGHT:
            joggableGeomFeature.moveView(0, 0.05, 0);
            break;
        case PANNING_UP:
            joggableGeomFeature.moveView(0, 0, 0.025);
            break;
        case PANNING_DOWN:
            joggableGeomFeature.moveView(0, 0, -0.025);
            break;
        default:
            Log.error("RobotView3DPanel.updateRobotState() Error: Value of viewBehavior = " +
                viewBehavior + " not supported");
            break;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Hiding also turns off both TCP markers. Showing again does not restore them; the next
        // graphics update re-enables the real TCP marker.
        robotCanvas3D.setVisible(joggableGeomFeature, visible);
        if (visible == false) {
            robotCanvas3D.setShowTcp(false);
            robotCanvas3D.setShowShadowTcp(false);
        }
    }

    /**
     * Sets the is active and visible.
     * @param active if true then we activate listening on robot state and also making the view visible.
     */
    public void setActive(boolean active) {
        setVisible(active);
        if (active) {
            // Robot state updates, and therefore zoom and pan steps, arrive only while the panel
            // is active.
            EventNotificationService.register(this, RobotStateListener.class, this);
        } else {
            EventNotificationService.unregister(this, RobotStateListener.class);
        }
    }

    private void initComponentNames() {
        // The cast relies on initComponents having installed a TitledBorder. It replaces the
        // placeholder title set there.
        TitledBorder titledBorder = (TitledBorder)this.getBorder();
        if(titledBorder != null) {
            titledBorder.setTitle(textResource.robotView());
        }
    }

    public Pose6d getCurrentToolBasePose() {
        return currentToolBasePose;
    }

    // <editor-fold defaultstate="collapsed" desc="UI Creation">
    private void initComponents() {

        robotViewPanel = new javax.swing.JPanel();

        setBorder(javax.swing.BorderFactory.createTitledBorder("Robot_View"));
        setLayout(new java.awt.BorderLayout());

        robotViewPanel.setLayout(new java.awt.BorderLayout());
        add(robotViewPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Classes">
    /**
     * Class used for result of moving robot to tool pose in different
     * representations
     */
    final public class MoveRobot2ToolPositionResult  {

        /**
         * isValid requires both a target and the limit flag. In moveRobot2ToolPosition the flag is
         * true exactly when the target is non-null.
         */
        private JointPositionVector jpv_target = null;
        private boolean isInsideLimit   = false;

        public MoveRobot2ToolPositionResult(JointPositionVector jpv_target, boolean isInsideLimit) {
            this.jpv_target = jpv_target;
            this.isInsideLimit = isInsideLimit;
        }

        /**
         * @return Returns true if succesful, false if not succesful.
         */
        public boolean isValid() { return (jpv_target != null) && isInsideLimit; }

        /**
         * @return Returns JPV if move successful, null if not.
         */
        public JointPositionVector getTarget() { return jpv_target; }
    }  
    // </editor-fold>   
}
