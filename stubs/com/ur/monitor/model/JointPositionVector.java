// Stand-in for the host program's JointPositionVector: six joint angles in rad, undefined until set.
package com.ur.monitor.model;

public class JointPositionVector {
	private final double[] q = new double[6];
	private boolean defined;

	public JointPositionVector() {
	}

	public JointPositionVector(double q1, double q2, double q3, double q4, double q5, double q6) {
		set(q1, q2, q3, q4, q5, q6);
	}

	public JointPositionVector(JointPositionVector other) {
		set(other);
	}

	public void set(double q1, double q2, double q3, double q4, double q5, double q6) {
		q[0] = q1;
		q[1] = q2;
		q[2] = q3;
		q[3] = q4;
		q[4] = q5;
		q[5] = q6;
		defined = true;
	}

	public void set(JointPositionVector other) {
		System.arraycopy(other.q, 0, q, 0, 6);
		defined = other.defined;
	}

	public boolean isUndefined() {
		return !defined;
	}

	public double getJoint(int joint) {
		return q[joint];
	}

	public double getJoint(JointType joint) {
		return q[joint.getJointNumber()];
	}

	/** Sets one joint; the vector counts as defined from then on. */
	public void setJoint(int joint, double value) {
		q[joint] = value;
		defined = true;
	}

	/** True when both are defined and every joint differs by at most epsilon. */
	public boolean epsilonEquals(JointPositionVector other, double epsilon) {
		if (other == null || !defined || !other.defined) {
			return false;
		}
		for (int i = 0; i < 6; i++) {
			if (Math.abs(q[i] - other.q[i]) > epsilon) {
				return false;
			}
		}
		return true;
	}

	@Override
	public JointPositionVector clone() {
		return new JointPositionVector(this);
	}

	@Override
	public String toString() {
		return "[" + q[0] + ", " + q[1] + ", " + q[2] + ", " + q[3] + ", " + q[4] + ", " + q[5] + "]";
	}
}
