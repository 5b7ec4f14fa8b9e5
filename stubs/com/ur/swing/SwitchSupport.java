// Stand-in for the host program's SwitchSupport: the stack of cards left below the card on show.
package com.ur.swing;

import java.util.ArrayDeque;
import java.util.Deque;

public class SwitchSupport {
	private final Deque<CardPanel> stack = new ArrayDeque<>();

	/** True when a card of the given class waits in the stack (the card on show is not in it). */
	public boolean hasCardPanelInStack(Class<?> cardClass) {
		for (CardPanel each : stack) {
			if (cardClass.isInstance(each)) {
				return true;
			}
		}
		return false;
	}

	void push(CardPanel card) {
		stack.push(card);
	}

	/** The top card, taken off the stack, or null when the stack is empty. */
	CardPanel pop() {
		return stack.poll();
	}
}
