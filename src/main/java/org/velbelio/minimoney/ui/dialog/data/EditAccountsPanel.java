/*
 * Provides the accounts page of the data dialog, where accounts are added, renamed, removed and
 * given a type, a status and a starting balance. A table of accounts from the shared model drives
 * an options panel: selecting a row loads that account into the status and type combo boxes and
 * the balance field. Edits in those controls are written straight back to the selected account.
 * The inherited handleEvents flag is switched off while the panel fills its own controls, so the
 * listeners do not write values back while they are being loaded. Renames also carry the new name
 * into other records that refer to the account by name.
 */
package org.velbelio.minimoney.ui.dialog.data;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.velbelio.minimoney.ApplicationConstants;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountStatusKeys;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.event.ScheduledTransaction;
import org.velbelio.minimoney.core.model.util.MassUpdate;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.text.TextConstrainer;
import org.velbelio.minimoney.ui.ComboBox;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.TextField;
import org.velbelio.minimoney.ui.table.DataElementTable;
import org.velbelio.minimoney.util.BorderFactory;
import org.velbelio.minimoney.util.CoreTextMappingHelper;
import org.velbelio.minimoney.util.EditorFactory;

public final class EditAccountsPanel extends EditDataPanel {

    /**
     * Renders account statuses in the status chooser.
     */
    final class AccountStatusRenderHandler extends DefaultListCellRenderer {
        
        /**
         * {@inheritDoc}<br><br>
         *
         * Displays the status as an I18N string.
         */
        @Override
        public Component getListCellRendererComponent(final JList list,
        		                                      final Object value,
        		                                      final int index,
        		                                      final boolean isSelected,
        		                                      final boolean cellHasFocus) {
            // Null stays as null text, which shows an empty cell instead of failing the cast; the
            // list only ever holds status keys.
            String text = null;
            
            if (value != null) {
                text = CoreTextMappingHelper.getAccountStatus((AccountStatusKeys) value);
            }

            return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
        }
    }

    /**
     * Renders account types in the type chooser.
     */
    final class AccountTypeRenderHandler extends DefaultListCellRenderer {

        /**
         * {@inheritDoc}<br><br>
         *
         * Displays the type as an I18N string.
         */
        @Override
        public Component getListCellRendererComponent(final JList list,
        		                                      final Object value,
        		                                      final int index,
        		                                      final boolean isSelected,
        		                                      final boolean cellHasFocus) {
            // Same null handling as the status renderer; the type combo box holds only type keys,
            // so the cast holds.
            String text = null;
            
            if (value != null) {
                text = CoreTextMappingHelper.getAccountType((AccountTypeKeys) value);
            }

            return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
        }
    }

    private class ActionHandler implements ActionListener {

        private ActionHandler() {
            super();
        }

        public void actionPerformed(final ActionEvent e) {
            final String action = e.getActionCommand();
            final Object source = e.getSource();

            // Combo boxes are matched by source before any command is read, because they fire
            // their own action commands rather than the add, edit or remove commands. The
            // handleEvents check drops the events that setSelectedItem fires while
            // displayAccountInfo loads an account.
            if (source == getChoosers()[CHOOSER_STATUS]) {
                if (handleEvents()) {
                    setStatus();
                }
            } else if (source == getChoosers()[CHOOSER_TYPE]) {
                if (handleEvents()) {
                    setAccountType();
                }
            } else if (action.equals(ACTION_ADD)) {
                add();
            } else if (action.equals(ACTION_EDIT)) {
                edit();
            } else if (action.equals(ACTION_REMOVE)) {
                remove();
            }
        }
    }

    private class CaretHandler implements CaretListener {

        private CaretHandler() {
            super();
        }

        public void caretUpdate(final CaretEvent e) {
            // The field is disabled for closed accounts and when nothing is selected, so this
            // check keeps their balances from being overwritten.
            if (getAmountField().isEnabled()) {
                setBalance();
            }
        }
    }

    private class SelectionHandler implements ListSelectionListener {

        private SelectionHandler() {
            super();
        }

        public void valueChanged(final ListSelectionEvent e) {
            // Only the final event of a selection change counts, and a cleared selection (row -1)
            // leaves the current display as it is.
            if (handleEvents() && !e.getValueIsAdjusting()) {
                if (getTable().getSelectedRow() != -1) {
                    displayAccountInfo();
                }
            }
        }
    }

    /**
     * Index of the status information in {@code this.getChoosers()}.
     */
    private static final int CHOOSER_STATUS = 0;

    /**
     * Index of the type information in {@code this.getChoosers()}.
     */
    private static final int CHOOSER_TYPE = 1;

    private TextField amountField;
    private ComboBox[] choosers;

