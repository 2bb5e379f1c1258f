/*
 * Lets the user manage the scheduled transactions held by ModelWrapper through a table, plus a
 * tabbed editor for the transaction each one enters and for its schedule. Choosing a row fills
 * every control from the selected element, with event handling switched off. Afterwards, each edit
 * in a chooser or text field is written straight into the selected ScheduledTransaction or its
 * Transaction; there is no separate save step. Add, rename and remove go through the data
 * collection, rebuild the table and select an element again. The handleEvents flag inherited from
 * EditDataPanel is shared by every handler here, and every code path that fills the controls turns
 * it off first.
 */
package org.velbelio.minimoney.ui.dialog.data;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.event.ScheduledTransaction;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.TextField;
import org.velbelio.minimoney.ui.chooser.DataElementComboBoxChooser;
import org.velbelio.minimoney.ui.table.DataElementTable;
import org.velbelio.minimoney.util.EditorFactory;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Shows data to allow the user to add, edit or remove scheduled transactions: the account, payee,
 * amount, category and notes of the transaction each one enters, and its schedule.
 */
public final class EditScheduledTransactionsPanel extends EditDataPanel {

  /**
   * Listens and acts upon events occurring on the main panel.
   */
  private class ActionHandler implements ActionListener {

    /**
     * This method is automatically invoked when an action occurs on the panel.
     *
     * @param event the triggered event
     *
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
      String action = event.getActionCommand();
      Object source = event.getSource();

      // Sources are checked before commands, because the choosers send their own command. The
      // choosers fire while displayScheduledTransactionInfo fills them, so they are guarded.
      if (source == getSchedulePanel()) {
        // This branch is not guarded by handleEvents, so any action from the schedule panel copies
        // its whole schedule into the selection.
        getSelected().setSchedule(getSchedulePanel().getSchedule());
      } else if (source == getAccountChooser()) {
        if (handleEvents()) {
          // The account belongs to the scheduled element, not to its transaction.
          getSelected().setAccount(getAccountChooser().getSelectedItem());
        }
      } else if (source == getCategoryChooser()) {
        if (handleEvents()) {
          // The category belongs to the transaction that is entered, not to the scheduled element.
          getSelected().getTransaction().setCategory(getCategoryChooser().getSelectedItem());
        }
      } else if (action.equals(ACTION_ADD)) {
        // The remaining actions come from the add, edit and remove buttons, which are told apart
        // by their commands.
        add();
      } else if (action.equals(ACTION_EDIT)) {
        edit();
      } else if (action.equals(ACTION_REMOVE)) {
        remove();
      }
    }
  }

  /**
   * Writes the payee, amount and notes into the transaction as they are typed.
   */
  private class CaretHandler implements CaretListener {

    /**
     * @see CaretListener#caretUpdate(CaretEvent)
     */
    public void caretUpdate(CaretEvent event) {
      // Off while the fields are filled from the model, and the fields are disabled without a
      // selection.
      if (handleEvents() && (getSelected() != null)) {
        Transaction transaction = getSelected().getTransaction();

        if (event.getSource() == getPayeeField()) {
          transaction.setPayee(getPayeeField().getText());
        } else if (event.getSource() == getNotesField()) {
          transaction.setNotes(getNotesField().getText());
        } else {
          // Only three fields have this listener, so any other source is the amount field.
          setAmount(transaction);
        }
      }
    }
  }

  /**
   * Listens and acts upon selection events on the list.
   */
  private class SelectionHandler implements ListSelectionListener {

    /**
     * Displays the selected scheduled transaction.
     *
     * @param event The event to process
     *
     * @see ListSelectionListener#valueChanged(ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent event) {
      if (handleEvents()) {
        // Adjusting events, such as those during a mouse drag, are skipped, and so is a cleared
        // selection; remove refills the controls itself when the table becomes empty.
        if (!event.getValueIsAdjusting() && (getTable().getSelectedRow() != -1)) {
          displayScheduledTransactionInfo();
        }
      }
    }
  }

  /**
   * Returns the requested property from this class's resource bundle.
   *
   * @param key The property key
   * @return The property string
   */
  private static String getProperty(String key) {
    return I18NHelper.getProperty("EditScheduledTransactionsPanel." + key);
  }

