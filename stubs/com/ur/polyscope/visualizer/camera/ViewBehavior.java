// Stand-in for the host program's ViewBehavior: how the camera moves while a zoom or pan control is held.
package com.ur.polyscope.visualizer.camera;

public enum ViewBehavior {
	NONE, ZOOMING_IN, ZOOMING_OUT, PANNING_LEFT, PANNING_RIGHT, PANNING_UP, PANNING_DOWN
}
