// Stand-in for the host program's UnitsResource: the texts of the units shown.
package com.ur.swing.i18n;

public interface UnitsResource {
	String unitDegrees();

	String unitRad();

	String unitMm();

	/** Follows a number of turns, e.g. " rev". */
	String revolutions();
}
