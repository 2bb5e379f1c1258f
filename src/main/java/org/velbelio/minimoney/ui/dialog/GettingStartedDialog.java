/*
 * Runs the first-start choice between creating and opening a data file, and quits the program when
 * neither is made. Each link handler marks the dialog accepted and disposes it only after a file
 * was actually chosen or opened; otherwise the dialog stays open so the user can try again. The
 * Quit button disposes it without accepting it. Once runDialog returns, showDialog reads the
 * accepted flag and ends the JVM unless a link set it.
 */
package org.velbelio.minimoney.ui.dialog;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.velbelio.minimoney.ui.Link;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.DialogFactory;
import org.velbelio.minimoney.util.I18NHelper;
import org.velbelio.minimoney.util.OpenFileHelper;

/**
 * Shown at the first start, when there is no data file: the user creates a new data file, which
 * starts with the starter kit, or opens an existing one. Leaving the dialog without a data file
 * quits the program.
 */
public final class GettingStartedDialog extends ApplicationDialog {

	/**
	 * Handles the links and the Quit button.
	 */
	private class ActionHandler implements ActionListener {

		/**
		 * @see ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(final ActionEvent event) {
			// Sources are compared by identity with the two link fields; any other source is taken
			// to be the Quit button.
			final Object source = event.getSource();

			if (source == getCreateLink()) {
				// A null file, from a cancelled save dialog, leaves the dialog open and
				// unaccepted.
				final File file = DialogFactory.showSaveDialog(getProperty("file_name"), FILE_EXTENSION);

				// A file that cannot be read, such as a new one, gets the starter kit and is
				// written at once.
				if (file != null) {
					OpenFileHelper.openFile(file, true);
					// The flag must be set before the dialog closes, because showDialog reads it
					// after runDialog returns; without it the program would exit even though a
					// file was chosen.
					setAccepted(true);
					dispose();
				}
			} else if (source == getOpenLink()) {
				// A null result keeps the dialog open, so the user can still create a file or
				// quit.
				if (OpenFileHelper.openFile() != null) {
					setAccepted(true);
					dispose();
				}
			} else {
				// The Quit button
				dispose();
			}
		}
	}

	/**
	 * The extension of the data files.
	 */
	private static final String FILE_EXTENSION = ".minimoney";

	/**
	 * Returns the text of the key, prefixed with the class name.
	 * 
	 * @param key
	 *        The key, without the class name
	 * @return The text
	 */
	private static String getProperty(final String key) {
		return I18NHelper.getProperty("GettingStartedDialog." + key);
	}

	/** The link that creates a new data file. */
	private Link createLink;
	/** The link that opens an existing data file. */
	private Link openLink;

	/**
	 * Creates the dialog.
	 */
	public GettingStartedDialog() {
		super(560, 320);

		// The links must exist before buildMainPanel, because createChoicePanel sets up their text
		// and handler through the getters.
		createLink = new Link();
		openLink = new Link();

		buildMainPanel();
	}

	/**
	 * Builds the header, the two links and the Quit button.
	 */
	private void buildMainPanel() {
		final ActionHandler handler = new ActionHandler();
		final Panel panel = getContentPane();

		// Only the choice panel in row 1 has weights, so it takes all extra space while the header
		// and the button row keep their natural height.
		panel.setFill(GridBagConstraints.BOTH);
		// No icon of the application fits this header.
		panel.add(new DialogHeader(getProperty("title"), getProperty("description"), null), 0, 0, 1, 1, 0, 0);
		panel.add(createChoicePanel(handler), 0, 1, 1, 1, 100, 100);
		panel.add(createCancelButtonPanel(getProperty("quit"), handler), 0, 2, 1, 1, 0, 0);
	}

	/**
	 * Creates the panel with the two links, each with a line that explains it.
	 * 
	 * @param handler
	 *        The handler of the links
	 * @return The panel
	 */
	private Panel createChoicePanel(final ActionHandler handler) {
		final Panel panel = new Panel();

		ButtonHelper.buildButton(getCreateLink(), getProperty("create"), handler);
		ButtonHelper.buildButton(getOpenLink(), getProperty("open"), handler);

		panel.setAnchor(GridBagConstraints.WEST);
		// The links fill the column: a panel narrower than it would like gets minimum sizes, and
		// an HTML link at its minimum width wraps one word a line.
		panel.setFill(GridBagConstraints.HORIZONTAL);
		panel.add(getCreateLink(), 0, 0, 1, 1, 100, 0);
		panel.add(getProperty("create.description"), 0, 1, 1, 1, 0, 0);
		// Row 2 is left empty to separate the create choice from the open choice.
		panel.addEmptyCellAt(0, 2, 20);
		panel.add(getOpenLink(), 0, 3, 1, 1, 0, 0);
		panel.add(getProperty("open.description"), 0, 4, 1, 1, 0, 0);
		panel.setInsets(new Insets(20, 25, 10, 25));
		return panel;
	}

	/**
	 * @return The link that creates a new data file
	 */
	private Link getCreateLink() {
		return createLink;
	}

	/**
	 * @return The link that opens an existing data file
	 */
	private Link getOpenLink() {
		return openLink;
	}

	/**
	 * Shows the dialog; without a data file chosen the program ends, as there is nothing to work
	 * on and nowhere to save.
	 */
	@Override
	public void showDialog() {
		// wasAccepted is only true when a link handler set it; the Quit button and closing the
		// window leave it false.
		runDialog();

		if (!wasAccepted()) {
			// Exit status 0: quitting here is a normal end, not an error.
			System.exit(0);
		}
	}
}
