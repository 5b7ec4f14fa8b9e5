// Stand-in for the host program's Subscription: ends a subscription to a Recipe.
package com.ur.util.event;

public interface Subscription {
	/** A subscription to nothing; dispose does nothing. */
	Subscription NULL = new Subscription() {
		@Override
		public void dispose() {
		}
	};

	void dispose();
}