  /**
   * Offers the accounts of the model; its choice becomes the account of the selected element.
   */
  private DataElementComboBoxChooser accountChooser;
  private TextField amountField;
  private DataElementComboBoxChooser categoryChooser;
  private TextField notesField;
  private TextField payeeField;
  private SchedulePanel schedulePanel;

  /**
   * Creates the panel.
   *
   * @param selected The scheduled transaction to select, <code>null</code> for the first one
   */
  public EditScheduledTransactionsPanel(ScheduledTransaction selected) {
    super(DataDialogKeys.SCHEDULED_TRANSACTIONS, I18NSharedText.SCHEDULED_TRANSACTION,
        new DataElementTable(I18NSharedText.SCHEDULED_TRANSACTION), ModelWrapper.getScheduledTransactions());

    ActionHandler handler = new ActionHandler();
    CaretHandler caretHandler = new CaretHandler();

    // The controls must exist before buildMainPanel places them.
    schedulePanel = new SchedulePanel();
    accountChooser = new DataElementComboBoxChooser(ModelWrapper.getAccounts());
    // Starts with the expense categories; displayCategories switches it to the income categories
    // for an income.
    categoryChooser = new DataElementComboBoxChooser(ModelWrapper.getExpenses());
    amountField = EditorFactory.createAmountFieldEditor();
    notesField = new TextField();
    payeeField = new TextField();

    // buildMainPanel lays out the controls created above, and displayElements then fills the table
    // from the collection.
    buildMainPanel(handler);
    displayElements();

    // Several rows can be selected so that remove can delete them together; editing and displaying
    // use the single element returned by getSelected.
    getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // Listeners are added only after building and filling, so the initial setup does not write
    // into the model.
    getSchedulePanel().addActionListener(handler);
    getAccountChooser().addActionListener(handler);
    getCategoryChooser().addActionListener(handler);
    getAmountField().addCaretListener(caretHandler);
    getNotesField().addCaretListener(caretHandler);
    getPayeeField().addCaretListener(caretHandler);
    getTable().getSelectionModel().addListSelectionListener(new SelectionHandler());

    if (selected != null) {
      selectElement(selected);
    } else {
      selectFirstElement();
    }
    // Also fills the controls when there is nothing to select.
    displayScheduledTransactionInfo();
  }

  /**
   * Adds a new scheduled transaction to the list.
   */
  private void add() {
    // A null identifier means the prompt was dismissed, and the list stays unchanged.
    String identifier = promptForAdd();

    if (identifier != null) {
      ScheduledTransaction scheduled = new ScheduledTransaction(identifier);

      // A false result from add means the collection refused the element, and the IN_USE message
      // is shown instead.
      if (getDataCollection().add(scheduled)) {
        displayElements();
        // The table was rebuilt, so the new element is selected explicitly to show it in the
        // controls.
        selectElement(scheduled);
      } else {
        showMessage(MessageKeys.IN_USE);
      }
    }
  }

  /**
   * Builds the main panel.
   *
   * @param handler The handler of the links
   */
  private void buildMainPanel(ActionHandler handler) {
    JTabbedPane tab = new JTabbedPane();

    tab.addTab(getProperty("transaction"), createTransactionPanel());
    tab.addTab(I18NSharedText.SCHEDULE, getSchedulePanel());

    setFill(GridBagConstraints.BOTH);
    // The table panel takes all the extra space, while the tabs and the buttons keep their natural
    // height.
    add(createChooserPanel(handler), 0, 0, 1, 1, 100, 100);
    add(tab, 0, 1, 1, 1, 0, 0);
    add(createButtonPanel(handler), 0, 2, 1, 1, 0, 0);
  }

