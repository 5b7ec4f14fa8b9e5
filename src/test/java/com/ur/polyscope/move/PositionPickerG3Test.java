/*
 * Runs the shared position-picker tests in the g3 layout, where OK and Cancel are Swing buttons
 * found and clicked in the host's toolbar site. It also checks that a joint target entered over
 * the auto-move tab keeps Home off. The host starts once for the class, through start("g3"),
 * before any test runs.
 */
package com.ur.polyscope.move;

import static com.ur.polyscope.move.TestHost.find;
import static com.ur.polyscope.move.TestHost.onEdt;
import static com.ur.polyscope.move.TestHost.waitFor;
import static com.ur.polyscope.move.TestHost.waitForOnEdt;
import static org.junit.Assert.assertFalse;

import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.move.automove.AutoMoveContinuePanel;
import com.ur.polyscope.move.automove.AutoMoveTab;
import com.ur.swing.ToolbarSite;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;

import org.junit.BeforeClass;
import org.junit.Test;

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
		// find only returns showing components, so a button that exists but is hidden does not
		// count as shown.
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
		// Any name other than "ok" presses Cancel.
		TestHost.click(button.equals("ok") ? ConfirmationPanel.OK_BUTTON : ConfirmationPanel.CANCEL_BUTTON);
	}

	@Test
	public void aJointTargetOverTheAutoMoveTabKeepsHomeOff() throws Exception {
		JointPositionVector target = new JointPositionVector(0.1, -1.2, 1.3, -1.4, -1.5, 0.6);
		// The auto-move tab is shown first, so the Move tab is then stacked on top of it.
		onEdt(() -> host.injector.getInstance(AutoMoveContinuePanel.class).moveTo(target).requestToMoveTo(host.flipManager));
		waitFor(() -> host.flipManager.getCurrentCard() instanceof AutoMoveTab);

		onEdt(() -> host.flipManager.stackCurrentCardAndSwitchTo(MoveTab.class, target));
		waitForOnEdt(() -> shownButtons().equals(Set.of("ok")));
		assertFalse(onEdt(() -> find(JButton.class, MoveTab.HOME_BUTTON).isEnabled()));

		// Pressing OK pops back to the stacked auto-move tab, and leaving that tab brings the Move
		// tab back.
		press("ok");
		waitFor(() -> host.flipManager.getCurrentCard() instanceof AutoMoveTab);
		TestHost.click(AutoMoveTab.EXIT_BUTTON);
		waitFor(() -> host.flipManager.getCurrentCard() instanceof MoveTab);
	}
}
