/*
 * Gives the jog tests the g3 layout's TCP pose fields and TCP name, both read from the panel that
 * holds the tool X input field.
 */
package com.ur.polyscope.move;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ToolJogG3Test extends ToolJogTest {
	public ToolJogG3Test() {
		super("g3");
	}

	@Override
	List<JTextField> poseFields() {
		List<JTextField> fields = new ArrayList<>();
		// Keeps only the panel's text fields, in the order they were added.
		for (Component c : toolPositionPanel().getComponents()) {
			if (c instanceof JTextField) {
				fields.add((JTextField) c);
			}
		}
		// Added to the panel as X, Y, Z, RY, RZ, RX.
		return List.of(fields.get(0), fields.get(1), fields.get(2), fields.get(5), fields.get(3), fields.get(4));
	}

	@Override
	String tcpName() {
		// The TCP name is the title of the panel's titled border; any other kind of border makes
		// this cast throw.
		return ((TitledBorder) ((JComponent) toolPositionPanel()).getBorder()).getTitle();
	}

	private static Container toolPositionPanel() {
		return TestHost.find(JTextField.class, "moveTabToolXInputField").getParent();
	}
}
