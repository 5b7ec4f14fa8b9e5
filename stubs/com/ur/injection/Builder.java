// Stand-in for the host program's Builder: gives instances made by the Guice injector.
package com.ur.injection;

import com.google.inject.Injector;

import javax.inject.Inject;

public class Builder {
	private final Injector injector;

	@Inject
	public Builder(Injector injector) {
		this.injector = injector;
	}

	public <T> T get(Class<T> type) {
		return injector.getInstance(type);
	}
}
