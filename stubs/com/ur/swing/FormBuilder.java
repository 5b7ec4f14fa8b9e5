// Stand-in for the host program's FormBuilder: lays out labels and components in rows of a grid.
package com.ur.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Each label or component takes the next column of the current row; end() ends the row (an end()
 * on an empty row leaves a blank row). Columns are counted from 1. All components are put straight
 * into the one panel that getPanel() returns.
 */
public class FormBuilder {
	public enum PanelConstraints {
		/** Moves the component in from the left edge of its cell. */
		INDENT,
		/** The component takes the rest of the row. */
		SPAN_COLUMNS,
		SPAN_3_COLUMNS,
		SPAN_4_COLUMNS
	}

	private static final int GAP = 2;
	private static final int INDENT_WIDTH = 20;
	private static final int BLANK_ROW_HEIGHT = 10;

	private final JPanel panel = new JPanel(new GridBagLayout());
	private final List<Component> rowComponents = new ArrayList<>();
	private final List<GridBagConstraints> rowConstraints = new ArrayList<>();
	private final List<Component> components = new ArrayList<>();
	private final List<GridBagConstraints> constraints = new ArrayList<>();
	private final List<int[]> groups = new ArrayList<>();
	private int[] fixedWidths = new int[0];
	private int row;
	private int column;

	public FormBuilder label(String text) {
		return component(new JLabel(text));
	}

	public FormBuilder component(Component component, PanelConstraints... options) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = column;
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(GAP, GAP, GAP, GAP);
		for (PanelConstraints each : options) {
			switch (each) {
			case INDENT:
				c.insets.left += INDENT_WIDTH;
				break;
			case SPAN_COLUMNS:
				c.gridwidth = GridBagConstraints.REMAINDER;
				break;
			case SPAN_3_COLUMNS:
				c.gridwidth = 3;
				break;
			case SPAN_4_COLUMNS:
				c.gridwidth = 4;
				break;
			}
		}
		column += c.gridwidth == GridBagConstraints.REMAINDER ? 1 : c.gridwidth;
		rowComponents.add(component);
		rowConstraints.add(c);
		return this;
	}

	public FormBuilder componentWithLabel(String label, Component component, PanelConstraints... options) {
		return label(label).component(component, options);
	}

	public FormBuilder end() {
		return end(0);
	}

	/** Ends the row, leaving gap pixels below it. */
	public FormBuilder end(int gap) {
		if (rowComponents.isEmpty()) {
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = row;
			panel.add(Box.createVerticalStrut(BLANK_ROW_HEIGHT + gap), c);
		}
		for (int i = 0; i < rowComponents.size(); i++) {
			GridBagConstraints c = rowConstraints.get(i);
			c.insets.bottom += gap;
			panel.add(rowComponents.get(i), c);
			components.add(rowComponents.get(i));
			constraints.add(c);
		}
		rowComponents.clear();
		rowConstraints.clear();
		row++;
		column = 0;
		return this;
	}

	/** Gives the components of these columns one width, the widest of them. */
	public FormBuilder groupColumns(int... columns) {
		groups.add(columns);
		return this;
	}

	/** Pairs of column and width: the components of each column are made at least that wide. */
	public FormBuilder fixedSizeColumnAndWidthPairs(int... columnAndWidth) {
		fixedWidths = columnAndWidth;
		return this;
	}

	/** Ends an open row and gives the panel. */
	public JPanel getPanel() {
		if (!rowComponents.isEmpty()) {
			end();
		}
		for (int i = 0; i + 1 < fixedWidths.length; i += 2) {
			for (Component each : inColumns(fixedWidths[i])) {
				setWidth(each, Math.max(fixedWidths[i + 1], each.getPreferredSize().width));
			}
		}
		for (int[] group : groups) {
			List<Component> grouped = inColumns(group);
			int width = 0;
			for (Component each : grouped) {
				width = Math.max(width, each.getPreferredSize().width);
			}
			for (Component each : grouped) {
				setWidth(each, width);
			}
		}
		return panel;
	}

	/** The components that take exactly one of the given columns. */
	private List<Component> inColumns(int... columns) {
		List<Component> result = new ArrayList<>();
		for (int i = 0; i < components.size(); i++) {
			GridBagConstraints c = constraints.get(i);
			for (int each : columns) {
				if (c.gridwidth == 1 && c.gridx + 1 == each) {
					result.add(components.get(i));
				}
			}
		}
		return result;
	}

	private static void setWidth(Component component, int width) {
		Dimension size = component.getPreferredSize();
		component.setPreferredSize(new Dimension(width, size.height));
		component.setMinimumSize(new Dimension(width, size.height));
	}
}
