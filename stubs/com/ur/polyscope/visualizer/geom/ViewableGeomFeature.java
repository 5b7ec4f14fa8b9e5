// Stand-in for the host program's ViewableGeomFeature: a named frame (its pose in base coordinates) to jog
// and show poses in, with its own camera offset. This class is a fixed frame, such as the base.
package com.ur.polyscope.visualizer.geom;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.ProgramVisualization;

import javax.vecmath.Matrix3d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

public class ViewableGeomFeature {
	/** Jog speeds for unit directions: m/s and rad/s; speedl acceleration (m/s^2) and time (s). */
	static final double LINEAR_SPEED = 0.1;
	static final double ANGULAR_SPEED = 0.4;
	static final double ACCELERATION = 1.5;
	static final double TIME = 100.0;
	/** Distance in m from the camera to what it looks at, when the offset is zero. */
	static final double CAMERA_DISTANCE = 2.0;
	private static final double MIN_CAMERA_DISTANCE = 0.2;

	private final String name;
	private final Pose6d pose;
	private final Vector3d viewOffset = new Vector3d();
	private boolean showAxes;
	private ProgramVisualization programVisualization;

	public ViewableGeomFeature(String name, Pose6d pose) {
		this.name = name;
		this.pose = new Pose6d(pose);
	}

	public String getName() {
		return name;
	}

	/** The base, tool and view frames can always be jogged in. */
	public boolean isJoggableEnabled() {
		return true;
	}

	/** The feature's frame in base coordinates. */
	public synchronized Pose6d getPose() {
		return new Pose6d(pose);
	}

	protected synchronized void setPose(Pose6d pose) {
		this.pose.set(pose);
	}

	/** Follows the robot; a fixed frame stays where it is. */
	public void setTransformAccordingToRobotState(Pose6d tool) {
	}

	/** The tool pose given in base coordinates, in this feature's coordinates: F^-1 * T. */
	public Pose6d calculateToolPoseInFeatureCoordinates(Pose6d toolInBase) {
		Matrix4d m = getPose().toMatrix();
		m.invert();
		m.mul(toolInBase.toMatrix());
		return Pose6d.fromMatrix(m);
	}

	/** A pose given in this feature's coordinates, in base coordinates: F * P. */
	public Pose6d transformPoseInFeatureFrameToPoseInBaseFrame(Pose6d poseInFeature) {
		Matrix4d m = getPose().toMatrix();
		m.mul(poseInFeature.toMatrix());
		return Pose6d.fromMatrix(m);
	}

	/**
	 * Writes a jog program: speedl with the unit directions (in this feature's frame) scaled to the jog
	 * speeds and turned into the base frame.
	 */
	public void appendSpeedJogScriptCode(StringBuffer sb, Vector3d translationSpeed, Vector3d rotationSpeed) {
		Matrix3d r = new Matrix3d();
		getPose().toMatrix().getRotationScale(r);
		Vector3d v = new Vector3d(translationSpeed);
		r.transform(v);
		v.scale(LINEAR_SPEED);
		Vector3d w = new Vector3d(rotationSpeed);
		r.transform(w);
		w.scale(ANGULAR_SPEED);
		sb.append("def inkognito():\n");
		sb.append("  speedl([").append(clean(v.x)).append(", ").append(clean(v.y)).append(", ").append(clean(v.z))
				.append(", ").append(clean(w.x)).append(", ").append(clean(w.y)).append(", ").append(clean(w.z))
				.append("], ").append(ACCELERATION).append(", ").append(TIME).append(")\n");
		sb.append("end\n");
	}

	/** Rounding noise of the rotation becomes 0. */
	private static double clean(double value) {
		return Math.abs(value) < 1e-12 ? 0.0 : value;
	}

	/** Moves the camera: x away from what it looks at (negative zooms in), y to the right, z up (m). */
	public synchronized void moveView(double dx, double dy, double dz) {
		viewOffset.add(new Vector3d(dx, dy, dz));
		viewOffset.x = Math.max(viewOffset.x, MIN_CAMERA_DISTANCE - CAMERA_DISTANCE);
	}

	public synchronized void resetView() {
		viewOffset.set(0, 0, 0);
	}

	public synchronized Vector3d getViewOffset() {
		return new Vector3d(viewOffset);
	}

	public boolean getShowAxes() {
		return showAxes;
	}

	/** Shows or hides the axes in the visualization the feature was given. */
	public void setShowAxes(boolean showAxes) {
		this.showAxes = showAxes;
		if (programVisualization != null) {
			applyShowAxesChoice(programVisualization);
		}
	}

	public void setProgramVisualization(ProgramVisualization programVisualization) {
		this.programVisualization = programVisualization;
	}

	public void applyShowAxesChoice(ProgramVisualization visualization) {
		if (showAxes) {
			visualization.showAxes(this);
		} else {
			visualization.hideAxes(this);
		}
	}

	/** The name, as the feature combo boxes show it. */
	@Override
	public String toString() {
		return name;
	}
}
