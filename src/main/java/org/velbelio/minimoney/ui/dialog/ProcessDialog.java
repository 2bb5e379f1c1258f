/*
 * Base class for dialogs that show a message and a progress bar while a subclass's doProcess runs
 * on a separate thread. showDialog starts that thread first and then shows the dialog. The
 * cancelled flag is shared between the two threads. The event thread sets it through the Cancel
 * button or by closing the window, and the worker reads it through canProcess to know when to
 * stop. The worker ends the dialog by calling signalProcessIsDone, which queues dispose on the
 * event thread.
 */
package org.velbelio.minimoney.ui.dialog;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * A dialog that shows a message and a progress bar while {@link #doProcess()} runs on its own
 * thread. The process closes the dialog with {@link #signalProcessIsDone()}; the user can cancel
 * it, after which {@link #canProcess()} is <code>false</code>.
 */
public abstract class ProcessDialog extends ApplicationDialog {

	/**
	 * Cancels the process when the user presses the cancel button.
	 */
	private class ActionHandler implements ActionListener {

		/**
		 * @see ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(final ActionEvent event) {
			// The flag is set before dispose, so a worker polling canProcess sees the cancel even
			// though the dialog is already gone.
			cancelled = true;
			dispose();
		}
	}

	/**
	 * Cancels the process when the user closes the window.
	 */
	private class WindowHandler extends WindowAdapter {

		/**
		 * @see WindowAdapter#windowClosing(WindowEvent)
		 */
		@Override
		public void windowClosing(final WindowEvent event) {
			// This handler only sets the flag; it does not dispose the dialog itself.
			cancelled = true;
		}
	}

	/**
	 * Returns the text of the key, prefixed with the class name.
	 * 
	 * @param key
	 *        The key, without the class name
	 * @return The text
	 */
	private static String getProperty(final String key) {
		return I18NHelper.getProperty("ProcessDialog." + key);
	}

	/** <code>true</code> once the user cancelled the process or closed the dialog. */
	private boolean cancelled;

	/**
	 * Creates the dialog.
	 * 
	 * @param message
	 *        The message shown while the process runs
	 * @param value
	 *        The maximum of the progress bar; 0 shows a bar without a known end
	 */
	protected ProcessDialog(final String message, final int value) {
		super(350, 150);

		// The bar ranges from 0 to value; with value 0 its range is empty, so it is switched to
		// indeterminate below.
		final JProgressBar progressBar = new JProgressBar(0, value);
		final Panel body = new Panel();
		final Panel panel = getContentPane();

		// For example, 0 gives an animated bar with no end, while 100 gives a bar the process can
		// fill from 0 to 100.
		progressBar.setIndeterminate(value == 0);
		body.setAnchor(GridBagConstraints.WEST);
		// The message and the bar each have a vertical weight of 50, so they share the extra
		// height equally.
		body.add(message, 0, 0, 1, 1, 100, 50);
		body.setFill(GridBagConstraints.HORIZONTAL);
		body.add(progressBar, 0, 1, 1, 1, 0, 50);
		body.setInsets(new Insets(10, 15, 5, 15));

		panel.setFill(GridBagConstraints.BOTH);
		panel.add(body, 0, 0, 1, 1, 100, 100);
		panel.add(createCancelButtonPanel(getProperty("cancel"), new ActionHandler()), 0, 1, 1, 1, 0, 0);

		addWindowListener(new WindowHandler());
	}

	/**
	 * @return <code>true</code> while the user has neither cancelled the process nor closed the
	 *         dialog
	 */
	protected boolean canProcess() {
		return !cancelled;
	}

	/**
	 * The work of the dialog. It runs on its own thread and calls {@link #signalProcessIsDone()}
	 * when it has ended.
	 */
	protected abstract void doProcess();

	/**
	 * Starts the process on its own thread and shows the dialog until the process is done or the
	 * user cancels it.
	 */
	@Override
	public void showDialog() {
		// The thread starts before runDialog, which shows the dialog until it closes; started
		// afterwards, the process would only run once the dialog was gone.
		new Thread(new Runnable() {
			public void run() {
				doProcess();
			}
		}).start();

		runDialog();
	}

	/**
	 * Closes the dialog; called by the process when it has ended, from its own thread. The dialog
	 * is shown from the event thread, so the closing, queued there, comes after the showing.
	 */
	protected void signalProcessIsDone() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dispose();
			}
		});
	}
}
