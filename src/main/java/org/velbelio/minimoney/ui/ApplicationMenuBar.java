package org.velbelio.minimoney.ui;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.velbelio.minimoney.ApplicationConstants;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.ApplicationThread;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.importexport.CSVExportHandler;
import org.velbelio.minimoney.importexport.CSVImportHandler;
import org.velbelio.minimoney.importexport.OFXImportHandler;
import org.velbelio.minimoney.importexport.QIFExportHandler;
import org.velbelio.minimoney.importexport.QIFImportHandler;
import org.velbelio.minimoney.ui.dialog.CurrencyExchangeDialog;
import org.velbelio.minimoney.ui.dialog.EditAccountsDialog;
import org.velbelio.minimoney.ui.dialog.EditCategoriesDialog;
import org.velbelio.minimoney.ui.dialog.EditPayeesDialog;
import org.velbelio.minimoney.ui.dialog.EditRemindersDialog;
import org.velbelio.minimoney.ui.dialog.EditScheduledTransactionsDialog;
import org.velbelio.minimoney.ui.dialog.PreferencesDialog;
import org.velbelio.minimoney.util.BackupHelper;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.I18NHelper;
import org.velbelio.minimoney.util.OpenFileHelper;
import org.velbelio.minimoney.util.ResourceHelper;
import org.velbelio.minimoney.util.ShutdownHelper;
import org.velbelio.minimoney.util.UpdateHelper;

/**
 * This custom class represents a menu bar that will be attached to the top of the window.
 */
final class ApplicationMenuBar extends JMenuBar {
	/**
	 * This inner class represents a custom action listener that will be in charge of receiving all the actions executed by the
	 * groups of menu items.
	 */
	private class ActionHandler implements ActionListener {
		/**
		 * {@inheritDoc}
		 */
		public void actionPerformed(final ActionEvent event) {
			// Items are matched by their displayed, localized label, so all ACTION_ labels must
			// differ in every locale. Any unmatched command, including ACTION_WEB, falls through
			// to opening the website.
			final String command = event.getActionCommand();
			// Check if this was the accounts option.
			if (command.equals(ApplicationMenuBar.ACTION_ACCOUNTS)) {
				// Show the accounts edit dialog.
				new EditAccountsDialog().showDialog();
				// Check if this was the about option.
			} else if (command.equals(ApplicationMenuBar.ACTION_ABOUT)) {
				// Show an about dialog.
				showAbout();
				// Check if this was the backup option.
			} else if (command.equals(ApplicationMenuBar.ACTION_BACKUP)) {
				// Create a new backup.
				BackupHelper.createBackup();
				// Check if this was the categories option.
			} else if (command.equals(ApplicationMenuBar.ACTION_CATEGORIES)) {
				// Show the categories edit dialog.
				new EditCategoriesDialog().showDialog();
				// Check if this was the currency converter dialog.
			} else if (command.equals(ApplicationMenuBar.ACTION_CURRENCY_CONVERTER)) {
				// Show the currency exchange dialog.
				new CurrencyExchangeDialog().showDialog();
				// Check if this was the export to CSV option.
			} else if (command.equals(ApplicationMenuBar.ACTION_EXPORT_CSV)) {
				// Export to a CSV file.
				new CSVExportHandler().doExport();
				// Check if this was the export QIF option.
			} else if (command.equals(ApplicationMenuBar.ACTION_EXPORT_QIF)) {
				// Export to a QIF file.
				new QIFExportHandler().doExport();
				// Check if this was the import from CSV option.
			} else if (command.equals(ApplicationMenuBar.ACTION_IMPORT_CSV)) {
				// Import from a CSV file.
				new CSVImportHandler().doImport();
				// Check if this was the import from OFX option.
			} else if (command.equals(ApplicationMenuBar.ACTION_IMPORT_OFX)) {
				// Import from an OFX file.
				new OFXImportHandler().doImport();
				// Check if this was the import from QIF option.
			} else if (command.equals(ApplicationMenuBar.ACTION_IMPORT_QIF)) {
				// Import from a QIF file.
				new QIFImportHandler().doImport();
				// Check if this was the open option.
			} else if (command.equals(ApplicationMenuBar.ACTION_OPEN)) {
				// Check if the user opened a new file.
				if (OpenFileHelper.openFile() != null) {
					// Update the title and transactions with the new transactions.
					ApplicationThread.getApplicationFrame().setTitle(
							ApplicationProperties.getDataFile().getName());
					// Runs only when openFile returned a file; the title and the perspective are
					// both refreshed from the newly opened data file.
					ApplicationThread.getApplicationFrame().updatePerspective();
				}
				// Check if this was the options option.
			} else if (command.equals(ApplicationMenuBar.ACTION_OPTIONS)) {
				// Show the preferences dialog.
				new PreferencesDialog().showDialog();
				// Check if this was the payees option.
			} else if (command.equals(ApplicationMenuBar.ACTION_PAYEES)) {
				// Show the payees edit dialog.
				new EditPayeesDialog().showDialog();
				// Check if this was the quit option.
			} else if (command.equals(ApplicationMenuBar.ACTION_QUIT)) {
				// Shutdown the application.
				ShutdownHelper.doShutdown();
				// Check if this was the reminders option.
			} else if (command.equals(ApplicationMenuBar.ACTION_REMINDERS)) {
				// Show the reminders edit dialog.
				new EditRemindersDialog().showDialog();
				// Check if this was the restore option.
			} else if (command.equals(ApplicationMenuBar.ACTION_RESTORE)) {
				// Restore from a backup.
				BackupHelper.restoreFromBackup();
				// Check if this was the scheduler option.
			} else if (command.equals(ApplicationMenuBar.ACTION_SCHEDULER)) {
				// Show the scheduled transactions edit dialog.
				new EditScheduledTransactionsDialog().showDialog();
				// Check if this was the update option.
			} else if (command.equals(ApplicationMenuBar.ACTION_UPDATE)) {
				// Check for updates.
				UpdateHelper.checkForUpdates();
			} else {
				// Open the web URL.
				ResourceHelper.openURL(ApplicationMenuBar.URL);
			}
		}
	}

