// Stand-in for the controller's arm kinematics: forward kinematics by standard DH parameters, inverse solved numerically.
package com.ur.simulation;

import com.ur.monitor.model.Pose6d;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.GMatrix;
import javax.vecmath.GVector;
import javax.vecmath.Matrix3d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

final class Kinematics {
	private static final double[] D = {0.089159, 0, 0, 0.10915, 0.09465, 0.0823};
	private static final double[] A = {0, -0.425, -0.39225, 0, 0, 0};
	private static final double[] ALPHA = {Math.PI / 2, 0, 0, Math.PI / 2, -Math.PI / 2, 0};

	private Kinematics() {
	}

	/** Frames 0..6 of the arm (frame 0 is the base, 6 the tool flange), each in base coordinates. */
	private static Matrix4d[] frames(double[] q) {
		Matrix4d[] f = new Matrix4d[7];
		f[0] = new Matrix4d();
		f[0].setIdentity();
		for (int i = 0; i < 6; i++) {
			double ct = Math.cos(q[i]), st = Math.sin(q[i]);
			double ca = Math.cos(ALPHA[i]), sa = Math.sin(ALPHA[i]);
			Matrix4d t = new Matrix4d(
					ct, -st * ca, st * sa, A[i] * ct,
					st, ct * ca, -ct * sa, A[i] * st,
					0, sa, ca, D[i],
					0, 0, 0, 1);
			f[i + 1] = new Matrix4d(f[i]);
			f[i + 1].mul(t);
		}
		return f;
	}

	/** TCP pose in base coordinates: flange pose * TCP offset. */
	static Pose6d tcpPose(double[] q, Pose6d tcpOffset) {
		return Pose6d.fromMatrix(tcp(frames(q)[6], tcpOffset));
	}

	private static Matrix4d tcp(Matrix4d flange, Pose6d tcpOffset) {
		Matrix4d m = new Matrix4d(flange);
		m.mul(tcpOffset.toMatrix());
		return m;
	}

	/**
	 * Joint angles that put the TCP at target, found by damped least squares from near (so the
	 * answer is the solution near it), or null when it does not converge (e.g. out of reach).
	 */
	static double[] inverse(Pose6d target, Pose6d tcpOffset, double[] near) {
		Matrix4d goal = target.toMatrix();
		double[] q = near.clone();
		for (int iteration = 0; iteration < 200; iteration++) {
			Matrix4d[] f = frames(q);
			Matrix4d now = tcp(f[6], tcpOffset);
			double[] e = error(goal, now);
			double norm = 0;
			for (double v : e) {
				norm += v * v;
			}
			if (Math.sqrt(norm) < 1e-10) {
				return q;
			}
			GMatrix j = jacobian(f, now);
			GMatrix jt = new GMatrix(j);
			jt.transpose();
			GMatrix jjt = new GMatrix(6, 6);
			jjt.mul(j, jt);
			double lambda = 1e-3;
			for (int i = 0; i < 6; i++) {
				jjt.setElement(i, i, jjt.getElement(i, i) + lambda * lambda);
			}
			jjt.invert();
			GVector y = new GVector(6);
			y.mul(jjt, new GVector(e));
			GVector dq = new GVector(6);
			dq.mul(jt, y);
			double biggest = 0;
			for (int i = 0; i < 6; i++) {
				biggest = Math.max(biggest, Math.abs(dq.getElement(i)));
			}
			double scale = biggest > 0.5 ? 0.5 / biggest : 1.0;
			for (int i = 0; i < 6; i++) {
				q[i] += scale * dq.getElement(i);
			}
		}
		return null;
	}

	/**
	 * The joint angles a linear move from the TCP pose at near to target ends in: the inverse is
	 * followed along the line in small steps. Null when a step has no solution.
	 */
	static double[] inverseAlongLine(Pose6d target, Pose6d tcpOffset, double[] near) {
		Pose6d start = tcpPose(near, tcpOffset);
		int steps = (int) Math.ceil(Math.max(distance(start, target) / 0.01, angle(start, target) / 0.05));
		double[] q = near;
		for (int i = 1; i <= steps && q != null; i++) {
			q = inverse(interpolate(start, target, (double) i / steps), tcpOffset, q);
		}
		return q == null ? null : inverse(target, tcpOffset, q);
	}

