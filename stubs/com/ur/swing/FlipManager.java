// Stand-in for the host program's FlipManager: the card stack, a panel showing one card at a time.
package com.ur.swing;

import java.awt.CardLayout;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Function;

import javax.swing.JPanel;

/**
 * Keeps one card per card class, asked of the given factory the first time the class is shown.
 * Run it on the Swing event thread.
 */
public class FlipManager extends JPanel {
	private final Function<Class<?>, ?> cardFactory;
	private final Map<Class<?>, CardPanel> cards = new HashMap<>();
	private final Map<CardPanel, String> names = new IdentityHashMap<>();
	private final SwitchSupport switchSupport = new SwitchSupport();
	private final CardLayout layout = new CardLayout();
	private CardPanel current;

	/** cardFactory makes a CardPanel of a card class, e.g. injector::getInstance. */
	public FlipManager(Function<Class<?>, ?> cardFactory) {
		this.cardFactory = cardFactory;
		setLayout(layout);
	}

	public SwitchSupport getSwitchSupport() {
		return switchSupport;
	}

	/** The card on show, or null before the first switch. */
	public CardPanel getCurrentCard() {
		return current;
	}

	/** Exits the card on show and stacks it, then shows and enters the card of cardClass with data. */
	public void stackCurrentCardAndSwitchTo(Class<?> cardClass, Object data) {
		CardPanel next = card(cardClass);
		if (current != null) {
			current.exit();
			switchSupport.push(current);
		}
		show(next, data);
	}

	/** Exits the card on show and enters the card below it with null; nothing when the stack is empty. */
	public void navigateBack() {
		CardPanel below = switchSupport.pop();
		if (below == null) {
			return;
		}
		if (current != null) {
			current.exit();
		}
		show(below, null);
	}

	private void show(CardPanel card, Object data) {
		// Set before enter, so that a switch made from inside enter starts from this card.
		current = card;
		layout.show(this, names.get(card));
		card.enter(data);
	}

	private CardPanel card(Class<?> cardClass) {
		CardPanel card = cards.get(cardClass);
		if (card == null) {
			card = (CardPanel) cardFactory.apply(cardClass);
			cards.put(cardClass, card);
			// The factory may give one card for two classes (a class and its bound subclass).
			if (!names.containsKey(card)) {
				names.put(card, "card" + names.size());
				card.setFlipManager(this);
				add(card, names.get(card));
			}
		}
		return card;
	}
}
