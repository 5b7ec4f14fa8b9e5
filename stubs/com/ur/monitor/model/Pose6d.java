// Stand-in for the host program's Pose6d: a pose as position (m) and rotation vector (rad), with pose math.
package com.ur.monitor.model;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

public class Pose6d {
	private final Vector3d pos = new Vector3d();
	private final Vector3d rot = new Vector3d();

	public Pose6d() {
	}

	public Pose6d(double x, double y, double z, double rx, double ry, double rz) {
		pos.set(x, y, z);
		rot.set(rx, ry, rz);
	}

	public Pose6d(Pose6d other) {
		set(other);
	}

	public void set(Pose6d other) {
		pos.set(other.pos);
		rot.set(other.rot);
	}

	/** The position, live: changing it changes this pose. */
	public Vector3d getPos() {
		return pos;
	}

	/** The rotation vector, live: changing it changes this pose. */
	public Vector3d getRot() {
		return rot;
	}

	public void setRot(Vector3d rotation) {
		rot.set(rotation);
	}

	public double getX() {
		return pos.x;
	}

	public double getY() {
		return pos.y;
	}

	public double getZ() {
		return pos.z;
	}

	public double getRX() {
		return rot.x;
	}

	public double getRY() {
		return rot.y;
	}

	public double getRZ() {
		return rot.z;
	}

	/** The homogeneous transform of this pose. */
	public Matrix4d toMatrix() {
		Matrix3d r = new Matrix3d();
		double angle = rot.length();
		if (angle < 1e-12) {
			r.setIdentity();
		} else {
			r.set(new AxisAngle4d(rot.x / angle, rot.y / angle, rot.z / angle, angle));
		}
		return new Matrix4d(r, pos, 1.0);
	}

	/** The pose of a homogeneous transform; the rotation vector has an angle in [0, pi]. */
	public static Pose6d fromMatrix(Matrix4d m) {
		// Unit quaternion by the largest diagonal term, then angle and axis from it.
		double t = m.m00 + m.m11 + m.m22;
		double w, x, y, z;
		if (t > m.m00 && t > m.m11 && t > m.m22) {
			double s = 2 * Math.sqrt(1 + t);
			w = s / 4;
			x = (m.m21 - m.m12) / s;
			y = (m.m02 - m.m20) / s;
			z = (m.m10 - m.m01) / s;
		} else if (m.m00 > m.m11 && m.m00 > m.m22) {
			double s = 2 * Math.sqrt(Math.max(0, 1 + m.m00 - m.m11 - m.m22));
			w = (m.m21 - m.m12) / s;
			x = s / 4;
			y = (m.m01 + m.m10) / s;
			z = (m.m02 + m.m20) / s;
		} else if (m.m11 > m.m22) {
			double s = 2 * Math.sqrt(Math.max(0, 1 + m.m11 - m.m00 - m.m22));
			w = (m.m02 - m.m20) / s;
			x = (m.m01 + m.m10) / s;
			y = s / 4;
			z = (m.m12 + m.m21) / s;
		} else {
			double s = 2 * Math.sqrt(Math.max(0, 1 + m.m22 - m.m00 - m.m11));
			w = (m.m10 - m.m01) / s;
			x = (m.m02 + m.m20) / s;
			y = (m.m12 + m.m21) / s;
			z = s / 4;
		}
		if (w < 0) {
			w = -w;
			x = -x;
			y = -y;
			z = -z;
		}
		double n = Math.sqrt(x * x + y * y + z * z);
		Pose6d p = new Pose6d(m.m03, m.m13, m.m23, 0, 0, 0);
		if (n > 1e-12) {
			double angle = 2 * Math.atan2(n, w);
			p.rot.set(x / n * angle, y / n * angle, z / n * angle);
		}
		return p;
	}

	/** This pose with the tool offset oldOffset swapped for newOffset: this * oldOffset^-1 * newOffset. */
	public Pose6d getPoseWithModifiedOffset(Pose6d oldOffset, Pose6d newOffset) {
		Matrix4d old = oldOffset.toMatrix();
		old.invert();
		Matrix4d m = toMatrix();
		m.mul(old);
		m.mul(newOffset.toMatrix());
		return fromMatrix(m);
	}

	/** Distance in m between the positions plus the angle in rad between the orientations. */
	public double aggregatedDistanceTo(Pose6d other) {
		Vector3d d = new Vector3d(pos);
		d.sub(other.pos);
		Matrix4d m = toMatrix();
		m.invert();
		m.mul(other.toMatrix());
		return d.length() + fromMatrix(m).rot.length();
	}

	public void appendAsScriptCode(StringBuffer sb) {
		sb.append(toString());
	}

	@Override
	public String toString() {
		return "p[" + pos.x + ", " + pos.y + ", " + pos.z + ", " + rot.x + ", " + rot.y + ", " + rot.z + "]";
	}
}
