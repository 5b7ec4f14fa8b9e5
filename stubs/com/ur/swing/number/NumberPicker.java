// Stand-in for the host program's NumberPicker: a non-modal keypad window (named "keypad") to type
// a number for a field. Its parts: text field "keypad-input", keys "keypad-key-<char>", "keypad-clear",
// buttons "keypad-ok" and "keypad-cancel". While the picker's error validation strategy or a
// validator bound to the field refuses the typed text, the input is marked invalid (red). OK does
// not block on that: it writes the typed text to the field and tells the listeners, whose own
// handling says what is wrong and keeps their values.
package com.ur.swing.number;

import com.ur.swing.CompletedListener;
import com.ur.swing.validation.ValidationStrategy;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class NumberPicker {
	/** At most one keypad is open; opening another cancels it. */
	private static NumberPicker open;

	private final JTextField field;
	private final boolean selectAll;
	private final List<CompletedListener> listeners = new ArrayList<>();
	private ValidationStrategy errorValidationStrategy = ValidationStrategy.ALWAYS_VALID;
	private Mode mode = Mode.Standard;
	private String value;
	private JDialog keypad;

	/** With selectAll, the starting text is selected, so that the first key replaces it. */
	public NumberPicker(JTextField field, boolean selectAll) {
		this.field = field;
		this.selectAll = selectAll;
		this.value = field.getText();
	}

	/** The keypad starts from this value instead of the field's text. */
	public void setValue(double value) {
		this.value = field instanceof NumberField ? ((NumberField) field).getFormat().format(value) : Double.toString(value);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void addCompletedListener(CompletedListener listener) {
		listeners.add(listener);
	}

	/** Marks the typed text invalid, together with the validators bound to the field. */
	public void setErrorValidationStrategy(ValidationStrategy strategy) {
		errorValidationStrategy = strategy;
	}

	public void showKeypad() {
		if (open != null) {
			open.cancel();
		}
		open = this;
		keypad = new JDialog(SwingUtilities.getWindowAncestor(field), "Keypad");
		keypad.setName("keypad");
		keypad.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		keypad.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});

		final JTextField input = new JTextField(value, 12);
		input.setName("keypad-input");
		input.setHorizontalAlignment(JTextField.RIGHT);
		if (selectAll) {
			input.selectAll();
		}
		final Color normal = input.getForeground();
		NumberFieldUtils.onEdit(input, () -> input.setForeground(isValid(input.getText().trim()) ? normal : Color.RED));
		JPanel top = new JPanel(new BorderLayout(4, 4));
		top.add(input, BorderLayout.CENTER);
		if (field instanceof NumberField) {
			top.add(new JLabel(((NumberField) field).getUnit()), BorderLayout.EAST);
		}

		JPanel keys = new JPanel(new GridLayout(0, 3, 4, 4));
		for (char key : mode.getKeys().toCharArray()) {
			final String text = String.valueOf(key);
			keys.add(button(text, "keypad-key-" + text, () -> input.replaceSelection(text)));
		}
		keys.add(button("C", "keypad-clear", () -> input.setText("")));

		Runnable ok = () -> apply(input.getText().trim());
		input.addActionListener(e -> ok.run());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(button("Cancel", "keypad-cancel", this::cancel));
		buttons.add(button("OK", "keypad-ok", ok));

		JPanel content = new JPanel(new BorderLayout(6, 6));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(top, BorderLayout.NORTH);
		content.add(keys, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		keypad.setContentPane(content);
		keypad.pack();
		keypad.setLocationRelativeTo(field.isShowing() ? field : null);
		keypad.setVisible(true);
	}

	private static JButton button(String text, String name, Runnable action) {
		JButton button = new JButton(text);
		button.setName(name);
		button.setFocusable(false);
		button.addActionListener(e -> action.run());
		return button;
	}

	/** Whether the picker's strategy and the field's bound validators accept the text; each is asked once. */
	private boolean isValid(String text) {
		Set<ValidationStrategy> strategies = new LinkedHashSet<>();
		strategies.add(errorValidationStrategy);
		strategies.addAll(NumberFieldUtils.boundValidators(field));
		return NumberFieldUtils.accepts(strategies, text);
	}

	private void apply(String text) {
		close();
		field.setText(text);
		for (CompletedListener each : listeners) {
			each.requestApply();
		}
	}

	private void cancel() {
		close();
		for (CompletedListener each : listeners) {
			each.requestCancel();
		}
	}

	private void close() {
		keypad.dispose();
		if (open == this) {
			open = null;
		}
	}
}
