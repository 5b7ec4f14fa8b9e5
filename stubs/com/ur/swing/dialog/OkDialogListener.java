// Stand-in for the host program's OkDialogListener: told when a dialog's OK button is pressed.
package com.ur.swing.dialog;

public class OkDialogListener {
	public OkDialogListener() {
	}

	/** Called after the dialog has closed; does nothing unless overridden. */
	public void onOk() {
	}
}
