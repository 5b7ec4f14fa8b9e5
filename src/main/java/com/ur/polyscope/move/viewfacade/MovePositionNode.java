package com.ur.polyscope.move.viewfacade;

import com.ur.polyscope.move.Position;

/**
 * Lets a position node report its motion-defining node and take a position and integer kinematic
 * flags.
 */
public interface MovePositionNode {
	public MoveMotionDefiningNode getMotionDefiningNode();
	
	public void setPosition(Position position);
	
	public void setKinematicFlags(int kinematicFlags);
}
