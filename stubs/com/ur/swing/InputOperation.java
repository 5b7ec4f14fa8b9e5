// Stand-in for the host program's InputOperation: how an entered amount changes a value.
package com.ur.swing;

public enum InputOperation {
	/** The amount is added to the value. */
	ADD,
	/** The amount is subtracted from the value. */
	SUBTRACT,
	/** The amount replaces the value. */
	VALUE;

	public double getNewValue(double value, double amount) {
		switch (this) {
		case ADD:
			return value + amount;
		case SUBTRACT:
			return value - amount;
		default:
			return amount;
		}
	}
}
