// Stand-in for the host program's CardBorder: a titled line border around a card of the newer look.
package com.ur.swing.g5;

import java.awt.Color;
import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

public class CardBorder extends TitledBorder {
	public CardBorder(String title) {
		super(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
				BorderFactory.createEmptyBorder(4, 4, 4, 4)), title);
	}
}