	/** The pose a fraction s of the way from a to b: position on the line, rotation about one axis. */
	static Pose6d interpolate(Pose6d a, Pose6d b, double s) {
		Pose6d step = Pose6d.fromMatrix(relative(a, b));
		step.getRot().scale(s);
		Matrix4d ma = a.toMatrix();
		ma.mul(step.toMatrix());
		Pose6d p = Pose6d.fromMatrix(ma);
		Vector3d pos = new Vector3d(a.getPos());
		pos.scale(1 - s);
		pos.scaleAdd(s, b.getPos(), pos);
		p.getPos().set(pos);
		return p;
	}

	static double distance(Pose6d a, Pose6d b) {
		Vector3d d = new Vector3d(a.getPos());
		d.sub(b.getPos());
		return d.length();
	}

	/** Angle of the rotation between the orientations of a and b. */
	static double angle(Pose6d a, Pose6d b) {
		return Pose6d.fromMatrix(relative(a, b)).getRot().length();
	}

	/** b relative to a: a⁻¹·b. */
	private static Matrix4d relative(Pose6d a, Pose6d b) {
		Matrix4d m = a.toMatrix();
		m.invert();
		m.mul(b.toMatrix());
		return m;
	}

	/** Pose b moved by a base-frame velocity (m/s, rad/s) for dt seconds. */
	static Pose6d move(Pose6d b, double[] speed, double dt) {
		Matrix4d m = b.toMatrix();
		Vector3d w = new Vector3d(speed[3], speed[4], speed[5]);
		double angle = w.length() * dt;
		Matrix3d turn = new Matrix3d();
		turn.setIdentity();
		if (angle > 0) {
			w.normalize();
			turn.set(new AxisAngle4d(w, angle));
		}
		Matrix3d r = new Matrix3d();
		m.getRotationScale(r);
		turn.mul(r);
		Vector3d pos = new Vector3d(b.getPos().x + speed[0] * dt, b.getPos().y + speed[1] * dt, b.getPos().z + speed[2] * dt);
		return Pose6d.fromMatrix(new Matrix4d(turn, pos, 1.0));
	}

	/** Position error and rotation-vector error (base frame) from now to goal. */
	private static double[] error(Matrix4d goal, Matrix4d now) {
		Matrix3d rg = new Matrix3d();
		goal.getRotationScale(rg);
		Matrix3d rn = new Matrix3d();
		now.getRotationScale(rn);
		rn.transpose();
		rg.mul(rn);
		Vector3d rot = Pose6d.fromMatrix(new Matrix4d(rg, new Vector3d(), 1.0)).getRot();
		return new double[] {goal.m03 - now.m03, goal.m13 - now.m13, goal.m23 - now.m23, rot.x, rot.y, rot.z};
	}

	/** Geometric Jacobian of the TCP in base coordinates. */
	private static GMatrix jacobian(Matrix4d[] f, Matrix4d tcp) {
		GMatrix j = new GMatrix(6, 6);
		Vector3d p = new Vector3d(tcp.m03, tcp.m13, tcp.m23);
		for (int i = 0; i < 6; i++) {
			Vector3d z = new Vector3d(f[i].m02, f[i].m12, f[i].m22);
			Vector3d r = new Vector3d(p.x - f[i].m03, p.y - f[i].m13, p.z - f[i].m23);
			Vector3d v = new Vector3d();
			v.cross(z, r);
			j.setElement(0, i, v.x);
			j.setElement(1, i, v.y);
			j.setElement(2, i, v.z);
			j.setElement(3, i, z.x);
			j.setElement(4, i, z.y);
			j.setElement(5, i, z.z);
		}
		return j;
	}
}
