/*
 * Gives the jog tests the g5 layout's pose fields, taken from PositionPanel, and the TCP name,
 * taken from the text field beside the feature box.
 */
package com.ur.polyscope.move;

import java.awt.Component;
import java.util.List;

import javax.swing.JTextField;

public class ToolJogG5Test extends ToolJogTest {
	public ToolJogG5Test() {
		super("g5");
	}

	@Override
	List<JTextField> poseFields() {
		return TestHost.find(host.frame.getContentPane(), PositionPanel.class, null).getToolPositionFields();
	}

	@Override
	String tcpName() {
		// The feature box and the active TCP field share RobotStateView's panel.
		for (Component c : TestHost.find(host.frame.getContentPane(), GeomFeatureComboBox.class, null).getParent().getComponents()) {
			// The first text field found in that panel is taken as the TCP name.
			if (c instanceof JTextField) {
				return ((JTextField) c).getText();
			}
		}
		// Gives null when the panel holds no text field.
		return null;
	}
}
