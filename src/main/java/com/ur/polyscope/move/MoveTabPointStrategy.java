/*
 * Plug-in per target kind. MoveTabPanel asks useStrategy before setPosition on OK. Other methods
 * let a strategy react on entering and leaving, supply the shadow joint vector and optionally
 * provide a 3D component.
 */
package com.ur.polyscope.move;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.visualizer.J3DComponent;

public interface MoveTabPointStrategy {
    boolean useStrategy(Object target);
    void setPosition(Object target, RobotState robotState);
    void onEnter(Object target, JointPaintStrategy jointPaintStrategy, MoveTabPanel moveTabPanel);
    void onExit();
    JointPositionVector getShadowJPV(Object target);
    boolean hasVisualComponent();
    J3DComponent getComponent();
}
