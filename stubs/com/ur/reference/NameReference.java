// Stand-in for the host program's NameReference: refers to a value by its name.
package com.ur.reference;

public interface NameReference<T> {
	/** The value referred to, or null if there is none. */
	T dereference();
}
