// Stand-in for the host program's ValueConverter: turns a value between the unit it is kept in and
// the unit it is shown in.
package com.ur.swing.units;

public interface ValueConverter {
	double toDisplay(double value);

	double fromDisplay(double shown);

	/** The text of the unit shown. */
	String getUnit();

	/** Shows the value as it is, with the given unit text. */
	class SimpleUnitConverter implements ValueConverter {
		private final String unit;

		public SimpleUnitConverter(String unit) {
			this.unit = unit;
		}

		public double toDisplay(double value) {
			return value;
		}

		public double fromDisplay(double shown) {
			return shown;
		}

		public String getUnit() {
			return unit;
		}
	}
}
