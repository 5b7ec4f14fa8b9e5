// Stand-in for the host program's NotificationStrategy: what to call on each listener of an event.
package com.ur.util.event;

public interface NotificationStrategy<T> {
	void notify(T listener);
}
