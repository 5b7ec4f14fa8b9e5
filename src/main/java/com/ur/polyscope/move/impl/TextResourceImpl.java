/*
 * Loads one properties table when the class is initialized, and every TextResource method looks up
 * its own fixed key in it and formats the stored pattern with that method's arguments. A key with
 * no entry comes back as the key string itself, so a missing text shows its key instead of
 * failing. get, contains and getKeys expose the same table by any key. An IOException while
 * loading stops the class from initializing, so no text can be read at all.
 */
package com.ur.polyscope.move.impl;

import com.ur.polyscope.move.TextResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * Reads the texts from TextResource.properties next to this class. Texts are MessageFormat
 * patterns: arguments fill {0}, {1}, ... and a single quote is written as two. A missing key
 * gives the key itself.
 */
public class TextResourceImpl implements TextResource {
	/**
	 * Static and shared by every instance; it is filled only in the static block below and only
	 * read afterwards.
	 */
	private static final Properties texts = new Properties();

	static {
		// The name has no leading slash, so Class.getResourceAsStream looks in this class's own
		// package directory; try-with-resources closes the stream after loading.
		try (InputStream in = TextResourceImpl.class.getResourceAsStream("TextResource.properties")) {
			// Properties.load with an InputStream reads the text as ISO 8859-1, so other
			// characters must be written as unicode escapes in the file.
			texts.load(in);
		} catch (IOException e) {
			// A static initializer cannot throw a checked exception, so the wrapped error surfaces
			// as ExceptionInInitializerError the first time the class is used.
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The arguments are used only when an entry exists; for an unknown key "X", text("X", 5)
	 * returns "X" and the 5 is dropped.
	 */
	private static String text(String key, Object... args) {
		String pattern = texts.getProperty(key);
		// Every stored text goes through MessageFormat, even one with no arguments, so a single
		// quote in it is taken as a quote mark and not shown unless it is doubled.
		return pattern == null ? key : MessageFormat.format(pattern, args);
	}

	@Override public String tabAutomove() { return text("TAB_AUTOMOVE"); }
	@Override public String tabAutomoveTitle() { return text("TAB_AUTOMOVE_TITLE"); }
	@Override public String automoveExplanation() { return text("AUTOMOVE_Explanation"); }
	@Override public String TargetPosition() { return text("TargetPosition"); }
	@Override public String OnTargetStartMovingDescription(String s) { return text("OnTargetStartMovingDescription", s); }
	@Override public String StandClearWarning(String s) { return text("StandClearWarning", s); }
	@Override public String Auto() { return text("Auto"); }
	@Override public String Manual() { return text("Manual"); }
	@Override public String Play() { return text("Play"); }
	@Override public String Step() { return text("Step"); }
	@Override public String Continue() { return text("Continue"); }
	@Override public String OK() { return text("OK"); }
	@Override public String Cancel() { return text("Cancel"); }
	@Override public String Message() { return text("Message"); }
	@Override public String Error() { return text("Error"); }
	@Override public String cannotAutomoveToUndefinedPosition() { return text("cannotAutomoveToUndefinedPosition"); }
	@Override public String unreachablePose() { return text("Unreachable_pose"); }
	@Override public String valueIsNotValid() { return text("Value_is_not_valid"); }
	/**
	 * The arguments fill {0}, {1} and {2} in the order min, value, max; the doubles get
	 * MessageFormat's default number format for the current locale.
	 */
	@Override public String valueOutOfRange(double min, String value, double max) { return text("valueOutOfRange", min, value, max); }
	@Override public String notANumber() { return text("Not_a_Number"); }
	@Override public String robotView() { return text("Robot_View"); }
	@Override public String moveTool() { return text("Move_Tool"); }
	@Override public String moveJoints() { return text("Move_Joints"); }
	@Override public String Robot() { return text("Robot"); }
	@Override public String moveRobotOutOfRestrictionZone() { return text("moveRobotOutOfRestrictionZone"); }
	@Override public String tcpPosition() { return text("tcpPosition"); }
	@Override public String tcpOrientation() { return text("tcpOrientation"); }
	@Override public String jointPositions() { return text("Joint_Positions"); }
	@Override public String rotationVectorRad() { return text("Rotation_Vector_Rad"); }
	@Override public String rotationVectorDeg() { return text("Rotation_Vector_Deg"); }
	@Override public String rpyRad() { return text("RPY_Rad"); }
	@Override public String rpyDeg() { return text("RPY_Deg"); }
	@Override public String eulerAngles() { return text("Euler_angles"); }
	@Override public String axisAngles() { return text("Axis_angles"); }
	/**
	 * With the default number format, 1234.5 would show with grouping and at most three decimals,
	 * for example "1,234.5" in an English locale.
	 */
	@Override public String coordinatesAsRadiansXYZ(double rx, double ry, double rz) { return text("coordinatesAsRadiansXYZ", rx, ry, rz); }
	@Override public String coordinatesAsDegreesXYZ(double rx, double ry, double rz) { return text("coordinatesAsDegreesXYZ", rx, ry, rz); }
	@Override public String jointPosition() { return text("Joint_Position"); }
	@Override public String toolPosition() { return text("Tool_Position"); }
	@Override public String Feature() { return text("Feature"); }
	@Override public String FeatureShortName() { return text("FeatureShortName"); }
	@Override public String ActiveTCP() { return text("ActiveTCP"); }
	@Override public String joint0Name() { return text("Joint_0_name"); }
	@Override public String joint1Name() { return text("Joint_1_name"); }
	@Override public String joint2Name() { return text("Joint_2_name"); }
	@Override public String joint3Name() { return text("Joint_3_name"); }
	@Override public String joint4Name() { return text("Joint_4_name"); }
	@Override public String joint5Name() { return text("Joint_5_name"); }
	@Override public String joint6Name() { return text("Joint_6_name"); }
	@Override public String Home() { return text("Home"); }
	@Override public String backdriveVerticalHtml() { return text("Backdrive_vertical_html"); }
	@Override public String failedToActivateRealRobot() { return text("failed_to_activate_real_robot"); }

	/**
	 * Uses the same lookup, so an unknown key returns itself; contains tells a real entry apart
	 * from that fallback.
	 */
	@Override public String get(String key) { return text(key); }
	@Override public boolean contains(String key) { return texts.containsKey(key); }
	/**
	 * stringPropertyNames gives a set of the string keys that is not backed by the table.
	 */
	@Override public Iterable<String> getKeys() { return texts.stringPropertyNames(); }
}
