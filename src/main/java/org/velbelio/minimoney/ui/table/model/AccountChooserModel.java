/*
 * Holds one row per import or export account, with a Boolean select flag, the account identifier
 * and the status text, in that column order. Unlike ReadOnlyModel, it lets only the select column
 * be edited.
 */
package org.velbelio.minimoney.ui.table.model;

import javax.swing.table.DefaultTableModel;

import org.velbelio.minimoney.importexport.ImportExportAccount;
import org.velbelio.minimoney.ui.table.AccountChooserTable;
import org.velbelio.minimoney.util.CoreTextMappingHelper;

/**
 * The model of the account chooser table: the select flag, the account and
 * its status.<br/>
 */
public class AccountChooserModel extends DefaultTableModel {

    /**
     * Creates the model. The columns are set by the table.
     */
    public AccountChooserModel() {
        super();
    }

    /**
     * Add a row for the account.
     * 
     * @param account
     *            The account to display.
     */
    public void addRow(final ImportExportAccount account) {
        // The values must follow the column order the table sets. The flag is read from the
        // account when the row is added and is not kept in step with it afterwards.
        super.addRow(new Object[] {
            Boolean.valueOf(account.isSelected()), account.getAccount().getIdentifier(), CoreTextMappingHelper.getAccountStatus(account.getAccount().getStatus())
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCellEditable(final int row, final int column) {
        // Only the select column is edited: each commit makes the table toggle
        // the account.
        return column == AccountChooserTable.COLUMN_SELECT;
    }

}
