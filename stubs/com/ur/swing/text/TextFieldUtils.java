// Stand-in for the host program's TextFieldUtils: sets a field's text only when it changes, so
// a field refreshed on every robot tick keeps its caret and selection.
package com.ur.swing.text;

import javax.swing.JTextField;

public final class TextFieldUtils {
	private TextFieldUtils() {
	}

	public static void setText(JTextField field, String text) {
		if (!field.getText().equals(text)) {
			field.setText(text);
		}
	}
}
