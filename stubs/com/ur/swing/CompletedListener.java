// Stand-in for the host program's CompletedListener: told how a keypad entry ended.
package com.ur.swing;

public interface CompletedListener {
	/** The entry was accepted. */
	void requestApply();

	/** The entry was cancelled. */
	void requestCancel();
}
