// Stand-in for the host program's Recipe: a published value that subscribers follow.
package com.ur.lang.react;

import com.ur.util.event.Subscription;

import java.util.ArrayList;
import java.util.List;

public class Recipe<T> {
	private final List<Consumer<T>> subscribers = new ArrayList<>();
	private boolean hasValue;
	private T latest;

	public Recipe() {
	}

	/** Keeps value as the latest and gives it to every subscriber, on the calling thread. */
	public void publish(T value) {
		List<Consumer<T>> snapshot;
		synchronized (this) {
			latest = value;
			hasValue = true;
			snapshot = new ArrayList<>(subscribers);
		}
		for (Consumer<T> each : snapshot) {
			each.accept(value);
		}
	}

	/** Gives c the latest value at once, if there is one, and every value published later. */
	public Subscription subscribe(final Consumer<T> c) {
		boolean giveLatest;
		T value;
		synchronized (this) {
			subscribers.add(c);
			giveLatest = hasValue;
			value = latest;
		}
		if (giveLatest) {
			c.accept(value);
		}
		return new Subscription() {
			@Override
			public void dispose() {
				synchronized (Recipe.this) {
					subscribers.remove(c);
				}
			}
		};
	}

	/** Publishes f(a, b) whenever either publishes, once both have a value. */
	public static <A, B, R> Recipe<R> combineLatest(final Recipe<A> a, final Recipe<B> b, final BiFunction<A, B, R> f) {
		final Recipe<R> combined = new Recipe<>();
		final Object[] latest = new Object[2];
		final boolean[] has = new boolean[2];
		a.subscribe(new Consumer<A>() {
			@Override
			public void accept(A value) {
				combined.combine(latest, has, 0, value, f);
			}
		});
		b.subscribe(new Consumer<B>() {
			@Override
			public void accept(B value) {
				combined.combine(latest, has, 1, value, f);
			}
		});
		return combined;
	}

	@SuppressWarnings("unchecked")
	private <A, B> void combine(Object[] latest, boolean[] has, int index, Object value, BiFunction<A, B, T> f) {
		A first;
		B second;
		synchronized (latest) {
			latest[index] = value;
			has[index] = true;
			if (!has[0] || !has[1]) {
				return;
			}
			first = (A) latest[0];
			second = (B) latest[1];
		}
		publish(f.apply(first, second));
	}
}
