// Stand-in for the host program's HelpIdAssigner: puts a help id on components (client property
// "helpId"); no help viewer here.
package com.ur.swing.help;

import javax.swing.JComponent;

public class HelpIdAssigner {
	public static final String HELP_ID = "helpId";

	public HelpIdAssigner() {
	}

	public void assignHelpId(JComponent component, String helpId) {
		component.putClientProperty(HELP_ID, helpId);
	}

	public void assignHelpId(HelpComponentWrapper wrapper, String helpId) {
		for (JComponent each : wrapper.getComponents()) {
			assignHelpId(each, helpId);
		}
	}
}
