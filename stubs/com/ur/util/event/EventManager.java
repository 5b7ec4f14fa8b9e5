// Stand-in for the host program's EventManager: a registry of listeners by type that the host sends events to.
package com.ur.util.event;

import com.ur.swing.aspects.UIInvokeAndWait;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.inject.Singleton;
import javax.swing.SwingUtilities;

@Singleton
public class EventManager {
	private final List<Registration> registrations = new ArrayList<>();

	/** Keeps listener (a strong reference) until the end. */
	public synchronized <T> void addStrongListener(Class<T> type, T listener) {
		registrations.add(new Registration(type, type.isInterface() ? onSwingThreadWhereMarked(type, listener) : listener));
	}

	/**
	 * Calls strategy for each listener of type, on the calling thread, in the order they were added; a
	 * listener method marked @UIInvokeAndWait runs on the Swing event thread, the caller waiting.
	 */
	public <T> void notify(Class<T> type, NotificationStrategy<T> strategy) {
		List<T> snapshot = new ArrayList<>();
		synchronized (this) {
			for (Registration each : registrations) {
				if (each.type == type) {
					snapshot.add(type.cast(each.listener));
				}
			}
		}
		for (T each : snapshot) {
			strategy.notify(each);
		}
	}

	/**
	 * The listener behind a proxy of its interface that runs its methods marked @UIInvokeAndWait on the Swing thread;
	 * the listener itself when none is marked.
	 */
	private static <T> T onSwingThreadWhereMarked(Class<T> type, T listener) {
		Set<Method> marked = new HashSet<>();
		for (Method method : type.getMethods()) {
			if (Modifier.isStatic(method.getModifiers())) {
				continue;
			}
			try {
				if (listener.getClass().getMethod(method.getName(), method.getParameterTypes()).isAnnotationPresent(UIInvokeAndWait.class)) {
					marked.add(method);
				}
			} catch (NoSuchMethodException e) {
				throw new IllegalArgumentException(e);
			}
		}
		if (marked.isEmpty()) {
			return listener;
		}
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			FutureTask<Object> call = new FutureTask<>(() -> method.invoke(listener, args));
			if (marked.contains(method) && !SwingUtilities.isEventDispatchThread()) {
				SwingUtilities.invokeAndWait(call);
			} else {
				call.run();
			}
			try {
				return call.get();
			} catch (ExecutionException e) {
				throw e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause();
			}
		}));
	}

	/** A listener of type, as notify hands it out. */
	private static final class Registration {
		final Class<?> type;
		final Object listener;

		Registration(Class<?> type, Object listener) {
			this.type = type;
			this.listener = listener;
		}
	}
}
