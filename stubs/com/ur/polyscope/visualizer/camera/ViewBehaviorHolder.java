// Stand-in for the host program's ViewBehaviorHolder: keeps the current camera movement.
package com.ur.polyscope.visualizer.camera;

public interface ViewBehaviorHolder {
	void setViewBehavior(ViewBehavior viewBehavior);

	ViewBehavior getViewBehavior();
}
