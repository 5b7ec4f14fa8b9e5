// Stand-in for the host program's MessageDialogCreator: shows a message in a non-modal dialog.
package com.ur.swing.dialog;

public class MessageDialogCreator {
	public MessageDialogCreator() {
	}

	public void showMessageDialog(DialogMessage message, MessageDialogType type, OkDialogListener listener) {
		DialogOnScreen.show(message.getTitle(), message.getMessage(), listener);
	}
}
