// Stand-in for the host program's UnitsValueConverterFactory: converters for the units shown.
package com.ur.swing.units;

public final class UnitsValueConverterFactory {
	private UnitsValueConverterFactory() {
	}

	/** Lengths are kept in m and shown in mm. */
	public static ValueConverter getLengthConverter() {
		return new ValueConverter() {
			public double toDisplay(double metres) {
				return metres * 1000.0;
			}

			public double fromDisplay(double millimetres) {
				return millimetres / 1000.0;
			}

			public String getUnit() {
				return Units.getText().unitMm();
			}
		};
	}
}
