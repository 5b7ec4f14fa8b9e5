// Stand-in for the host program's Units: lengths are shown in mm, angles in degrees; gives the
// unit texts.
package com.ur.swing.units;

import com.ur.swing.i18n.UnitsResource;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Units {
	private static final Map<String, String> TEXTS = new HashMap<>();
	static {
		TEXTS.put("UNIT_mm", "mm");
		TEXTS.put("UNIT_deg", "\u00B0");
		TEXTS.put("UNIT_rad", "rad");
		TEXTS.put("UNIT_revolutions", " rev");
	}

	private static final UnitsResource TEXT = new UnitsResource() {
		public String unitDegrees() {
			return getText("UNIT_deg");
		}

		public String unitRad() {
			return getText("UNIT_rad");
		}

		public String unitMm() {
			return getText("UNIT_mm");
		}

		public String revolutions() {
			return getText("UNIT_revolutions");
		}
	};

	private Units() {
	}

	public static UnitsResource getText() {
		return TEXT;
	}

	/** The text under the key, or the key itself when there is none. */
	public static String getText(String key) {
		String text = TEXTS.get(key);
		return text == null ? key : text;
	}

	/** A length in m as shown on the move tab: in mm with two decimals. */
	public static String convert_from_m_movetab(double metres) {
		String shown = String.format(Locale.ROOT, "%.2f", UnitsValueConverterFactory.getLengthConverter().toDisplay(metres));
		return shown.equals("-0.00") ? "0.00" : shown;
	}

	/** A length as shown (mm) back in m. */
	public static double convert_to_m(double shown) {
		return UnitsValueConverterFactory.getLengthConverter().fromDisplay(shown);
	}
}
