package com.ur.polyscope.move;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Makes GridBagConstraints for a cell. A collapsing cell has weight 0 and keeps its preferred
 * size; an expanding cell has weight 1 both ways and takes the spare width and height. The
 * defaults (anchor WEST, fill HORIZONTAL, no insets) apply to the constraints made after they are
 * set.
 */
class GridBagConstraintsBuilder {
	private Insets insets = new Insets(0, 0, 0, 0);
	private int anchor = GridBagConstraints.WEST;
	private int fill = GridBagConstraints.HORIZONTAL;

	void setDefaultInsets(Insets insets) {
		// The defaults keep a copy, so later changes to the caller's Insets do not reach
		// constraints made afterwards.
		this.insets = (Insets) insets.clone();
	}

	void setDefaultAnchor(int anchor) {
		this.anchor = anchor;
	}

	void setDefaultFill(int fill) {
		this.fill = fill;
	}

	GridBagConstraints createCollapsing(int x, int y) {
		return createCollapsing(x, y, 1, 1);
	}

	GridBagConstraints createCollapsing(int x, int y, int width, int height) {
		return create(x, y, width, height, 0);
	}

	GridBagConstraints createExpanding(int x, int y) {
		return createExpanding(x, y, 1, 1);
	}

	GridBagConstraints createExpanding(int x, int y, int width, int height) {
		return create(x, y, width, height, 1);
	}

	private GridBagConstraints create(int x, int y, int width, int height, double weight) {
		// Weight 0 or 1 is used both ways. Each constraint gets its own Insets copy, so editing
		// one constraint's insets leaves the builder and other constraints unchanged.
		return new GridBagConstraints(x, y, width, height, weight, weight, anchor, fill,
				(Insets) insets.clone(), 0, 0);
	}
}
