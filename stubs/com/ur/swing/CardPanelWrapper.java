// Stand-in for the host program's CardPanelWrapper: a card that shows and hands on to another card.
package com.ur.swing;

import java.awt.BorderLayout;

/**
 * A card holding another card: enter and exit go to the wrapped card, which shares this card's
 * FlipManager and visibility.
 */
public class CardPanelWrapper<T extends CardPanel> extends CardPanel {
	private final T panel;

	public CardPanelWrapper(T panel) {
		this.panel = panel;
		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);
	}

	@Override
	public void enter(Object data) {
		panel.enter(data);
	}

	@Override
	public Object exit() {
		return panel.exit();
	}

	@Override
	void setFlipManager(FlipManager flipManager) {
		super.setFlipManager(flipManager);
		panel.setFlipManager(flipManager);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (panel != null) {
			panel.setVisible(visible);
		}
	}
}
