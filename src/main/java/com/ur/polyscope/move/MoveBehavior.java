/*
 * Three kinds of motion: none, linear, or joint-by-joint.
 */
package com.ur.polyscope.move;

public enum MoveBehavior {
    NO_MOVING,
    LINEAR_MOVING,
    JOINT_MOVING
}