  /**
   * Creates the panel of the transaction the schedule enters.
   *
   * @return The panel
   */
  private Panel createTransactionPanel() {
    Panel panel = new Panel();
    String separator = ": ";

    // The labels are right-aligned against their fields, and each of the five rows has a vertical
    // weight of 20.
    panel.setAnchor(GridBagConstraints.EAST);
    panel.add(I18NSharedText.ACCOUNT + separator, 0, 0, 1, 1, 0, 20);
    panel.add(I18NSharedText.PAYEE + separator, 0, 1, 1, 1, 0, 20);
    panel.add(I18NSharedText.AMOUNT + separator, 0, 2, 1, 1, 0, 20);
    panel.add(I18NSharedText.CATEGORY + separator, 0, 3, 1, 1, 0, 20);
    panel.add(I18NSharedText.NOTES + separator, 0, 4, 1, 1, 0, 20);
    panel.setFill(GridBagConstraints.HORIZONTAL);
    // The weight of 100 on the first field gives column 1 all the extra width; the fields below
    // share it through the column.
    panel.add(getAccountChooser(), 1, 0, 1, 1, 100, 0);
    panel.add(getPayeeField(), 1, 1, 1, 1, 0, 0);
    panel.add(getAmountField(), 1, 2, 1, 1, 0, 0);
    panel.add(getCategoryChooser(), 1, 3, 1, 1, 0, 0);
    panel.add(getNotesField(), 1, 4, 1, 1, 0, 0);
    panel.setInsets(new Insets(5, 5, 5, 5));

    return panel;
  }

  /**
   * Fills the category chooser with the expense categories for an expense, otherwise the income
   * categories, and shows the category of the transaction.
   *
   * @param transaction The transaction
   */
  private void displayCategories(Transaction transaction) {
    if (TransactionHelper.isExpense(transaction)) {
      getCategoryChooser().displayElements(ModelWrapper.getExpenses());
    } else {
      getCategoryChooser().displayElements(ModelWrapper.getIncome());
    }
    // The selection is set after the list is replaced, since replacing the list would lose it.
    getCategoryChooser().setSelection(transaction.getCategory());
  }

  /**
   * Displays the selected scheduled transaction, or empty and disabled controls without one.
   */
  private void displayScheduledTransactionInfo() {
    ScheduledTransaction scheduled = getSelected();
    boolean enabled = (scheduled != null);

    // Off while the controls are set, so they do not write back into the model.
    setHandleEvents(false);

    // The schedule panel is also given null when nothing is selected.
    getSchedulePanel().displayScheduleInfo(scheduled);
    getAccountChooser().setEnabled(enabled);
    getAmountField().setEnabled(enabled);
    getNotesField().setEnabled(enabled);
    getPayeeField().setEnabled(enabled);
    getCategoryChooser().setEnabled(enabled);

    if (enabled) {
      Transaction transaction = scheduled.getTransaction();

      getAccountChooser().setSelection(scheduled.getAccount());
      getAmountField().setText(ApplicationProperties.UI_AMOUNT_FORMAT.format(transaction.getAmount(), false));
      getNotesField().setText(transaction.getNotes());
      getPayeeField().setText(transaction.getPayee());
      displayCategories(transaction);
      // The payee of a transfer is the other account, and a split holds several categories, so
      // neither is edited here.
      getPayeeField().setEnabled(!TransactionHelper.isTransfer(transaction));
      getCategoryChooser().setEnabled(
          !TransactionHelper.isTransfer(transaction) && !TransactionHelper.isSplit(transaction));
    } else {
      // With no selection, the controls are cleared as well as disabled, so no values from a
      // removed element remain.
      getAccountChooser().clearSelection();
      getAmountField().setText("");
      getNotesField().setText("");
      getPayeeField().setText("");
      getCategoryChooser().clearSelection();
    }

    // Events are turned back on only after every control is set, so none of the setters above
    // writes into the model.
    setHandleEvents(true);
  }

