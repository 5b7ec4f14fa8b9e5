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
import java.util.Collections;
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
				boundValidators(field).remove(strategy);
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

	/** The validators bound to the field; the first call sets the field up to be marked on edits. */
	private static List<ValidationStrategy> validators(final JTextField field) {
		if (field.getClientProperty(VALIDATORS) == null) {
			field.putClientProperty(VALIDATORS, new ArrayList<ValidationStrategy>());
			field.putClientProperty(NORMAL, field.getForeground());
			onEdit(field, () -> mark(field));
		}
		return boundValidators(field);
	}

	/** The validators bound to the field, empty if none was ever bound; it changes nothing on the field. */
	@SuppressWarnings("unchecked")
	static List<ValidationStrategy> boundValidators(JTextField field) {
		List<ValidationStrategy> list = (List<ValidationStrategy>) field.getClientProperty(VALIDATORS);
		return list == null ? Collections.<ValidationStrategy>emptyList() : list;
	}

	/** Whether none of the strategies refuses the text. */
	static boolean accepts(Iterable<ValidationStrategy> strategies, String text) {
		for (ValidationStrategy each : strategies) {
			if (each.validate(text) != null) {
				return false;
			}
		}
		return true;
	}

	/** Runs mark each time text is typed into or removed from the field. */
	static void onEdit(JTextField field, final Runnable mark) {
		field.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				mark.run();
			}

			public void removeUpdate(DocumentEvent e) {
				mark.run();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	/** Red while a bound validator refuses the field's text. */
	private static void mark(JTextField field) {
		boolean valid = accepts(boundValidators(field), field.getText().trim());
		field.setForeground(valid ? (Color) field.getClientProperty(NORMAL) : Color.RED);
	}
}
