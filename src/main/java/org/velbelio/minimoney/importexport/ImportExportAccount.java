/*
 * Pairs an Account with a selected flag so a chooser table can tick rows.
 * ImportExportPanel.getSelectedAccounts reads the flags back to get the chosen accounts.
 */
package org.velbelio.minimoney.importexport;

import org.velbelio.minimoney.core.model.account.Account;

/**
 * An account offered for an import or an export, with the flag telling if the user chose it.
 */
public final class ImportExportAccount {
    /**
     * Fixed at creation: its setter is private and only the constructor calls it.
     */
    private Account account;

    /**
     * Starts false from the constructor and changes only through setSelected.
     */
    private boolean selected;

    /**
     * Creates the entry for the given account, not chosen yet.
     *
     * @param account The account offered.
     */
    public ImportExportAccount(Account account) {
        setAccount(account);
        setSelected(false);
    }

    /**
     * Returns the account offered.
     *
     * @return The account.
     */
    public Account getAccount() {
        return account;
    }

    /**
     * Tells if the user chose the account.
     *
     * @return True if the account is chosen.
     */
    public boolean isSelected() {
        return selected;
    }

    private void setAccount(Account account) {
        this.account = account;
    }

    /**
     * Sets if the user chose the account.
     *
     * @param selected True if the account is chosen.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
