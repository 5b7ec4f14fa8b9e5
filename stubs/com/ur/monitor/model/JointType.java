// Stand-in for the host program's JointType: the six joints, numbered 0 (base) to 5 (wrist 3).
package com.ur.monitor.model;

public enum JointType {
	BASE, SHOULDER, ELBOW, WRIST1, WRIST2, WRIST3;

	public int getJointNumber() {
		return ordinal();
	}

	public static JointType fromJointNumber(int number) {
		return values()[number];
	}
}
