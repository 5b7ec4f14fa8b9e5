// Stand-in for the host program's ValueRequest: a request for a value that a card answers.
package com.ur.swing;

/**
 * The answering card sets the return value (null when cancelled), navigates back and then calls
 * returned().
 */
public abstract class ValueRequest {
	private Object returnValue;

	public void setReturnValue(Object returnValue) {
		this.returnValue = returnValue;
	}

	/** Called once the answer is set and the answering card has been left. */
	public abstract void returned();
}
