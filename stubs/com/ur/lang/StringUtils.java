// Stand-in for the host program's StringUtils: string checks.
package com.ur.lang;

public final class StringUtils {
	private StringUtils() {
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
