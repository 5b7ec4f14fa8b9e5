// Stand-in for the host program's ToolbarSite: the strip under the cards where a card shows its tool panels.
package com.ur.swing;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;
import javax.swing.JPanel;

/**
 * One strip shared by all cards. It shows one tool panel at a time at its right end, at the panel's
 * preferred width and the strip's full height.
 */
@Singleton
public class ToolbarSite extends JPanel {
	private static final String EMPTY = "";
	private static final int HEIGHT = 48;
	private final CardLayout layout = new CardLayout();
	private final JPanel panels = new JPanel(layout);
	/** The name each panel is shown by; a name given again moves to the new panel, as in the layout. */
	private final Map<Component, String> names = new HashMap<>();

	public ToolbarSite() {
		super(new BorderLayout());
		panels.add(new JPanel(), EMPTY);
		add(panels, BorderLayout.EAST);
	}

	/** Keeps the panel under the name; showCard(name) shows it. */
	public void addToolPanel(String name, Component panel) {
		names.values().remove(name);
		names.put(panel, name);
		panels.add(panel, name);
	}

	public void showCard(String name) {
		layout.show(panels, name);
	}

	/** Shows the component, adding it first if it is not one of the strip's panels yet. */
	public void showComponent(Component component) {
		String name = names.computeIfAbsent(component, c -> "component" + System.identityHashCode(c));
		if (component.getParent() != panels) {
			panels.add(component, name);
		}
		layout.show(panels, name);
	}

	/** Shows none of the panels; they stay kept for later showCard calls. */
	public void clearToolPanels() {
		layout.show(panels, EMPTY);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		return new Dimension(size.width, Math.max(size.height, HEIGHT));
	}
}
