// Stand-in for the host program's BiFunction: makes a value from two values.
package com.ur.lang.react;

public interface BiFunction<A, B, R> {
	R apply(A a, B b);
}
