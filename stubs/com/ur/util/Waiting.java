// Stand-in for the host program's Waiting: waits, polling, until something happens or time runs out.
package com.ur.util;

import java.util.concurrent.TimeUnit;

public final class Waiting {
	private static final long POLL_MS = 10;

	private Waiting() {
	}

	public interface ItHappens {
		boolean itHappened();
	}

	/** Polls itHappens until it is true (gives true) or the timeout has passed (gives false). */
	public static boolean until(ItHappens itHappens, long timeout, TimeUnit unit) {
		long deadline = System.nanoTime() + unit.toNanos(timeout);
		while (!itHappens.itHappened()) {
			long leftMs = TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime());
			if (leftMs <= 0) {
				return false;
			}
			try {
				Thread.sleep(Math.min(POLL_MS, leftMs));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return itHappens.itHappened();
			}
		}
		return true;
	}
}
