package com.ur.polyscope.move;

import static com.ur.polyscope.move.TestHost.find;
import static com.ur.polyscope.move.TestHost.onEdt;

import com.ur.polyscope.move.poseeditor.G3PoseEditorPanel;

import javax.swing.JButton;

import org.junit.BeforeClass;

/** G3: the editor's OK and Cancel are buttons under its panels. */
public class PoseEditorG3Test extends PoseEditorTest {
	@BeforeClass
	public static void startG3() throws Exception {
		host = new TestHost("g3");
	}

	@Override
	void press(String button) throws Exception {
		onEdt(() -> find(JButton.class, button.equals("ok") ? G3PoseEditorPanel.OK_BUTTON : G3PoseEditorPanel.CANCEL_BUTTON).doClick());
	}
}
