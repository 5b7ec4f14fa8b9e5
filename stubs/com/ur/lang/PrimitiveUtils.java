// Stand-in for the host program's PrimitiveUtils: parses numbers typed by the user.
package com.ur.lang;

public final class PrimitiveUtils {
	private PrimitiveUtils() {
	}

	/** Throws NumberFormatException for null or text that is not a number. */
	public static double parseDouble(String text) {
		if (text == null) {
			throw new NumberFormatException("null");
		}
		return Double.parseDouble(text.trim());
	}

	/** Gives defaultValue for null or text that is not a number. */
	public static double parseDouble(String text, double defaultValue) {
		try {
			return parseDouble(text);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
