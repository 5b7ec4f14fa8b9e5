// Stand-in for the host program's NumberFieldUtils: binds validators to a field and opens a keypad
// (NumberPicker) when the field is pressed.
package com.ur.swing.number;

import com.ur.swing.BindingRegistration;
import com.ur.swing.CompletedListener;
import com.ur.swing.validation.ValidationStrategy;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JTextField;

public final class NumberFieldUtils {
	private static final String VALIDATORS = NumberFieldUtils.class.getName() + ".validators";

	private NumberFieldUtils() {
	}

	/** A keypad for the field refuses what the strategy refuses, until the registration is removed. */
	public static BindingRegistration bindErrorValidator(final JTextField field, final ValidationStrategy strategy) {
		validators(field).add(strategy);
		return new BindingRegistration() {
			public void removeRegistration() {
				validators(field).remove(strategy);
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
		}
		return list;
	}
}
