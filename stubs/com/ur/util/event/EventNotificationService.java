// Stand-in for the host program's EventNotificationService: listeners by type, each kept with an owner.
package com.ur.util.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EventNotificationService {
	private static final List<Registration> registrations = new ArrayList<>();

	private EventNotificationService() {
	}

	/** A non-null owner has one listener per type (a new one replaces it); null-owner listeners are all kept. */
	public static synchronized <T> void register(Object owner, Class<T> type, T listener) {
		if (owner != null) {
			unregister(owner, type);
		}
		registrations.add(new Registration(owner, type, listener));
	}

	public static synchronized void unregister(Object owner, Class<?> type) {
		for (Iterator<Registration> it = registrations.iterator(); it.hasNext();) {
			Registration each = it.next();
			if (each.owner == owner && each.type == type) {
				it.remove();
			}
		}
	}

	public static synchronized void unregister(Object owner) {
		for (Iterator<Registration> it = registrations.iterator(); it.hasNext();) {
			if (it.next().owner == owner) {
				it.remove();
			}
		}
	}

	/** Calls strategy for each listener of type, on the calling thread, over a snapshot. */
	public static <T> void notify(Class<T> type, NotificationStrategy<T> strategy) {
		List<Object> listeners = new ArrayList<>();
		synchronized (EventNotificationService.class) {
			for (Registration each : registrations) {
				if (each.type == type) {
					listeners.add(each.listener);
				}
			}
		}
		for (Object each : listeners) {
			strategy.notify(type.cast(each));
		}
	}

	private static final class Registration {
		final Object owner;
		final Class<?> type;
		final Object listener;

		Registration(Object owner, Class<?> type, Object listener) {
			this.owner = owner;
			this.type = type;
			this.listener = listener;
		}
	}
}
