// Stand-in for the host program's G5LookAndFeel: colours of the newer look.
package com.ur.swing.g5;

import java.awt.Color;

public final class G5LookAndFeel {
	/** The colour seen between the cards of a screen. */
	public static final Color BETWEEN_CARD_COLOR = new Color(0xDC, 0xDC, 0xDC);

	private G5LookAndFeel() {
	}
}
