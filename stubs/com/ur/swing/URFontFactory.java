// Stand-in for the host program's URFontFactory: fonts relative to the look and feel's label font.
package com.ur.swing;

import java.awt.Font;

import javax.swing.UIManager;

public class URFontFactory {
	public enum Size {
		SMALL(0.85f);

		private final float scale;

		Size(float scale) {
			this.scale = scale;
		}
	}

	public enum Style {
		BOLD(Font.BOLD);

		private final int style;

		Style(int style) {
			this.style = style;
		}
	}

	public Font getRelativeFont(Size size) {
		Font base = baseFont();
		return base.deriveFont(base.getSize2D() * size.scale);
	}

	public Font getRelativeFont(Style style) {
		return baseFont().deriveFont(style.style);
	}

	private static Font baseFont() {
		Font font = UIManager.getFont("Label.font");
		return font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 12);
	}
}
