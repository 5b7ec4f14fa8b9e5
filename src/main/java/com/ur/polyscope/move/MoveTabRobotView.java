/*
 * Swing panel that hosts the move tab's 3D robot canvas, with an optional zoom-button row above
 * it. The constructor builds the canvas, attaches finger-drag view shifting and a program
 * visualization, and adds the element visualizers' node to the scene once. enter and exit are
 * meant to be paired. enter initializes the visualizers, shows the jogged feature, queues a
 * one-time update and registers a repeating render runnable. exit removes the repeating runnables,
 * queues the clearing steps and hides the feature. updateRobotState switches proximity display on
 * or off from each robot-state snapshot.
 */
package com.ur.polyscope.move;

import com.ur.lang.EqualsUtil;
import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.ProgramVisualization;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.camera.URCanvas3DFingerDragViewShifter;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class MoveTabRobotView extends JPanel {
    /**
     * Program name compared in updateRobotState; a running program with exactly this name still
     * gets proximity display.
     */
    private static final String INKOGNITO = "inkognito";

    private final ElementsVisualizer elementVisualizers;
    private final MoveTabRobotModel robotModel;
    private final RobotCanvas3D robotCanvas3D;
    private final ProgramVisualization programVisualization;

    public MoveTabRobotView(ElementsVisualizer.ElementsVisualizerAggregator elementVisualizers, MoveTabRobotModel robotModel,
                            RobotCanvas3DFactory robotCanvas3DFactory, boolean zoomPanel) {
        this.elementVisualizers = elementVisualizers;
        this.robotModel = robotModel;
        robotCanvas3D = robotCanvas3DFactory.build();
        robotCanvas3D.setName(MoveTab.ROBOT_CANVAS);

        JPanel robotPanel = new JPanel();
        robotPanel.setLayout(new BorderLayout());
        robotPanel.add(robotCanvas3D, BorderLayout.CENTER);

        // The shifter is built around the canvas and not stored.
        new URCanvas3DFingerDragViewShifter(robotCanvas3D);

        programVisualization = new ProgramVisualization(robotCanvas3D);
        // Added once here; enter and exit only initialize and clear the visualizers, they do not
        // re-add the node.
        robotCanvas3D.addNodeToScene(elementVisualizers.getElementNode());

        setLayout(new BorderLayout());
        if (zoomPanel) {
            add(new MoveTabRobotZoomPanel(robotModel), BorderLayout.NORTH);
        }
        add(robotPanel, BorderLayout.CENTER);
    }

    public void enter() {
        elementVisualizers.initialize();
        // Read from the model on every enter, so a change to the flag applies the next time the
        // tab is entered.
        getRobotCanvas3D().setTransitionEnabled(robotModel.isJoggableFeatureWithTransitionEnabled());
        getRobotCanvas3D().setVisible(robotModel.getJoggableGeomFeature(), true);
        getRobotCanvas3D().addQueue(new Update3DCanvasRunnable(robotModel, this));
        // Registered with alwaysRun; exit undoes this with clearAlwaysRun.
        getRobotCanvas3D().alwaysRun(new Render3DCanvasRunnable(robotModel, this));
    }

    public void exit() {
        // The always-run registration is removed before the clearing steps are queued.
        getRobotCanvas3D().clearAlwaysRun();
        getRobotCanvas3D().addQueue(new Clear3DCanvasRunnable(this));
        // Queued on the canvas instead of called directly, so it runs after Clear3DCanvasRunnable
        // in queue order.
        getRobotCanvas3D().addQueue(new Runnable() {
            @Override
            public void run() {
                elementVisualizers.clearVisualization();
            }
        });
        getRobotCanvas3D().setVisible(robotModel.getJoggableGeomFeature(), false);
    }

    public void updateRobotState(RobotState robotState) {
        // Proximity is shown only when the controller is available, position data has arrived, and
        // either no program runs or the running program is named INKOGNITO; in every other case
        // the visualization is cleared.
        if (ControllerSocket.isControllerAvailable() && robotState.hasReceivedPositionData &&
                (!robotState.programRunning || EqualsUtil.equals(robotState.getCurrentProgramName(), INKOGNITO))) {

            elementVisualizers.displayProximity(robotState.tool);
        } else {
            elementVisualizers.clearVisualization();
        }
    }

    public ProgramVisualization getProgramVisualization() {
        return programVisualization;
    }

    public RobotCanvas3D getRobotCanvas3D() {
        return robotCanvas3D;
    }
}
