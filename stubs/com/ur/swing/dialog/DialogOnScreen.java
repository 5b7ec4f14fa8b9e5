// Stand-in for the host program's DialogOnScreen: tells whether a message or error dialog is open;
// also builds those dialogs (window "dialog", text area "dialog-message", button "dialog-ok").
package com.ur.swing.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicInteger;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class DialogOnScreen {
	private static final AtomicInteger OPEN = new AtomicInteger();

	public DialogOnScreen() {
	}

	public boolean isShowingADialog() {
		return OPEN.get() > 0;
	}

	/** Counts the dialog as open at once, then shows it on the Swing event thread. */
	static void show(final String title, final String message, final OkDialogListener listener) {
		OPEN.incrementAndGet();
		Runnable show = new Runnable() {
			public void run() {
				final JDialog dialog = new JDialog((Window) null, title);
				dialog.setName("dialog");
				dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				JTextArea text = new JTextArea(message);
				text.setName("dialog-message");
				text.setEditable(false);
				text.setOpaque(false);
				text.setLineWrap(true);
				text.setWrapStyleWord(true);
				text.setColumns(30);
				text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
				JButton ok = new JButton("OK");
				ok.setName("dialog-ok");
				ok.addActionListener(e -> {
					dialog.dispose();
					OPEN.decrementAndGet();
					if (listener != null) {
						listener.onOk();
					}
				});
				JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
				buttons.add(ok);
				dialog.add(text, BorderLayout.CENTER);
				dialog.add(buttons, BorderLayout.SOUTH);
				dialog.pack();
				dialog.setLocationRelativeTo(null);
				dialog.setVisible(true);
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			show.run();
		} else {
			SwingUtilities.invokeLater(show);
		}
	}
}
