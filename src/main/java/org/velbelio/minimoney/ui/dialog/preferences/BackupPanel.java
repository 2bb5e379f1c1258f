/*
 * Builds the backup section of the preferences dialog: an auto-backup check box, an overwrite
 * check box, a read-only location field and a browse link, all reporting to one ActionHandler.
 * Each click writes straight into ApplicationProperties, so there is no separate apply step.
 * Turning auto backup on opens a save dialog at once through changeBackupFile, and cancelling that
 * dialog turns the option back off. The overwrite box and the browse link are enabled only while
 * auto backup is selected, both at construction and after each toggle or rollback.
 */
package org.velbelio.minimoney.ui.dialog.preferences;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JLabel;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.ui.CheckBox;
import org.velbelio.minimoney.ui.Link;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.TextField;
import org.velbelio.minimoney.util.BorderFactory;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.DialogFactory;
import org.velbelio.minimoney.util.I18NHelper;

final class BackupPanel extends Panel {

	/**
	 * Indexes into checkBoxes; createCheckBoxes allocates exactly two slots.
	 */
	private static final int BUTTON_AUTO_BACKUP = 0;
	private static final int BUTTON_OVERWRITE_BACKUP= 1;

	/**
	 * Dispatches on the identity of the event source; one instance is registered on both check
	 * boxes and the browse link.
	 */
	private class ActionHandler implements ActionListener {
		public void actionPerformed(ActionEvent eventArg) {
			Object source = eventArg.getSource();

			if (source == BackupPanel.this.getCheckBoxes()[BUTTON_AUTO_BACKUP]) {
				ApplicationProperties.setAutoBackup(BackupPanel.this.getCheckBoxes()[BUTTON_AUTO_BACKUP].isSelected());

				// The dependent controls follow the auto-backup state, so unchecking it greys out
				// both overwrite and browse.
				BackupPanel.this.getCheckBoxes()[BUTTON_OVERWRITE_BACKUP].setEnabled(BackupPanel.this.getCheckBoxes()[BUTTON_AUTO_BACKUP].isSelected());
				BackupPanel.this.getBrowseLink().setEnabled(BackupPanel.this.getCheckBoxes()[BUTTON_AUTO_BACKUP].isSelected());

				// Open modal file dialog if backup enabled
				if (BackupPanel.this.getCheckBoxes()[BUTTON_AUTO_BACKUP].isSelected()) {
					// Passing true means that cancelling the dialog undoes the auto-backup choice
					// just made.
					BackupPanel.this.changeBackupFile(true);
				} else {
					// No backup, so reset field
					BackupPanel.this.setFileFieldText("");
				}
			} else if (source == BackupPanel.this.getCheckBoxes()[BUTTON_OVERWRITE_BACKUP]) {
				ApplicationProperties.setOverwriteBackup(BackupPanel.this.getCheckBoxes()[BUTTON_OVERWRITE_BACKUP].isSelected());
			} else {
				// The browse link is the only source left, so browsing changes the file without
				// touching the auto-backup flag.
				BackupPanel.this.changeBackupFile(false);
			}
		}
	}

	private static String getProperty(String property) {
		// Keys get the prefix 'BackupPanel.', so 'title' is looked up as 'BackupPanel.title'.
		return I18NHelper.getProperty(BackupPanel.class.getSimpleName() + '.' + property);
	}

	private CheckBox [] checkBoxes;
	private TextField fileField;
	private Link browseLink;

	/**
	 * Constructor
	 */
	public BackupPanel() {
		super();

		// The field and the link must exist before createBackupPreferencesPanel, which configures
		// them and lays them out.
		setFileField(new TextField());
		setBrowseLink(new Link());
        createCheckBoxes();

		setFill(GridBagConstraints.BOTH);
		add(this.createBackupPreferencesPanel(), 0, 0, 1, 1, 100, 100);
    }

    /**
     * Change the backup filename. Fields are updated if you change the auto backup parameter
	 * as a consequence of your choice on JFileChooser
     * @param autoBackupChanged <code>true</code> if you change the auto backup parameter, <code>false</code> otherwise
     */
    private void changeBackupFile(boolean autoBackupChanged) {
        // The last name segment of the current backup file is offered as the suggested name. A
        // null result means the dialog was cancelled.
        File file = DialogFactory.showSaveDialog(ApplicationProperties.getBackupFile().getName());
        if (file != null) {
            ApplicationProperties.setBackupFile(file.toString());
            setFileFieldText(file.toString());
        } else if (autoBackupChanged) {
            // If you change auto backup parameter and then select cancel on file dialog, disable it again
            ApplicationProperties.setAutoBackup(false);
            ApplicationProperties.setBackupFile("");
            setFileFieldText("");
            // setSelected fires no ActionEvent, so unticking the box here does not re-enter
            // ActionHandler.
            getCheckBoxes()[BUTTON_AUTO_BACKUP].setSelected(false);
            getCheckBoxes()[BUTTON_OVERWRITE_BACKUP].setEnabled(false);
            getBrowseLink().setEnabled(false);
        }
    }

