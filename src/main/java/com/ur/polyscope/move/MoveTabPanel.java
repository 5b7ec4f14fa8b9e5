/*
 * Abstract base card for the move tab. It keeps a stack of pending return targets and resolves the
 * top one when the user confirms or cancels. Callers push a target, a MoveTab.Callback, a
 * ValueRequest or an object a point strategy accepts, before the tab is used. OK reads the latest
 * robot state and hands it either to a callback, deferred on the Swing queue, or to each matching
 * point strategy. Cancel answers a ValueRequest with null or defers a callback's onCancel. Both
 * actions do nothing while the panel is hidden, and otherwise finish by navigating back. Callback
 * targets clear the whole stack, and creating a new program also empties it.
 */
package com.ur.polyscope.move;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.move.poseeditor.PoseRequester;
import com.ur.polyscope.viewfacade.monitor.veto.RobotDeviceVetoable;
import com.ur.polyscope.viewfacade.program.ProgramEventListener;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.swing.SwingUtil;
import com.ur.swing.ValueRequest;
import com.ur.swing.aspects.UIInvokeAndWait;
import com.ur.util.event.EventManager;
import com.ur.util.logging.Log;

import java.util.Set;
import java.util.Stack;

public abstract class MoveTabPanel extends MoveTabCardPanel implements OKCancelConfirmationListener {
    private final RobotDeviceVetoable robotDeviceService;
    private Set<MoveTabPointStrategy> strategySet;
    private final MoveTabRobotModel robotModel;
    private final PoseRequester poseRequester;
    /**
     * Top entry is the target that the next OK or Cancel resolves; deeper entries stay for later
     * ones.
     */
    private final Stack<Object> pointerToReturnPositionNodeStack = new Stack<>();

    protected MoveTabPanel(
            Set<MoveTabPointStrategy> strategySet,
            RobotDeviceVetoable robotDeviceService,
            MoveTabRobotModel robotModel,
            EventManager eventManager,
            PoseRequester poseRequester)
    {
        this.strategySet = strategySet;

        this.robotModel = robotModel;
        this.poseRequester = poseRequester;
        this.robotDeviceService = robotDeviceService;

        // Registers this panel with the pose requester so it can drive card navigation.
        poseRequester.setCardPanel(this);

        // Strong listener, and run on the UI thread and waited for, so stale return targets are
        // gone once a new program is posted.
        eventManager.addStrongListener(ProgramEventListener.class, new ProgramEventListener.Template() {
            @Override
            @UIInvokeAndWait
            public void onPostNewProgram() {
                pointerToReturnPositionNodeStack.clear();
            }
        });
    }

    protected Set<MoveTabPointStrategy> getStrategySet() {
        return strategySet;
    }

    public abstract void setOKCancelEnabled(boolean okEnabled, boolean cancelEnabled);
    public abstract void clearButtons();
    public abstract void showOkPanel();
    public abstract void showOkCancelPanel();


    public RobotDeviceVetoable getRobotDeviceService() {
        return robotDeviceService;
    }

    public MoveTabRobotModel getRobotModel() {
        return robotModel;
    }

    public PoseRequester getPoseRequester() {
        return poseRequester;
    }

    public void push(Object o) {
        pointerToReturnPositionNodeStack.push(o);
    }

    int getStackSize() {
        return pointerToReturnPositionNodeStack.size();
    }

    /**
     * Pops one target, reads RobotState.getLatestRobotState() once and gives that state to the
     * target. An empty stack just navigates back.
     */
    public void okAction() {
        if (!isVisible()) return;
        if (pointerToReturnPositionNodeStack.size() > 0) {
            Object o = pointerToReturnPositionNodeStack.pop();

            RobotState robotState = RobotState.getLatestRobotState();

            // The pose values are captured now, so the deferred onOk sees the state as it was at
            // OK time.
            if (o instanceof MoveTab.Callback) {
                try {
                    final Pose6d robotTool = robotState.tool;
                    final JointPositionVector jpv = robotState.targetJointPosition;
                    final Pose6d targetTool = robotState.tcpOffset;

                    final MoveTab.Callback laterCallback = ((MoveTab.Callback) o);
                    SwingUtil.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            laterCallback.onOk(robotTool, jpv, targetTool);
                        }
                    });
                }
                finally {
                    // The finally clears every stacked target, even if scheduling the callback
                    // throws.
                    pointerToReturnPositionNodeStack.clear();
                }
            }
            else {
                // Every strategy whose useStrategy accepts the target gets setPosition, so zero,
                // one or several may act; the rest of the stack is kept.
                for (MoveTabPointStrategy each : strategySet) {
                    if (each.useStrategy(o)) {
                        each.setPosition(o, robotState);
                    }
                }
            }
        }
        navigateBack();
    }

    /**
     * Mirror of okAction without reading robot state. A popped target that is neither ValueRequest
     * nor Callback is dropped and the panel navigates back.
     */
    public void cancelAction() {
        if (!isVisible()) return;
        if (pointerToReturnPositionNodeStack.size() > 0) {
            Object o = pointerToReturnPositionNodeStack.pop();
            if (o instanceof ValueRequest) {
                ValueRequest valueRequest = ((ValueRequest) o);
                valueRequest.setReturnValue(null);
                // Navigation happens before returned(), so the request is completed only after the
                // null value is set and the card has gone back.
                navigateBack();
                valueRequest.returned();
                // Returns early, so the second navigateBack below is skipped for value requests.
                return;
            }

            if (o instanceof MoveTab.Callback) {
                try {
                    final MoveTab.Callback laterCallback = ((MoveTab.Callback) o);
                    SwingUtil.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            laterCallback.onCancel();
                        }
                    });
                }
                finally {
                    pointerToReturnPositionNodeStack.clear();
                }
            }
        }
        navigateBack();
    }

    /**
     * Helper for subclasses to ensure that the move tab is using a real robot rather than the
     * simulator.
     */
    void makeSureRealRobotIsActivated() {
        // Any exception from either step is logged, not thrown. If the blocking set-real call
        // fails, the veto is not added.
        try {
            ControllerSocketSender.setRealRobotBlocking();
            if (robotDeviceService != null) {
                // Vetoes simulated devices on behalf of MoveTab.
                robotDeviceService.addSimulatedDeviceVeto(MoveTab.class);
            }
        }
        catch (Exception e) {
            Log.error("Could not send \"set real\" to controller", e);
        }
    }


    void setJoggableGeomFeatureWithoutTransition(ViewableGeomFeature newJoggableGeomFeature) {
        // A null feature, or the feature already set, leaves the model and its transition flag
        // unchanged.
        if (newJoggableGeomFeature != null && getRobotModel().getJoggableGeomFeature() != newJoggableGeomFeature) {
            getRobotModel().setJoggableGeomFeature(newJoggableGeomFeature);
            getRobotModel().setJoggableFeatureWithTransitionEnabled(false);
        }
    }


    /**
     * True while the pose requester holds a pending pose request.
     */
    boolean isPoseEditorCallback() {
        return getPoseRequester().getPoseRequest() != null;
    }
}
