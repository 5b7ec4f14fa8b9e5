// Stand-in for the host program's ValidationStrategy: decides whether a typed text is accepted.
package com.ur.swing.validation;

public interface ValidationStrategy {
	ValidationStrategy ALWAYS_VALID = text -> null;

	/** Null when the text is accepted, otherwise the reason it is refused. */
	String validate(String text);
}
