/*
 * Each time run is called, it clears the program visualization held by the given robot view.
 */
package com.ur.polyscope.move;

public final class Clear3DCanvasRunnable implements Runnable {
    private final MoveTabRobotView robot3D;

    Clear3DCanvasRunnable(MoveTabRobotView robot3D) {
        this.robot3D = robot3D;
    }

    @Override
    public void run() {
        robot3D.getProgramVisualization().clearVisualization();
    }
}