	/**
	 * About this application.
	 */
	private static final String ACTION_ABOUT = ApplicationMenuBar.getProperty("option.about");
	/**
	 * Accounts.
	 */
	private static final String ACTION_ACCOUNTS = I18NSharedText.ACCOUNTS + "...";
	/**
	 * Backup the file.
	 */
	private static final String ACTION_BACKUP = ApplicationMenuBar.getProperty("option.backup");
	/**
	 * Categories.
	 */
	private static final String ACTION_CATEGORIES = I18NSharedText.CATEGORIES + "...";
	/**
	 * Convert between currencies.
	 */
	private static final String ACTION_CURRENCY_CONVERTER = I18NSharedText.CURRENCY_CONVERTER
			+ "...";
	/**
	 * Export to CSV.
	 */
	private static final String ACTION_EXPORT_CSV = ApplicationMenuBar
			.getProperty("option.export_csv");
	/**
	 * Export to QIF.
	 */
	private static final String ACTION_EXPORT_QIF = ApplicationMenuBar
			.getProperty("option.export_qif");
	/**
	 * Import from CSV.
	 */
	private static final String ACTION_IMPORT_CSV = ApplicationMenuBar
			.getProperty("option.import_csv");
	/**
	 * Import from OFX.
	 */
	private static final String ACTION_IMPORT_OFX = ApplicationMenuBar
			.getProperty("option.import_ofx");
	/**
	 * Import from QIF.
	 */
	private static final String ACTION_IMPORT_QIF = ApplicationMenuBar
			.getProperty("option.import_qif");
	/**
	 * Open another file.
	 */
	private static final String ACTION_OPEN = ApplicationMenuBar.getProperty("option.open");
	/**
	 * Preferences.
	 */
	private static final String ACTION_OPTIONS = I18NSharedText.OPTIONS + "...";
	/**
	 * Payees.
	 */
	private static final String ACTION_PAYEES = I18NSharedText.PAYEES + "...";
	/**
	 * Quit this application.
	 */
	private static final String ACTION_QUIT = ApplicationMenuBar.getProperty("option.quit");
	/**
	 * Reminders.
	 */
	private static final String ACTION_REMINDERS = I18NSharedText.REMINDERS + "...";
	/**
	 * Restore a backup of the file.
	 */
	private static final String ACTION_RESTORE = ApplicationMenuBar.getProperty("option.restore");
	/**
	 * Scheduler.
	 */
	private static final String ACTION_SCHEDULER = I18NSharedText.SCHEDULER + "...";
	/**
	 * Update Application.
	 */
	private static final String ACTION_UPDATE = ApplicationMenuBar.getProperty("option.update");
	/**
	 * Visit the application website.
	 */
	private static final String ACTION_WEB = ApplicationMenuBar.getProperty("option.web");
	/**
	 * {@value}
	 */
	private static final String URL = "http://software.example/minimoney.html";

