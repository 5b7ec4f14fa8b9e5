/*
 * Declares the localized texts of the move tab, with each method bound to a resource key by its
 * @Key annotation. In the shown code an instance comes from
 * ViewContext.getTextResource(TextResource.class). Methods with parameters take values for the
 * keyed text, and get, contains and getKeys give lookup by raw key string.
 */
package com.ur.polyscope.move;

import com.ur.lang.resources.Key;

public interface TextResource {
	@Key("TAB_AUTOMOVE")
	public String tabAutomove();

	@Key("TAB_AUTOMOVE_TITLE")
	public String tabAutomoveTitle();
	
	@Key("AUTOMOVE_Explanation")
	public String automoveExplanation();

	@Key("TargetPosition")
	public String TargetPosition();

	@Key("OnTargetStartMovingDescription")
	public String OnTargetStartMovingDescription(String s);

	@Key("StandClearWarning")
	public String StandClearWarning(String s);

	@Key("Auto")
	public String Auto();

	@Key("Manual")
	public String Manual();

	@Key("Play")
	public String Play();

	@Key("Step")
	public String Step();

	@Key("Continue")
	public String Continue();

	@Key("OK")
	public String OK();
		
	@Key("Cancel")
	public String Cancel();

	@Key("Message")
	public String Message();

	@Key("Error")
	public String Error();

	@Key("cannotAutomoveToUndefinedPosition")
	public String cannotAutomoveToUndefinedPosition();
		
	@Key("Unreachable_pose")
	public String unreachablePose();
	
	@Key("Value_is_not_valid")
	public String valueIsNotValid();

	/**
	 * Arguments come in the order lower bound, rejected value as text, upper bound.
	 */
	@Key("valueOutOfRange")
	public String valueOutOfRange(double min, String value, double max);

	@Key("Not_a_Number")
	public String notANumber();

	@Key("Robot_View")
	public String robotView();

	@Key("Move_Tool")
	public String moveTool();

	@Key("Move_Joints")
	public String moveJoints();
	
	@Key("Robot")
	public String Robot();
		
	@Key("moveRobotOutOfRestrictionZone")
	public String moveRobotOutOfRestrictionZone();

	@Key("tcpPosition")
	public String tcpPosition();
	
	@Key("tcpOrientation")
	public String tcpOrientation();

	@Key("Joint_Positions")
	public String jointPositions();

	/**
	 * These four labels name the rotation formats: rotation vector and roll-pitch-yaw, each in
	 * radians or degrees.
	 */
	@Key("Rotation_Vector_Rad")
	public String rotationVectorRad();

	@Key("Rotation_Vector_Deg")
	public String rotationVectorDeg();

	@Key("RPY_Rad")
	public String rpyRad();

	@Key("RPY_Deg")
	public String rpyDeg();

	@Key("Euler_angles")
	public String eulerAngles();

	@Key("Axis_angles")
	public String axisAngles();

	/**
	 * Takes the three rotation values in x, y, z order. coordinatesAsDegreesXYZ below takes the
	 * same order.
	 */
	@Key("coordinatesAsRadiansXYZ")
	public String coordinatesAsRadiansXYZ(double rx, double ry, double rz);

	@Key("coordinatesAsDegreesXYZ")
	public String coordinatesAsDegreesXYZ(double rx, double ry, double rz);

		@Key("Joint_Position")
	public String jointPosition();

	@Key("Tool_Position")
	public String toolPosition();

	@Key("Feature")
	public String Feature();

	@Key("FeatureShortName")
	public String FeatureShortName();

	@Key("ActiveTCP")
	public String ActiveTCP();

	/**
	 * Seven joint-name keys follow, for indexes 0 to 6, with one method per index.
	 */
	@Key("Joint_0_name")
	public String joint0Name();

	@Key("Joint_1_name")
	public String joint1Name();

	@Key("Joint_2_name")
	public String joint2Name();

	@Key("Joint_3_name")
	public String joint3Name();

	@Key("Joint_4_name")
	public String joint4Name();

	@Key("Joint_5_name")
	public String joint5Name();

	@Key("Joint_6_name")
	public String joint6Name();
	
	@Key("Home")
	public String Home();

  @Key("Backdrive_vertical_html")
  public String backdriveVerticalHtml();

  @Key("failed_to_activate_real_robot")
  public String failedToActivateRealRobot();

  /**
   * Looks up a text by its raw key string instead of through an annotated method.
   */
  public String get(String key);

  /**
   * Reports whether the raw key exists, so a caller can test a key before passing it to get.
   */
  public boolean contains(String key);

  /**
   * Enumerates the raw keys that get accepts.
   */
  public Iterable<String> getKeys();
}
