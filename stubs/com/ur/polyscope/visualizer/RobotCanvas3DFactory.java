// Stand-in for the host program's RobotCanvas3DFactory: makes a new 3D canvas on each build.
package com.ur.polyscope.visualizer;

public class RobotCanvas3DFactory {
	public RobotCanvas3D build() {
		return new RobotCanvas3D();
	}
}
