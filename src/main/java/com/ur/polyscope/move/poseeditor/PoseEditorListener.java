package com.ur.polyscope.move.poseeditor;

import java.util.EventListener;

/**
 * A listener for the pose editor
 * 
 */
public interface PoseEditorListener extends EventListener {
	/**
	 * Called with each new pose requested from the editor.
	 */
	void handleNewPose(PoseRequest event);
}
