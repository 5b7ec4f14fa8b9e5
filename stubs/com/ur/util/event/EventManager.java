// Stand-in for the host program's EventManager: a registry of listeners by type that the host sends events to.
package com.ur.util.event;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

@Singleton
public class EventManager {
	private final List<Class<?>> types = new ArrayList<>();
	private final List<Object> listeners = new ArrayList<>();

	/** Keeps listener (a strong reference) until the end. */
	public synchronized <T> void addStrongListener(Class<T> type, T listener) {
		types.add(type);
		listeners.add(listener);
	}

	/** Calls strategy for each listener of type, on the calling thread, in the order they were added. */
	public <T> void notify(Class<T> type, NotificationStrategy<T> strategy) {
		List<T> snapshot = new ArrayList<>();
		synchronized (this) {
			for (int i = 0; i < types.size(); i++) {
				if (types.get(i) == type) {
					snapshot.add(type.cast(listeners.get(i)));
				}
			}
		}
		for (T each : snapshot) {
			strategy.notify(each);
		}
	}
}
