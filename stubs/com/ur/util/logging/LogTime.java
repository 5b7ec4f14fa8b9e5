// Stand-in for the host program's LogTime: times named sections and prints those over their limit.
package com.ur.util.logging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LogTime {
	private static final Map<String, Long> starts = new ConcurrentHashMap<>();

	private LogTime() {
	}

	public static void startLog(String name) {
		starts.put(name, System.nanoTime());
	}

	/** Prints the section's time to stderr if it took more than limitMs. */
	public static void stopLog(String name, int limitMs) {
		Long start = starts.remove(name);
		if (start != null) {
			long ms = (System.nanoTime() - start) / 1_000_000;
			if (ms > limitMs) {
				System.err.println("TIME: " + name + " took " + ms + " ms (limit " + limitMs + " ms)");
			}
		}
	}
}
