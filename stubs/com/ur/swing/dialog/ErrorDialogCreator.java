// Stand-in for the host program's ErrorDialogCreator: shows an error in a non-modal dialog.
package com.ur.swing.dialog;

public class ErrorDialogCreator {
	public ErrorDialogCreator() {
	}

	public void showErrorDialog(ErrorMessage message, OkDialogListener listener) {
		DialogOnScreen.show(message.getTitle(), message.getMessage(), listener);
	}
}