  /**
   * Shows a prompt for the new identifier of the selected scheduled transaction.
   */
  @Override
  protected void edit() {
    ScheduledTransaction scheduled = getSelected();
    String identifier = promptForEdit(scheduled);

    if (identifier != null) {
      // A name used by another scheduled transaction is refused, so the names stay unique.
      if (getDataCollection().changeIdentifier(scheduled, identifier)) {
        // The table is rebuilt with the new name and the renamed element is selected again.
        displayElements();
        selectElement(scheduled);
      } else {
        showMessage(MessageKeys.IN_USE);
      }
    }
  }

  /**
   * Returns the chooser of the account the transactions go into.
   *
   * @return The chooser of the account the transactions go into
   */
  private DataElementComboBoxChooser getAccountChooser() {
    return accountChooser;
  }

  /**
   * Returns the amount field.
   *
   * @return The amount field
   */
  private TextField getAmountField() {
    return amountField;
  }

  /**
   * Returns the category chooser.
   *
   * @return The category chooser
   */
  private DataElementComboBoxChooser getCategoryChooser() {
    return categoryChooser;
  }

  /**
   * Returns the notes field.
   *
   * @return The notes field
   */
  private TextField getNotesField() {
    return notesField;
  }

  /**
   * Returns the payee field.
   *
   * @return The payee field
   */
  private TextField getPayeeField() {
    return payeeField;
  }

  /**
   * Returns the schedule panel.
   *
   * @return The schedule panel
   */
  private SchedulePanel getSchedulePanel() {
    return schedulePanel;
  }

  /**
   * Returns the selected scheduled transaction.
   *
   * @return The selected scheduled transaction, <code>null</code> without a selection
   */
  private ScheduledTransaction getSelected() {
    return (ScheduledTransaction) getTable().getSelectedElement();
  }

  /**
   * Removes the selected scheduled transactions from the list.
   */
  private void remove() {
    if (confirmRemoval()) {
      // The cast gives access to getSelectedElements, so every selected row is removed, not only
      // the first.
      DataElementTable table = (DataElementTable) getTable();

      // Each removal is tried on its own: a refused element stays and shows UNABLE_TO_REMOVE,
      // while the others are still removed. For example, with three selected and one refused, two
      // go and one message appears.
      for (DataElement element : table.getSelectedElements()) {
        if (!getDataCollection().remove(element)) {
          showMessage(MessageKeys.UNABLE_TO_REMOVE);
        }
      }

      displayElements();

      // When elements remain, selecting the first one fills the controls through SelectionHandler.
      // An empty table fires no such event, so the controls are cleared and disabled directly.
      if (getTable().getData().size() != 0) {
        selectFirstElement();
      } else {
        displayScheduledTransactionInfo();
      }
    }
  }

  /**
   * Sets the amount of the transaction from the amount field. Text that cannot be parsed, for
   * example while typing, keeps the previous amount. When the amount turns from an expense into an
   * income or back, the category chooser offers the other categories.
   *
   * @param transaction The transaction
   */
  private void setAmount(Transaction transaction) {
    // Read before the new amount is set, so a change of sign can be detected afterwards.
    boolean wasExpense = TransactionHelper.isExpense(transaction);

    try {
      // Text such as a lone "-" typed on the way to a negative amount does not parse and leaves
      // the amount as it was.
      transaction.setAmount(ApplicationProperties.UI_AMOUNT_FORMAT.parse(getAmountField().getText()));
    } catch (Exception exception) {
      // Keep the previous amount
    }

    if (wasExpense != TransactionHelper.isExpense(transaction)) {
      // Off while the chooser is refilled, so ActionHandler does not write a category picked by
      // the refill into the transaction.
      setHandleEvents(false);
      displayCategories(transaction);
      setHandleEvents(true);
    }
  }
}
