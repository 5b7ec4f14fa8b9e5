// Stand-in for the host program's ValidationFactory: validators for numbers and joint values
// (typed in degrees, limits in rad).
package com.ur.swing.validation;

import com.ur.lang.PrimitiveUtils;
import com.ur.swing.InputOperation;
import com.ur.swing.units.Units;
import java.util.Locale;
import java.util.function.DoubleUnaryOperator;

public final class ValidationFactory {
	public static final String NOT_A_NUMBER = "Not a number";
	private static final double TOLERANCE = 1e-9;

	private ValidationFactory() {
	}

	public static ValidationStrategy getNumberValidator() {
		return text -> parse(text) == null ? NOT_A_NUMBER : null;
	}

	/** The typed value itself must lie within [min, max]. */
	public static ValidationStrategy getJointValueValidator(double min, double max) {
		return getJointValidator(min, max, typed -> typed);
	}

	/** The value that the operation makes of current (degrees) and the typed one must lie within [min, max]. */
	public static ValidationStrategy getJointValueValidator(double min, double max, final double current,
			final InputOperation operation) {
		return getJointValidator(min, max, typed -> operation.getNewValue(current, typed));
	}

	private static ValidationStrategy getJointValidator(final double min, final double max,
			final DoubleUnaryOperator result) {
		return text -> {
			Double typed = parse(text);
			if (typed == null) {
				return NOT_A_NUMBER;
			}
			double radians = result.applyAsDouble(typed) * (Math.PI / 180.0);
			if (radians < min - TOLERANCE || radians > max + TOLERANCE) {
				String unit = Units.getText().unitDegrees();
				return String.format(Locale.ROOT, "Value out of range: %.2f%s to %.2f%s",
						Math.toDegrees(min), unit, Math.toDegrees(max), unit);
			}
			return null;
		};
	}

	private static Double parse(String text) {
		try {
			double value = PrimitiveUtils.parseDouble(text);
			return Double.isFinite(value) ? value : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
