// Stand-in for the host program's Binder: hands a bundle's bindings on to a Guice binder.
package com.ur.injection;

import com.google.inject.multibindings.Multibinder;

public class Binder {
	private final com.google.inject.Binder guiceBinder;

	public Binder(com.google.inject.Binder guiceBinder) {
		this.guiceBinder = guiceBinder;
	}

	public <T> void bindClass(Class<T> type, Class<? extends T> implementation) {
		guiceBinder.bind(type).to(implementation);
	}

	public <T> void bindToExtensionPoint(Class<T> extensionPoint, Class<? extends T> extension) {
		Multibinder.newSetBinder(guiceBinder, extensionPoint).addBinding().to(extension);
	}

	public void requestStaticBinding(Class<?>... types) {
		guiceBinder.requestStaticInjection(types);
	}
}
