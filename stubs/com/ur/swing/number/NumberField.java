// Stand-in for the host program's NumberField: a text field holding a number, with the unit it is
// shown in and the format a keypad starts from.
package com.ur.swing.number;

import com.ur.swing.units.ValueConverter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import javax.swing.JTextField;

public class NumberField extends JTextField {
	private final String unit;
	private final Mode mode = Mode.Standard;
	private NumberFormat format = new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.ROOT));

	public NumberField(String unit) {
		this(unit, null);
	}

	/** With no unit given, the converter's unit is used. */
	public NumberField(String unit, ValueConverter converter) {
		if (unit == null && converter != null) {
			unit = converter.getUnit();
		}
		this.unit = unit == null ? "" : unit;
	}

	public String getUnit() {
		return unit;
	}

	public Mode getMode() {
		return mode;
	}

	public NumberFormat getFormat() {
		return format;
	}

	public void setFormat(NumberFormat format) {
		this.format = format;
	}
}
