// Stand-in for the host program's JointConfigurationSettings: the arm's joint speeds.
package com.ur.polyscope.viewfacade.configuration;

public class JointConfigurationSettings {
	private static final double[] JOINT_MAX_SPEED = {3.14, 3.14, 3.14, 6.28, 6.28, 6.28};

	/** Maximum speed of each joint in rad/s, base first. */
	public double[] getJointMaxSpeed() {
		return JOINT_MAX_SPEED.clone();
	}

	/** Default joint speed in rad/s. */
	public double getVJointDefault() {
		return 1.05;
	}

	/** Default joint acceleration in rad/s². */
	public double getAJointDefault() {
		return 1.4;
	}
}
