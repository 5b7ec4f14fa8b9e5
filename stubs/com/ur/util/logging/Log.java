// Stand-in for the host program's Log: prints to stderr.
package com.ur.util.logging;

public final class Log {
	private Log() {
	}

	public static void error(String message) {
		System.err.println("ERROR: " + message);
	}

	public static void error(String message, Throwable t) {
		error(message);
		t.printStackTrace();
	}

	public static void warning(String message) {
		System.err.println("WARNING: " + message);
	}

	public static void debug(String message) {
		System.err.println("DEBUG: " + message);
	}
}
