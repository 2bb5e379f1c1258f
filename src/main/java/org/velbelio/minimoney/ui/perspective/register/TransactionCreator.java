/*
 * Enters new register transactions and edits existing ones through a Form panel, leaving the step
 * that builds and stores a transaction to subclasses through createAndAdd. ActionHandler routes
 * each button and text-field action to a private step. Enter, or an action in a text field, runs
 * applyChanges: it asks the subclass for the stored transaction, removes the original when
 * editing, records the payee and resets the form. The fields for attachment, split, the edited
 * transaction, the edit flag and the last entered date are shared by these steps. clear resets all
 * of them together, and doEdit fills them from an existing transaction.
 */
package org.velbelio.minimoney.ui.perspective.register;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;

import javax.swing.JTextField;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.payee.Payee;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.dialog.SplitDialog;
import org.velbelio.minimoney.util.DialogFactory;
import org.velbelio.minimoney.util.ResourceHelper;

/**
 * TransferCreator, for one, implements createAndAdd by calling createTransaction, adjusting the
 * result and storing it through RegisterUtilities.
 */
abstract class TransactionCreator
    extends Panel
{
    /**
     * Finds the pressed control by comparing the event source by identity with each form button;
     * the first match wins.
     */
    private class ActionHandler
        implements ActionListener
    {
        /**
         * @see    java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent evt)
        {
            Object src = evt.getSource();
            // A JTextField fires its action when Return is pressed, so pressing Return in any
            // field commits the entry just like the Enter button.
            if (src instanceof JTextField)
            {
                applyChanges();
            }
            else if (src == getForm().getButton(FormButtonKeys.ATTACHMENT))
            {
                manageAttachment();
            }
            else if (src == getForm().getButton(FormButtonKeys.CANCEL))
            {
                // Cancel throws away what was typed, disables the form and clears the register
                // table selection.
                clear();
                enableForm(false);
                RegisterUtilities.getRegisterPerspective().clearTableSelection();
            }
            else if (src == getForm().getButton(FormButtonKeys.DATE_CHOOSER))
            {
                chooseDate();
            }
            else if (src == getForm().getButton(FormButtonKeys.EDIT))
            {
                // Reopens for editing the transaction that doEdit(trans, false) stored in
                // editModeTransaction.
                doEdit(getEditModeTransaction(),
                       true);
            }
            else if (src == getForm().getButton(FormButtonKeys.ENTER))
            {
                applyChanges();
            }
            else if (src == getForm().getButton(FormButtonKeys.NEW))
            {
                doNew();
            }
            else if (src == getForm().getButton(FormButtonKeys.NEXT))
            {
                // Fills in the next check number for the account chosen by nextCheckNumber, then
                // moves the cursor on to the date.
                getForm().getField(FormFieldKeys.CHECK_NUMBER).setText(nextCheckNumber());
                getForm().getField(FormFieldKeys.DATE).requestFocus();
            }
            else if (src == getForm().getButton(FormButtonKeys.SPLIT))
            {
                showSplitDialog();
            }
            else if (src == getForm().getButton(FormButtonKeys.VIEW_ATTACHMENT))
            {
                // A missing attachment file lets the user pick a new one.
                if (getAttachment().exists())
                {
                    ResourceHelper.openURL(getAttachment().toURI().toString());
                }
                else
                {
                    manageAttachment();
                }

                // Focus returns to the attachment toggle whether the file was opened or a new one
                // was chosen.
                getForm().getButton(FormButtonKeys.ATTACHMENT).requestFocus();
            }
        }
    }

    /**
     * The attachment file of the entry, or Transaction.NO_ATTACHMENT when there is none; it is
     * compared by reference, not by path.
     */
    private File attachment;

    /**
     * The transaction loaded by doEdit; applyChanges removes it from the current account once its
     * replacement has been stored.
     */
    private Transaction editModeTransaction;

    private Form form;

    /**
     * True from doEdit until clear; it decides whether applyChanges removes the original and
     * whether enableForm resets the transfer choosers.
     */
    private boolean inEditMode;

    /**
     * Starts as the current date and then holds the date of the last new entry; clear puts it into
     * the date field and parseDate uses it when the text is not a date.
     */
    private Date lastEnteredDate;

    /**
     * Category text of a split transaction, or null for a single category; a non-null value makes
     * getCategory return it and createTransaction mark the entry SPLIT.
     */
    private String split;

    protected TransactionCreator(final FormTypeKeys aType)
    {
        setForm(new Form(aType,
                         new ActionHandler()));
        setLastEnteredDate(DateFactory.getCurrentDate());
        setFill(GridBagConstraints.BOTH);
        add(getForm(), 0, 0, 1, 1, 100, 100);
        // The last entered date has to be set before this call, because clear formats it into the
        // date field.
        clear();
        enableForm(false);
    }

    /**
     * Transfers are skipped because their payee is an account identifier, and so are empty payees;
     * otherwise the name is added to the payee collection and the chooser is refreshed.
     */
    private void addPayeeToCollection(final Transaction trans)
    {
        String payee = trans.getPayee();
        if ((getForm().getType() != FormTypeKeys.TRANSFER) && (payee.length() != 0))
        {
            ModelWrapper.getPayees().add(new Payee(payee));
            getForm().getPayFromChooser().displayElements();
            // After the add, the payee is looked up by its typed name, so the transaction ends up
            // holding the identifier of the collection entry instead of the raw text.
            payee = ModelWrapper.getPayees().get(payee).getIdentifier();
            trans.setPayee(payee);
        }
    }

    private void applyChanges()
    {
        // A null result means nothing was stored, for example a transfer to the same account; the
        // form then stays filled in so it can be corrected.
        Transaction trans = createAndAdd();
        if (trans != null)
        {
            // An edited transaction replaces the original one.
            if (inEditMode())
            {
                RegisterUtilities.removeFrom(RegisterUtilities.getAccount(), getEditModeTransaction());
            }
            else
            {
                // Only new entries update the remembered date and the pending default, so editing
                // an old transaction does not change the defaults for the next new one.
                setLastEnteredDate(trans.getDate());
                ApplicationProperties.setNewTransactionsArePending(getForm().getButton(FormButtonKeys.PENDING).isSelected());
            }
            addPayeeToCollection(trans);
            clear();
            enableForm(false);
            RegisterUtilities.getRegisterPerspective().displayTransactions(trans);
            getForm().getButton(FormButtonKeys.NEW).requestFocus();
        }
    }

    private void chooseDate()
    {
        // The dialog opens on the date in the field, or on the last entered date if that text does
        // not parse; the chosen date is written back in UI_DATE_FORMAT.
        Date date = DialogFactory.showDateDialog(parseDate());
        getForm().getField(FormFieldKeys.DATE).setText(ApplicationProperties.UI_DATE_FORMAT.format(date));
        getForm().getPayFromChooser().requestFocus();
    }

    /**
     * Resets the fields and state for a new entry but leaves the enabled state alone, so callers
     * follow it with enableForm.
     */
    protected final void clear()
    {
        getForm().clearFields();
        getForm().getButton(FormButtonKeys.ATTACHMENT).setSelected(false);
        // The pending toggle starts from the saved default that applyChanges records for each new
        // entry.
        getForm().getButton(FormButtonKeys.PENDING).setSelected(ApplicationProperties.newTransactionsArePending());
        getForm().getField(FormFieldKeys.DATE).setText(ApplicationProperties.UI_DATE_FORMAT.format(getLastEnteredDate()));
        setAttachment(Transaction.NO_ATTACHMENT);
        setSplit(null);
        setEditModeTransaction(null);
        setInEditMode(false);
    }

    protected abstract Transaction createAndAdd();

    /**
     * Builds an unstored Transaction from the form, which the subclass must store; the category is
     * the split text if one is set, otherwise the pay-to choice.
     */
    protected final Transaction createTransaction()
    {
        Transaction trans = null;
        Transaction.CategoryTypeKeys categoryType = Transaction.CategoryTypeKeys.SINGLE;
        String payee = getForm().getPayFrom();
        double amount = getForm().getAmount();

        // Only income forms keep a positive amount.
        if ((getForm().getType() != FormTypeKeys.INCOME) && TransactionHelper.isIncome(amount))
        {
            // Example: if TransactionHelper.isIncome reports an amount of 25.00 as income on an
            // expense form, the transaction gets -25.00, while an income form keeps 25.00.
            amount = -amount;
        }

        if (getSplit() != null)
        {
            categoryType = Transaction.CategoryTypeKeys.SPLIT;
        }

        trans = new Transaction();
        trans.setAmount(amount);
        trans.setAttachment(getAttachment());
        trans.setCategory(getCategory());
        trans.setCategoryType(categoryType);
        trans.setCheckNumber(getForm().getField(FormFieldKeys.CHECK_NUMBER).getText());
        trans.setDate(parseDate());
        trans.setNotes(getForm().getField(FormFieldKeys.NOTES).getText());
        trans.setPayee(payee);
        // Reconciled is the opposite of the pending toggle.
        trans.setReconciled(!getForm().getButton(FormButtonKeys.PENDING).isSelected());
        return trans;
    }

    /**
     * Display a transaction using this form.
     *
     * @param  trans The transaction to display.
     */
    private void displayTransaction(final Transaction trans)
    {
        // Attachments are compared by reference to NO_ATTACHMENT, the same way doEdit enables the
        // view button.
        getForm().getButton(FormButtonKeys.ATTACHMENT).setSelected(trans.getAttachment() != Transaction.NO_ATTACHMENT);
        getForm().getButton(FormButtonKeys.PENDING).setSelected(!trans.isReconciled());
        getForm().getField(FormFieldKeys.CHECK_NUMBER).setText(trans.getCheckNumber());
        getForm().getField(FormFieldKeys.DATE).setText(ApplicationProperties.UI_DATE_FORMAT.format(trans.getDate()));
        getForm().getField(FormFieldKeys.NOTES).setText(trans.getNotes());
        getForm().setAmount(trans.getAmount());
        setAttachment(trans.getAttachment());
        // Puts the caret at the start so the beginning of long notes is the part in view.
        getForm().getField(FormFieldKeys.NOTES).setCaretPosition(0);

        if (getForm().getType() == FormTypeKeys.TRANSFER)
        {
            // TransferCreator stores TRANSFER_TO, with the receiving account as payee, in the
            // sending account; so a TRANSFER_TO here means money left the shown account, and the
            // payee is the destination.
            if (trans.getCategoryType() == Transaction.CategoryTypeKeys.TRANSFER_TO)
            {
                getForm().getPayFromChooser().setSelectedItem(RegisterUtilities.getAccount().getIdentifier());
                getForm().getPayToChooser().setSelectedItem(trans.getPayee());
            }
            else
            {
                getForm().getPayFromChooser().setSelectedItem(trans.getPayee());
                getForm().getPayToChooser().setSelectedItem(RegisterUtilities.getAccount().getIdentifier());
            }
        }
        else
        {
            getForm().getPayFromChooser().setSelectedItem(trans.getPayee());
            // A split keeps its text as the category, so the pay-to chooser is marked as split
            // instead of having an item selected.
            if (trans.getCategoryType() == Transaction.CategoryTypeKeys.SPLIT)
            {
                getForm().setPayToIsSplit(true);
                setSplit(trans.getCategory());
            }
            else
            {
                getForm().getPayToChooser().setSelectedItem(trans.getCategory());
            }
        }
    }

    /**
     * startEdit true opens the transaction for changes with Edit disabled; false shows it
     * read-only with Edit enabled, so the Edit button can later reopen it.
     */
    protected final void doEdit(final Transaction trans,
                                final boolean startEdit)
    {
        displayTransaction(trans);
        // The edit flag must be set before enableForm, or transfer forms would reset both choosers
        // to the current account and overwrite the accounts just displayed.
        setInEditMode(true);
        setEditModeTransaction(trans);
        if (startEdit)
        {
            enableForm(true);
            getForm().getButton(FormButtonKeys.EDIT).setEnabled(false);
            getForm().getButton(FormButtonKeys.PENDING).requestFocus();
        }
        else
        {
            enableForm(false);
            getForm().getButton(FormButtonKeys.EDIT).setEnabled(true);
        }
        // View attachment is enabled only when the transaction has an attachment.
        getForm().getButton(FormButtonKeys.VIEW_ATTACHMENT).setEnabled(trans.getAttachment() != Transaction.NO_ATTACHMENT);
    }

    private void doNew()
    {
        RegisterUtilities.getRegisterPerspective().clearTableSelection();
        // clear resets the edit flag, so the enableForm call below presets the transfer choosers
        // for a new entry.
        clear();
        enableForm(true);
        getForm().getButton(FormButtonKeys.EDIT).setEnabled(false);
        getForm().getButton(FormButtonKeys.VIEW_ATTACHMENT).setEnabled(false);
        getForm().getField(FormFieldKeys.CHECK_NUMBER).requestFocus();
    }

    /**
     * Outside edit mode, transfer forms preset both choosers to the register's account; for credit
     * accounts the pay-to chooser is also locked, and this call never unlocks it.
     */
    protected final void enableForm(final boolean enable)
    {
        getForm().enableForm(enable);
        if (getForm().getType() == FormTypeKeys.TRANSFER)
        {
            if (!inEditMode())
            {
                getForm().getPayFromChooser().setSelectedItem(RegisterUtilities.getAccount().getIdentifier());
                getForm().getPayToChooser().setSelectedItem(RegisterUtilities.getAccount().getIdentifier());
            }
            if (RegisterUtilities.getAccount().getType() == AccountTypeKeys.CREDIT)
            {
                getForm().getPayToChooser().setEnabled(false);
            }
        }
    }

    private File getAttachment()
    {
        return this.attachment;
    }

    private String getCategory()
    {
        String category = null;
        if (getSplit() != null)
        {
            category = getSplit();
        }
        else
        {
            category = getForm().getPayTo();
        }
        return category;
    }

    private Transaction getEditModeTransaction()
    {
        return this.editModeTransaction;
    }

    protected final Form getForm()
    {
        return this.form;
    }

    private Date getLastEnteredDate()
    {
        return this.lastEnteredDate;
    }

    private String getSplit()
    {
        return this.split;
    }

    /**
     * @return Returns the inEditMode.
     */
    private boolean inEditMode()
    {
        return this.inEditMode;
    }

    /**
     * Reads the attachment toggle's new state: when it is ticked a file is requested, and
     * cancelling the dialog (a null file) unticks the toggle again.
     */
    private void manageAttachment()
    {
        if (getForm().getButton(FormButtonKeys.ATTACHMENT).isSelected())
        {
            File file = DialogFactory.showOpenDialog();
            if (file != null)
            {
                setAttachment(file);
            }
            else
            {
                getForm().getButton(FormButtonKeys.ATTACHMENT).setSelected(false);
                setAttachment(Transaction.NO_ATTACHMENT);
            }
        }
        else
        {
            setAttachment(Transaction.NO_ATTACHMENT);
        }
        // The view button follows the final state of the toggle.
        getForm().getButton(FormButtonKeys.VIEW_ATTACHMENT).setEnabled(getForm().getButton(FormButtonKeys.ATTACHMENT).isSelected());
    }

    /**
     * Transfers take the next check number from the pay-from account, while other forms use the
     * register's account.
     */
    private String nextCheckNumber()
    {
        Account account = null;

        if (getForm().getType() == FormTypeKeys.TRANSFER)
        {
            account = RegisterUtilities.getAccount(getForm().getPayFrom());
        }
        else
        {
            account = RegisterUtilities.getAccount();
        }
        return RegisterUtilities.nextCheckNumberFor(account);
    }

    /**
     * Any failure to parse, blank text included, returns the last entered date instead.
     */
    private Date parseDate()
    {
        Date date = null;
        String text = getForm().getField(FormFieldKeys.DATE).getText();
        try
        {
            date = ApplicationProperties.UI_DATE_FORMAT.parse(text);
        }
        catch (Exception ex)
        {
            // Fall back to the last date entered when the text is not a valid date.
            date = getLastEnteredDate();
        }
        return date;
    }

    private void setAttachment(final File aFile)
    {
        this.attachment = aFile;
    }

    private void setEditModeTransaction(final Transaction anEditedTransaction)
    {
        this.editModeTransaction = anEditedTransaction;
    }

    private void setForm(final Form aForm)
    {
        this.form = aForm;
    }

    /**
     * @param flag The inEditMode to set.
     */
    private void setInEditMode(boolean flag)
    {
        this.inEditMode = flag;
    }

    private void setLastEnteredDate(final Date aDate)
    {
        this.lastEnteredDate = aDate;
    }

    private void setSplit(final String aSplit)
    {
        this.split = aSplit;
    }

    /**
     * The dialog starts from the current category and amount.
     */
    private void showSplitDialog()
    {
        SplitDialog dialog = new SplitDialog(getCategory(),
                                             getForm().getAmount());

        // Only a confirmed dialog changes anything: the amount becomes the dialog's total, and a
        // null split clears the split mark. Focus goes back to the amount either way.
        if (dialog.showDialog())
        {
            getForm().setAmount(dialog.getTotal());
            getForm().setPayToIsSplit(dialog.getSplit() != null);
            setSplit(dialog.getSplit());
        }
        getForm().getField(FormFieldKeys.AMOUNT).requestFocus();
    }
}
