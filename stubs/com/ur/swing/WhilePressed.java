// Stand-in for the host program's WhilePressed: what a press-and-hold control does.
package com.ur.swing;

public interface WhilePressed {
	/** Called when the control is pressed. */
	void perform();

	/** Called when the control is released. */
	void stop();
}
