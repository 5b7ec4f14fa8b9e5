// Stand-in for the host program's CardPanel: a card of the host's card stack (see FlipManager).
package com.ur.swing;

import javax.swing.JPanel;

/**
 * A card shown by a FlipManager. The stack calls enter(data) when the card comes on top and exit()
 * when it leaves; the card switches cards through its FlipManager.
 */
public class CardPanel extends JPanel {
	private FlipManager flipManager;

	/** Called when the card is shown, with the data given to the switch (null when navigating back). */
	public void enter(Object data) {
	}

	/** Called when the card is left. The stack does not use the returned value. */
	public Object exit() {
		return null;
	}

	/** The stack that shows this card, or null when the card is in none. */
	public FlipManager getFlipManager() {
		return flipManager;
	}

	void setFlipManager(FlipManager flipManager) {
		this.flipManager = flipManager;
	}

	/** Stacks the card on show and enters the card of the given class with data; nothing outside a stack. */
	public void stackCurrentCardAndSwitchTo(Class<?> cardClass, Object data) {
		if (flipManager != null) {
			flipManager.stackCurrentCardAndSwitchTo(cardClass, data);
		}
	}

	/** Leaves the card on show and enters the card below it with null; nothing outside a stack. */
	public void navigateBack() {
		if (flipManager != null) {
			flipManager.navigateBack();
		}
	}
}