    /**
     * Creates an {@code EditAccountsPanel} instance.
     */
    public EditAccountsPanel() {
        super(DataDialogKeys.ACCOUNTS,
        	  I18NSharedText.ACCOUNT,
        	  new DataElementTable(I18NSharedText.ACCOUNT),
              ModelWrapper.getAccounts());

        // The amount field must exist before buildMainPanel and displayAccountInfo, because both
        // use it.
        setAmountField(EditorFactory.createAmountFieldEditor());

        // Choosers come before buildMainPanel because createInfoPanel places them in the layout.
        createChoosers();
        buildMainPanel();
        displayElements();
        selectFirstElement();
        displayAccountInfo();

        // Listeners go on last, so the initial fill of the table and the fields does not start a
        // balance write or a reload.
        getAmountField().addCaretListener(new CaretHandler());
        getTable().getSelectionModel().addListSelectionListener(new SelectionHandler());
    }

    /**
     * Adds a new account.
     */
    private void add() {
        final String name = promptForAdd();
        
        if (name != null) {
            // New accounts start as DEPOSIT; add returning false means the name is taken.
            final Account account = new Account(AccountTypeKeys.DEPOSIT, name);

            if (getDataCollection().add(account)) {
                displayElements();
                selectElement(account);
            } else {
                showMessage(MessageKeys.IN_USE);
            }
        }
    }

    /**
     * Builds the main user interface.
     */
    private void buildMainPanel() {
        final ActionHandler handler = new ActionHandler();

        // A new document replaces any text already in the field, so it must be set before
        // displayAccountInfo fills the balance.
        getAmountField().setDocument(new TextConstrainer(13, "0123456789,.-"));
        getAmountField().setHorizontalAlignment(SwingConstants.TRAILING);

        setFill(GridBagConstraints.BOTH);
        
        // The chooser panel gets all the extra space (weights 100, 100), while the options and
        // button rows keep their preferred height.
        add(createChooserPanel(handler), 0, 0, 1, 1, 100, 100);
        add(createInfoPanel(), 0, 1, 1, 1, 0, 0);
        add(createButtonPanel(handler), 0, 2, 1, 1, 0, 0);
    }

    /**
     * Creates the combo chooser(s).
     */
    private void createChoosers() {
        final ActionHandler handler = new ActionHandler();

        this.choosers = new ComboBox[2];
        // Items are the enum constants, which is what the renderers and the casts in setStatus and
        // setAccountType expect.
        getChoosers()[CHOOSER_STATUS] = new ComboBox(AccountStatusKeys.values());
        getChoosers()[CHOOSER_TYPE] = new ComboBox(AccountTypeKeys.values());
        getChoosers()[CHOOSER_STATUS].setRenderer(new AccountStatusRenderHandler());
        getChoosers()[CHOOSER_TYPE].setRenderer(new AccountTypeRenderHandler());

        for (final ComboBox chooser : getChoosers()) {
            chooser.addActionListener(handler);
        }
    }

    /**
     * Creates the information panel.
     * @return The panel
     */
    private Panel createInfoPanel() {
    	final Panel panel = new Panel();
        final String separator = ": ";

        panel.setAnchor(GridBagConstraints.EAST);
        // Layout: column 0 holds the Type and Status labels, column 1 their combo boxes, column 2
        // the Balance label, column 3 the amount field, and column 4 an empty cell on row 0.
        panel.add(I18NSharedText.TYPE + separator,
                  0, 0, 1, 1, 0, 50);
        panel.add(I18NSharedText.STATUS + separator,
                  0, 1, 1, 1, 0, 50);
        panel.add(I18NSharedText.BALANCE + separator,
                  2, 0, 1, 1, 100, 0);
        panel.add(getChoosers()[CHOOSER_TYPE], 1, 0, 1, 1, 0, 0);
        
        panel.setFill(GridBagConstraints.HORIZONTAL);
        panel.add(getAmountField(), 3, 0, 1, 1, 0, 0);
        
        panel.setAnchor(GridBagConstraints.WEST);
        panel.setFill(GridBagConstraints.NONE);
        panel.add(getChoosers()[CHOOSER_STATUS], 1, 1, 1, 1, 0, 0);
        
        panel.addEmptyCellAt(4, 0);
        panel.addEmptyCellAt(3, 1, GridBagConstraints.EAST);

        // On Windows the combo boxes get fixed minimum sizes (190 and 80 pixels wide) so the
        // layout cannot shrink them below these widths.
        if (ApplicationConstants.IS_WINDOWS) {
        	getChoosers()[CHOOSER_TYPE].setMinimumSize(new Dimension(190, 18));
        	getChoosers()[CHOOSER_STATUS].setMinimumSize(new Dimension(80, 18));
        }
        
        panel.setBorder(BorderFactory.createTitledBorder(I18NSharedText.OPTIONS));
        return panel;
    }

