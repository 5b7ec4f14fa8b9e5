// Stand-in for the host program's EventManager: a registry of listeners by type that the host sends events to.
package com.ur.util.event;

import com.ur.swing.aspects.UIInvokeAndWait;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.inject.Singleton;
import javax.swing.SwingUtilities;

@Singleton
public class EventManager {
	private final List<Class<?>> types = new ArrayList<>();
	private final List<Object> listeners = new ArrayList<>();

	/** Keeps listener (a strong reference) until the end. */
	public synchronized <T> void addStrongListener(Class<T> type, T listener) {
		types.add(type);
		listeners.add(listener);
	}

	/**
	 * Calls strategy for each listener of type, on the calling thread, in the order they were added; a
	 * listener method marked @UIInvokeAndWait runs on the Swing event thread, the caller waiting.
	 */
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
			strategy.notify(type.isInterface() ? onSwingThreadWhereMarked(type, each) : each);
		}
	}

	/** The listener behind a proxy of its interface that runs its methods marked @UIInvokeAndWait on the Swing thread. */
	private static <T> T onSwingThreadWhereMarked(Class<T> type, T listener) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			FutureTask<Object> call = new FutureTask<>(() -> method.invoke(listener, args));
			boolean marked = listener.getClass().getMethod(method.getName(), method.getParameterTypes()).isAnnotationPresent(UIInvokeAndWait.class);
			if (marked && !SwingUtilities.isEventDispatchThread()) {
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
}
