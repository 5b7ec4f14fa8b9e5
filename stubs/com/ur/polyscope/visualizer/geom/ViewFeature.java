// Stand-in for the host program's view feature: the camera's frame (x away from the scene, y to the right,
// z up), placed by the camera offset; jogging in it moves the tool as seen on screen.
package com.ur.polyscope.visualizer.geom;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.move.viewfacade.MoveCameraView;

import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

public class ViewFeature extends ViewableGeomFeature implements MoveCameraView {
	/** The camera looks at the base from this direction around the base z axis (rad). */
	private static final double YAW = Math.PI / 4;

	public ViewFeature(String name) {
		super(name, new Pose6d());
	}

	@Override
	public Pose6d getPose() {
		Vector3d offset = getViewOffset();
		Matrix4d m = new Matrix4d();
		m.rotZ(YAW);
		Vector3d position = new Vector3d(CAMERA_DISTANCE + offset.x, offset.y, offset.z);
		m.transform(position);
		m.setTranslation(position);
		return Pose6d.fromMatrix(m);
	}
}