	/**
	 * Creates a menu.
	 * 
	 * @param name The name of the menu
	 * @return The menu that was created
	 */
	private static JMenu createMenu(final String name) {
		final JMenu menu = new JMenu(name);
		// Check if this is not Mac OS X.
		if (!ApplicationConstants.IS_MAC) {
			// The mnemonic is the first letter of the localized name, so names must not be empty.
			// Menus whose names share a first letter share a mnemonic. Mac menus get none.
			menu.setMnemonic(name.charAt(0));
		}
		return menu;
	}

	/**
	 * Creates a menu item without an accelerator.
	 * 
	 * @param name The name of the menu item
	 * @param handler The action listener for the menu item
	 * @return The menu item that was created
	 */
	private static JMenuItem createMenuItem(final String name, final ActionHandler handler) {
		// Items built here have no keyboard accelerator.
		return ApplicationMenuBar.createMenuItem(name, handler, false);
	}

	/**
	 * Creates a menu item.
	 * 
	 * @param name The name of the menu item
	 * @param handler The action listener for the menu item
	 * @param addAccelerator Whether to add an accelerator based on the first character of the name
	 * @return The menu item that was created
	 */
	private static JMenuItem createMenuItem(final String name, final ActionHandler handler,
			final boolean addAccelerator) {
		final JMenuItem item = new JMenuItem();
		ButtonHelper.buildButton(item, name, handler);
		if (addAccelerator) {
			// Get the modifier based on the platform.
			final int modifier = ApplicationConstants.IS_MAC ? InputEvent.META_MASK
					: InputEvent.CTRL_MASK;
			// The char widens to an int key code, which matches the key of the same character for
			// uppercase A to Z and digits. For example a label starting with 'O' gives Ctrl+O, or
			// Command+O on Mac. Labels with accelerators should not share a first letter.
			item.setAccelerator(KeyStroke.getKeyStroke(name.charAt(0), modifier));
		}
		return item;
	}

	/**
	 * Returns the property with the provided key.
	 * 
	 * @param key The key for the property
	 * @return The property that was obtained
	 */
	private static String getProperty(final String key) {
		// Keys are prefixed with the class name, e.g. "option.open" looks up
		// "ApplicationMenuBar.option.open".
		return I18NHelper.getProperty(new StringBuilder("ApplicationMenuBar.").append(
				key).toString());
	}

	/**
	 * Creates a new instance of an {@link ApplicationMenuBar}.
	 */
	public ApplicationMenuBar() {
		super();
		buildMacMenu();
		buildMenuBar();
	}

	/**
	 * Hook for Mac specific menu setup; currently does nothing.
	 */
	private void buildMacMenu() {
	}