	private Panel createBackupPreferencesPanel() {
        ActionHandler actionHandler = new ActionHandler();
		Panel backupPreferencesPanel = new Panel();
		// The background is read before the field is made read-only and set again afterwards, so
		// the look-and-feel does not swap it for the non-editable colour.
		Color backgroundColor = this.getFileField().getBackground();

		this.getFileField().setEditable(false);
		this.getFileField().setBackground(backgroundColor);
        ButtonHelper.buildButton(this.getCheckBoxes()[BUTTON_AUTO_BACKUP],
                getProperty("auto_backup"), actionHandler);
        ButtonHelper.buildButton(this.getCheckBoxes()[BUTTON_OVERWRITE_BACKUP],
                getProperty("overwrite"), actionHandler);
		ButtonHelper.buildButton(this.getBrowseLink(), I18NSharedText.BROWSE, actionHandler);

		backupPreferencesPanel.setFill(GridBagConstraints.HORIZONTAL);
		backupPreferencesPanel.add(this.getCheckBoxes()[BUTTON_AUTO_BACKUP], 0,     0, 2, 1,     0,        33);
		backupPreferencesPanel.add(this.getCheckBoxes()[BUTTON_OVERWRITE_BACKUP], 0,     1, 2, 1,     0, 34);
		backupPreferencesPanel.add(new    JLabel(I18NSharedText.LOCATION + ": "), 0,     2, 1, 1,    0, 33);
		backupPreferencesPanel.add(this.getFileField(),                1,    2, 1, 1, 100,                      0);
		backupPreferencesPanel.setAnchor(GridBagConstraints.WEST);
		backupPreferencesPanel.setFill(GridBagConstraints.NONE);
		backupPreferencesPanel.addEmptyCellAt(3, 0);
		backupPreferencesPanel.add(this.getBrowseLink(),               4, 2, 1, 1,  0,                      0);
		backupPreferencesPanel.addEmptyCellAt(4, 0, 10);
		backupPreferencesPanel.setBorder(BorderFactory.createTitledBorder(getProperty("title"), false));

		// Stored state is loaded only after the handler is attached. setSelected fires no
		// ActionEvent, so this neither writes properties back nor opens the file dialog.
		this.getCheckBoxes()[BUTTON_AUTO_BACKUP].setSelected(ApplicationProperties.autoBackup());
		this.getCheckBoxes()[BUTTON_OVERWRITE_BACKUP].setEnabled(this.getCheckBoxes()[BUTTON_AUTO_BACKUP].isSelected());
		this.getCheckBoxes()[BUTTON_OVERWRITE_BACKUP].setSelected(ApplicationProperties.overwriteBackup());
		this.getBrowseLink().setEnabled(this.getCheckBoxes()[BUTTON_AUTO_BACKUP].isSelected());
		// The stored path is shown only while auto backup is on; otherwise the field stays empty.
		if (this.getCheckBoxes()[BUTTON_AUTO_BACKUP].isSelected()) {
			this.setFileFieldText(ApplicationProperties.getBackupFile().toString());
		}

		return backupPreferencesPanel;
	}

    private void createCheckBoxes() {
        // Two slots, matching BUTTON_AUTO_BACKUP and BUTTON_OVERWRITE_BACKUP.
        this.checkBoxes = new CheckBox [2];
        this.getCheckBoxes()[BUTTON_AUTO_BACKUP] = new CheckBox();
        this.getCheckBoxes()[BUTTON_OVERWRITE_BACKUP] = new CheckBox();
    }

    private Link getBrowseLink() {
		return this.browseLink;
	}

	private CheckBox [] getCheckBoxes() {
		return this.checkBoxes;
	}

	private TextField getFileField() {
		return this.fileField;
	}

	private void setBrowseLink(Link browseLinkArg) {
		this.browseLink = browseLinkArg;
	}

	private void setFileField(TextField fileFieldArg) {
		this.fileField = fileFieldArg;
	}

	private void setFileFieldText(String filenameArg) {
		this.getFileField().setText(filenameArg);
		// Moving the caret to the end keeps the tail of a long path visible. For an empty string
		// the caret goes to 0.
		this.getFileField().setCaretPosition(filenameArg.length());
	}

}
