// Stand-in for the host program's Consumer: takes each value a Recipe publishes.
package com.ur.lang.react;

public interface Consumer<T> {
	void accept(T value);
}