	/**
	 * Build the menu bar that will be attached to the top of the window depending on the platform.
	 */
	private void buildMenuBar() {
		// One handler serves every item and dispatches on the label text.
		final ActionHandler handler = new ActionHandler();
		final JMenu backup = ApplicationMenuBar.createMenu(ApplicationMenuBar
				.getProperty("menu.backup"));
		final JMenu file = ApplicationMenuBar.createMenu(ApplicationMenuBar
				.getProperty("menu.file"));
		final JMenu help = ApplicationMenuBar.createMenu(ApplicationMenuBar
				.getProperty("menu.help"));
		final JMenu importExport = ApplicationMenuBar.createMenu(ApplicationMenuBar
				.getProperty("menu.import_export"));
		final JMenu tools = ApplicationMenuBar.createMenu(I18NSharedText.TOOLS);
		backup.add(ApplicationMenuBar.createMenuItem(ApplicationMenuBar.ACTION_BACKUP, handler));
		backup.add(ApplicationMenuBar.createMenuItem(ApplicationMenuBar.ACTION_RESTORE, handler));
		file.add(backup);
		file.addSeparator();
		// Open takes an accelerator from the first letter of its label.
		file.add(ApplicationMenuBar.createMenuItem(ApplicationMenuBar.ACTION_OPEN, handler, true));
		file.addSeparator();
		file.add(importExport);
		// Check if this is not Mac OS X.
		if (!ApplicationConstants.IS_MAC) {
			// On Mac, Quit, About and Preferences are not added to these menus, along with the
			// separators before them.
			file.addSeparator();
			file.add(ApplicationMenuBar.createMenuItem(ApplicationMenuBar.ACTION_QUIT, handler));
			help.add(ApplicationMenuBar.createMenuItem(ApplicationMenuBar.ACTION_ABOUT, handler));
			help.addSeparator();
		}
		// Web and update items appear on every platform.
		help.add(ApplicationMenuBar.createMenuItem(ApplicationMenuBar.ACTION_WEB, handler));
		help.addSeparator();
		help.add(ApplicationMenuBar.createMenuItem(ApplicationMenuBar.ACTION_UPDATE, handler));
		importExport.add(ApplicationMenuBar.createMenuItem(ApplicationMenuBar.ACTION_IMPORT_QIF,
				handler));
		importExport.add(ApplicationMenuBar.createMenuItem(ApplicationMenuBar.ACTION_EXPORT_QIF,
				handler));
		importExport.addSeparator();
		importExport.add(ApplicationMenuBar.createMenuItem(ApplicationMenuBar.ACTION_IMPORT_CSV,
				handler));
		importExport.add(ApplicationMenuBar.createMenuItem(ApplicationMenuBar.ACTION_EXPORT_CSV,
				handler));
		importExport.addSeparator();
		importExport.add(ApplicationMenuBar.createMenuItem(ApplicationMenuBar.ACTION_IMPORT_OFX,
				handler));
		tools.add(ApplicationMenuBar.createMenuItem(ApplicationMenuBar.ACTION_ACCOUNTS, handler));
		tools
				.add(ApplicationMenuBar.createMenuItem(ApplicationMenuBar.ACTION_CATEGORIES,
						handler));
		tools.add(ApplicationMenuBar.createMenuItem(ApplicationMenuBar.ACTION_PAYEES, handler));
		tools.addSeparator();
		tools
				.add(ApplicationMenuBar.createMenuItem(ApplicationMenuBar.ACTION_REMINDERS,
						handler));
		tools.addSeparator();
		tools.add(ApplicationMenuBar.createMenuItem(ApplicationMenuBar.ACTION_SCHEDULER, handler));
		tools.addSeparator();
		// The currency converter is the only tools item with an accelerator.
		tools.add(ApplicationMenuBar.createMenuItem(
				ApplicationMenuBar.ACTION_CURRENCY_CONVERTER, handler, true));
		// Check if this is not Mac OS X.
		if (!ApplicationConstants.IS_MAC) {
			tools.addSeparator();
			tools.add(ApplicationMenuBar.createMenuItem(ApplicationMenuBar.ACTION_OPTIONS, handler));
		}
		// Only file, tools and help go on the bar; backup and importExport are reached as submenus
		// of file.
		add(file);
		add(tools);
		add(help);
	}

	/**
	 * Shows an about dialog box.
	 */
	private void showAbout() {
		final Panel panel = new Panel();
		final JLabel name = new JLabel(ApplicationConstants.APPLICATION_NAME);
		final JLabel version = new JLabel();
		// 14f is a float and selects the size overload of deriveFont; Font.BOLD is an int and
		// selects the style overload, so both calls are needed and the second keeps the size.
		name.setFont(name.getFont().deriveFont(14f));
		name.setFont(name.getFont().deriveFont(Font.BOLD));
		version.setFont(version.getFont().deriveFont(10f));
		version.setFont(version.getFont().deriveFont(Font.PLAIN));
		// If the property lookup yields null, String.valueOf makes the label read "null" instead
		// of throwing.
		version.setText(new StringBuilder(String.valueOf(ApplicationMenuBar.getProperty("about.version")))
				.append(" ").append(ApplicationConstants.VERSION).toString());
		panel.addEmptyCellAt(0, 0);
		panel.add(name, 0, 1, 1, 1, 100, 0);
		panel.addEmptyCellAt(0, 2);
		panel.setAnchor(GridBagConstraints.NORTH);
		panel.add(version, 0, 3, 1, 1, 0, 100);
		panel.addEmptyCellAt(0, 4);
		// Show the about dialog.
		JOptionPane.showMessageDialog(ApplicationThread.getApplicationFrame(), panel, "",
				JOptionPane.PLAIN_MESSAGE);
	}
}