    /**
     * Displays information about the selected account.
     */
    private void displayAccountInfo() {
        final Account account = (Account) getTable().getSelectedElement();
        // These defaults show when no account is selected: ACTIVE, DEPOSIT and an empty balance,
        // with every control disabled.
        AccountStatusKeys status = AccountStatusKeys.ACTIVE;
        AccountTypeKeys type = AccountTypeKeys.DEPOSIT;
        String balance = "";
        boolean enabled = false;

        // Events are off until the end of the method, so loading the choosers does not call
        // setStatus or setAccountType.
        setHandleEvents(false);

        if (account != null) {
            balance = ApplicationProperties.UI_AMOUNT_FORMAT.format(account.getBalance(), false);
            // A closed account keeps only the status chooser enabled, so it can be reopened but
            // its type and balance cannot change.
            enabled = (account.getStatus() != AccountStatusKeys.CLOSED);
            status = account.getStatus();
            type = account.getType();
        }

        getChoosers()[CHOOSER_STATUS].setEnabled(account != null);
        getChoosers()[CHOOSER_STATUS].setSelectedItem(status);

        getAmountField().setEnabled(enabled);
        getAmountField().setText(balance);

        getChoosers()[CHOOSER_TYPE].setEnabled(enabled);
        getChoosers()[CHOOSER_TYPE].setSelectedItem(type);

        setHandleEvents(true);
    }

    @Override
    protected void edit() {
        final Account account = (Account) getTable().getSelectedElement();
        final String name = promptForEdit(account);
        
        if (name != null) {
            // The old name is read before changeIdentifier replaces it, because both the mass
            // update and the scheduled-transaction loop search for it.
            final String oldName = account.getIdentifier();
            
            if (getDataCollection().changeIdentifier(account, name)) {
                MassUpdate.update(MassUpdate.FieldKeys.ACCOUNT, oldName, name);
                
                // Scheduled transactions are renamed here as well as by the MassUpdate call; only
                // those whose account equals the old name change.
                for (final DataElement element : ModelWrapper.getScheduledTransactions().getCollection()) {
                    final ScheduledTransaction scheduled = (ScheduledTransaction) element;

                    if (scheduled.getAccount().equals(oldName)) {
                        scheduled.setAccount(name);
                    }
                }

                displayElements();
                selectElement(account);
            } else {
                showMessage(MessageKeys.IN_USE);
            }
        }
    }

    /**
     * Returns the field used to display and edit the account balance.
     * @return The editor
     */
    private TextField getAmountField() {
        return this.amountField;
    }

    /**
     * Returns the choosers used in the panel.
     *
     * @return A list of combo boxes
     */
    private ComboBox[] getChoosers() {
        return this.choosers;
    }

    /**
     * Removes the selected account.
     */
    private void remove() {
        if (confirmRemoval()) {
            final Account account = (Account) getTable().getSelectedElement();

            if (getDataCollection().remove(account)) {
                displayElements();

                // When the last account is gone there is no first element to select, so
                // displayAccountInfo runs with no selection and clears and disables the controls.
                if (getTable().getData().size() != 0) {
                    selectFirstElement();
                } else {
                    displayAccountInfo();
                }
            } else {
                showMessage(MessageKeys.UNABLE_TO_REMOVE);
            }
        }
    }

    /**
     * Sets the account type to the selected type.
     */
    private void setAccountType() {
        final Account account = (Account) getTable().getSelectedElement();
        final AccountTypeKeys newType = (AccountTypeKeys) getChoosers()[CHOOSER_TYPE].getSelectedItem();

        // Choosing the type the account already has does nothing.
        if (newType != account.getType()) {
            // The type is fixed when an Account is built, so the account is replaced: it is
            // removed, rebuilt with the new type, the same name and balance, given the old
            // account's contents through addAll, and added again. If removal fails, the account
            // stays as it was.
            if (getDataCollection().remove(account)) {
                // The row is read before displayElements rebuilds the table, and the same row
                // index is selected again afterwards.
                final int row = getTable().getSelectedRow();
                final Account newAccount = new Account(newType, account.getIdentifier(), account.getBalance());

                newAccount.addAll(account);
                getDataCollection().add(newAccount);
                displayElements();
                getTable().selectRow(row);
            }
        }
    }

    /**
     * Instructs the panel to use {@code newField} as the field
     * for editing the balance.
     *
     * @param newField The new balance field
     */
    private void setAmountField(final TextField newField) {
        this.amountField = newField;
    }

    /**
     * Sets the balance of the selected account to the value in the
     * balance field.
     */
    private void setBalance() {
        final Account account = (Account) getTable().getSelectedElement();
        double balance = account.getBalance();

        try {
            // Text that the amount format cannot parse leaves the balance as it was; parsed text
            // replaces it on every caret change.
            balance = ApplicationProperties.UI_AMOUNT_FORMAT.parse(getAmountField().getText());
        } catch (final Exception e) {
            // Keep the current balance when the text cannot be parsed
        }

        account.setBalance(balance);
    }

    /**
     * Sets the status of the selected account to the selected status.
     */
    private void setStatus() {
        final Account account = (Account) getTable().getSelectedElement();
        final AccountStatusKeys newStatus = (AccountStatusKeys) getChoosers()[CHOOSER_STATUS].getSelectedItem();

        account.setStatus(newStatus);
        // The reload updates which controls are enabled. For example, switching to CLOSED disables
        // the balance field and the type chooser straight away.
        displayAccountInfo();
    }
}
