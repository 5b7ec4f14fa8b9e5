package com.ur.polyscope.move;

import com.ur.polyscope.move.poseeditor.G3PoseEditorPanel;

import org.junit.BeforeClass;

/** G3: the editor's OK and Cancel are buttons under its panels. */
public class PoseEditorG3Test extends PoseEditorTest {
	@BeforeClass
	public static void startG3() throws Exception {
		host = new TestHost("g3");
	}

	@Override
	void press(String button) throws Exception {
		TestHost.click(button.equals("ok") ? G3PoseEditorPanel.OK_BUTTON : G3PoseEditorPanel.CANCEL_BUTTON);
	}
}
