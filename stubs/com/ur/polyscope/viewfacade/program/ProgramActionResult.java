// Stand-in for the host program's ProgramActionResult: a result that asks to move the robot somewhere.
package com.ur.polyscope.viewfacade.program;

import com.ur.swing.FlipManager;

public interface ProgramActionResult {
	void requestToMoveTo(FlipManager flipManager);
}
