// Stand-in for the host program's EqualsUtil: null-safe equality.
package com.ur.lang;

public final class EqualsUtil {
	private EqualsUtil() {
	}

	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
