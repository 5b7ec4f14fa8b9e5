// Stand-in for the host program's HTML: wraps a text in html tags so a Swing label wraps its lines.
package com.ur.util.swing;

public final class HTML {
	private HTML() {
	}

	public static String html(String text) {
		return "<html>" + text + "</html>";
	}
}
