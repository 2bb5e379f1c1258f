/*
 * Base for the application's modal dialogs. It sizes and centres each dialog on the application
 * frame, or on the screen when there is no frame, makes a Panel the content pane and builds button
 * panels whose buttons send fixed OK or cancel commands to one handler. A subclass's showDialog
 * builds the content and calls runDialog, which blocks until the dialog closes. It then reads
 * wasAccepted, which stays false unless a handler called setAccepted(true).
 */
package org.velbelio.minimoney.ui.dialog;

import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.velbelio.minimoney.ApplicationConstants;
import org.velbelio.minimoney.ApplicationThread;
import org.velbelio.minimoney.ui.ApplicationFrame;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.util.BoundsFactory;
import org.velbelio.minimoney.util.ButtonHelper;

/**
 * Base class of the modal dialogs of the application. The content pane is a {@link Panel}; the
 * subclasses place their header, body and button panel on it and show the dialog from
 * {@link #showDialog()} through {@link #runDialog()}.
 */
public abstract class ApplicationDialog extends JDialog {

	/**
	 * The action command of the OK button, whatever its text. Handlers compare with it to tell the
	 * OK button from the cancel button.
	 */
	private static final String ACTION_OK = "OK";

	/**
	 * The action command of the cancel button, whatever its text.
	 */
	private static final String ACTION_CANCEL = "Cancel";

	/**
	 * Creates the bounds of a dialog: centred on the application frame, or on the screen while
	 * there is no frame yet.
	 * 
	 * @param width
	 *        The dialog width
	 * @param height
	 *        The dialog height
	 * @return The dialog bounds
	 */
	private static Rectangle createBounds(final int width, final int height) {
		// The frame is read on each call, so a dialog made before the frame exists is centred on
		// the screen.
		final ApplicationFrame frame = ApplicationThread.getApplicationFrame();

		if (frame == null) {
			return BoundsFactory.createCenteredScreenBounds(width, height);
		}
		return frame.createBounds(width, height);
	}

	/** <code>true</code> once the user has accepted the dialog. */
	private boolean accepted;
	/** The OK button of an OK/Cancel button panel, <code>null</code> without one. */
	private JButton okButton;

	/**
	 * Creates a modal dialog of the given size, owned by the application frame.
	 * 
	 * @param width
	 *        The dialog width
	 * @param height
	 *        The dialog height
	 */
	protected ApplicationDialog(final int width, final int height) {
		// A null frame (before the application thread ran) gives the dialog a hidden shared owner.
		super(ApplicationThread.getApplicationFrame(), ApplicationConstants.APPLICATION_NAME, true);

		// getContentPane casts to Panel, so the content pane must stay a Panel; setting another
		// kind later makes that cast fail.
		setContentPane(new Panel());
		setBounds(createBounds(width, height));
		// Closing the window disposes the dialog without accepting it.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	/**
	 * Creates a button panel with one button, such as Close, that sends the cancel command.
	 * 
	 * @param text
	 *        The button text
	 * @param handler
	 *        The listener of the button
	 * @return The button panel
	 */
	protected Panel createCancelButtonPanel(final String text, final ActionListener handler) {
		final JButton button = new JButton();

		ButtonHelper.buildButton(button, text, handler, ACTION_CANCEL);

		// With no OK button, okButton is not set here and the dialog gets no default button.
		return createButtonPanel(button, null);
	}

	/**
	 * Creates a button panel with an OK button, which sends the command "OK", and a cancel
	 * button. Both go to the same handler.
	 * 
	 * @param okText
	 *        The text of the OK button
	 * @param cancelText
	 *        The text of the cancel button
	 * @param handler
	 *        The listener of both buttons
	 * @return The button panel
	 */
	protected Panel createOKCancelButtonPanel(final String okText, final String cancelText,
			final ActionListener handler) {
		final JButton cancelButton = new JButton();

		// The field is set before it is used, so getOKButton returns this button from here on; a
		// second call replaces it.
		okButton = new JButton();
		ButtonHelper.buildButton(getOKButton(), okText, handler, ACTION_OK);
		ButtonHelper.buildButton(cancelButton, cancelText, handler, ACTION_CANCEL);
		// Pressing Enter in the dialog then presses OK.
		getRootPane().setDefaultButton(getOKButton());

		return createButtonPanel(getOKButton(), cancelButton);
	}

	/**
	 * Places the buttons at the right of a new panel.
	 * 
	 * @param first
	 *        The first button
	 * @param second
	 *        The second button, <code>null</code> for none
	 * @return The button panel
	 */
	private Panel createButtonPanel(final JButton first, final JButton second) {
		final Panel panel = new Panel();

		// The wide spacer in column 0 pushes the buttons to the right edge, and column 2 is left
		// empty as a gap between the two buttons.
		panel.addSpacer(0, 0, 1, 1, 100, 0);
		panel.add(first, 1, 0, 1, 1, 0, 0);
		if (second != null) {
			panel.addEmptyCellAt(2, 0);
			panel.add(second, 3, 0, 1, 1, 0, 0);
		}
		// Insets are top, left, bottom, right: 5 pixels above the buttons and 10 on the other
		// sides.
		panel.setInsets(new Insets(5, 10, 10, 10));

		return panel;
	}

	/**
	 * Returns the content pane, which is a {@link Panel}.
	 * 
	 * @return The content pane
	 */
	@Override
	public Panel getContentPane() {
		return (Panel) super.getContentPane();
	}

	/**
	 * Returns the OK button made by {@link #createOKCancelButtonPanel(String, String, ActionListener)}.
	 * 
	 * @return The OK button, <code>null</code> before the button panel is made
	 */
	protected JButton getOKButton() {
		return okButton;
	}

	/**
	 * Shows the dialog and blocks until it is disposed or its window is closed. It may be called
	 * from any thread; off the event thread the dialog is shown on the event thread while the
	 * caller waits.
	 */
	protected void runDialog() {
		if (EventQueue.isDispatchThread()) {
			// The dialog is modal, so setVisible blocks here until the dialog is hidden or
			// disposed.
			setVisible(true);
		} else {
			try {
				// invokeAndWait returns only after the runnable ends, and the runnable's
				// setVisible blocks until the dialog closes, so the caller waits for the whole
				// dialog.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						setVisible(true);
					}
				});
			} catch (final InterruptedException exception) {
				// The interrupt flag is set again so that callers can still see it; the caller
				// then returns without waiting for the dialog.
				Thread.currentThread().interrupt();
			} catch (final InvocationTargetException exception) {
				// An error thrown while the dialog is shown is rethrown unchecked on the calling
				// thread, with the thrown error as the cause.
				throw new IllegalStateException(exception.getCause());
			}
		}
	}

	/**
	 * @param accepted
	 *        <code>true</code> if the user accepted the dialog
	 */
	protected void setAccepted(final boolean accepted) {
		this.accepted = accepted;
	}

	/**
	 * Builds what the dialog shows, shows it through {@link #runDialog()} and does what follows
	 * its closing.
	 */
	public abstract void showDialog();

	/**
	 * @return <code>true</code> if the user accepted the dialog
	 */
	protected boolean wasAccepted() {
		return accepted;
	}
}
