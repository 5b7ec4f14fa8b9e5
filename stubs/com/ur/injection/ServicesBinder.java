// Stand-in for the host program's ServicesBinder: what a bundle registers to add its bindings.
package com.ur.injection;

public interface ServicesBinder {
	/** Adds the bundle's bindings, before the injector is made. */
	void bind(Binder binder);

	/** Runs once the injector exists. */
	void load(Builder builder);
}
