// Stand-in for the host program's WidgetFactory: makes the host's plain widgets.
package com.ur.swing;

import com.ur.swing.number.NumberField;
import com.ur.swing.units.ValueConverter;

import javax.swing.Action;
import javax.swing.JButton;

public class WidgetFactory {
	/** A button for the action, named by the action's "InternalName" value (when it has one). */
	public JButton createButton(Action action) {
		JButton button = new JButton(action);
		if (action.getValue("InternalName") != null) {
			button.setName((String) action.getValue("InternalName"));
		}
		return button;
	}

	/** A number field shown in the given unit. */
	public NumberField createNumberField(String unit) {
		return new NumberField(unit);
	}

	/** A number field whose shown value goes through the converter; a null unit takes the converter's. */
	public NumberField createNumberField(String unit, ValueConverter converter) {
		return new NumberField(unit, converter);
	}
}
