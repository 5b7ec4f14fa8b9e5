/*
 * Exposes a node's TCP as a name reference whose exact type the caller chooses.
 */
package com.ur.polyscope.move.viewfacade;

import com.ur.reference.NameReference;

public interface MoveMotionDefiningNode {
	public <T extends NameReference<MoveTCP>> T getTcpReference();	
}
