// Stand-in for the host program's NumberFieldUtils: binds validators to a field (its text is shown
// in red while one of them refuses it) and opens a keypad (NumberPicker) when the field is pressed.
package com.ur.swing.number;

import com.ur.swing.BindingRegistration;
import com.ur.swing.CompletedListener;
import com.ur.swing.validation.ValidationStrategy;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class NumberFieldUtils {
	private static final String VALIDATORS = NumberFieldUtils.class.getName() + ".validators";
	private static final String NORMAL = NumberFieldUtils.class.getName() + ".normal";

	private NumberFieldUtils() {
	}

	/**
	 * The field and its keypad mark as invalid what the strategy refuses, until the registration is
	 * removed; neither blocks the entry.
	 */
	public static BindingRegistration bindErrorValidator(final JTextField field, final ValidationStrategy strategy) {
		validators(field).add(strategy);
		mark(field);
		return new BindingRegistration() {
			public void removeRegistration() {
				validators(field).remove(strategy);
				mark(field);
			}
		};
	}

	/** Pressing the enabled field opens a keypad for it; its OK or Cancel is told to the listener. */
	public static void bindNumberPicker(final JTextField field, final CompletedListener listener, final Mode mode) {
		field.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (field.isEnabled()) {
					NumberPicker picker = new NumberPicker(field, true);
					picker.setMode(mode);
					picker.addCompletedListener(listener);
					picker.showKeypad();
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	static List<ValidationStrategy> validators(JTextField field) {
		List<ValidationStrategy> list = (List<ValidationStrategy>) field.getClientProperty(VALIDATORS);
		if (list == null) {
			list = new ArrayList<>();
			field.putClientProperty(VALIDATORS, list);
			field.putClientProperty(NORMAL, field.getForeground());
			field.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					mark(field);
				}

				public void removeUpdate(DocumentEvent e) {
					mark(field);
				}

				public void changedUpdate(DocumentEvent e) {
				}
			});
		}
		return list;
	}

	/** Red while a bound validator refuses the field's text. */
	private static void mark(JTextField field) {
		boolean valid = true;
		for (ValidationStrategy each : validators(field)) {
			valid &= each.validate(field.getText().trim()) == null;
		}
		field.setForeground(valid ? (Color) field.getClientProperty(NORMAL) : Color.RED);
	}
}
