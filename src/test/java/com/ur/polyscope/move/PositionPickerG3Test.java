package com.ur.polyscope.move;

import static com.ur.polyscope.move.TestHost.find;

import com.ur.swing.ToolbarSite;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;

import org.junit.BeforeClass;

/** G3: OK and Cancel are the ConfirmationPanel's buttons in the host's toolbar strip. */
public class PositionPickerG3Test extends PositionPickerTest {
	@BeforeClass
	public static void startG3() throws Exception {
		start("g3");
	}

	@Override
	Set<String> shownButtons() {
		ToolbarSite toolbar = host.injector.getInstance(ToolbarSite.class);
		Set<String> shown = new HashSet<>();
		if (find(toolbar, JButton.class, ConfirmationPanel.OK_BUTTON) != null) {
			shown.add("ok");
		}
		if (find(toolbar, JButton.class, ConfirmationPanel.CANCEL_BUTTON) != null) {
			shown.add("cancel");
		}
		return shown;
	}

	@Override
	void press(String button) throws Exception {
		TestHost.click(button.equals("ok") ? ConfirmationPanel.OK_BUTTON : ConfirmationPanel.CANCEL_BUTTON);
	}
}
