// Stand-in for the host program's Mode: which keys a number keypad offers.
package com.ur.swing.number;

public enum Mode {
	/** Digits, sign and decimal point. */
	Standard("789456123-0.");

	private final String keys;

	Mode(String keys) {
		this.keys = keys;
	}

	public String getKeys() {
		return keys;
	}
}
