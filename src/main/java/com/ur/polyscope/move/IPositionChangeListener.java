/*
 * A listener that is told about position changes and supplies its Position.
 */
package com.ur.polyscope.move;

public interface IPositionChangeListener {

	void positionHasChanged();
	
	Position getPositionReference();
	
}
