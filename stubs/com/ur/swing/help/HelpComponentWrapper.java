// Stand-in for the host program's HelpComponentWrapper: components that share one help id.
package com.ur.swing.help;

import java.util.Arrays;
import java.util.List;
import javax.swing.JComponent;

public class HelpComponentWrapper {
	private final List<JComponent> components;

	public HelpComponentWrapper(JComponent... components) {
		this.components = Arrays.asList(components);
	}

	public List<JComponent> getComponents() {
		return components;
	}
}
