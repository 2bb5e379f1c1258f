/*
 * Shows one account's transactions in a register table, with a balance panel and a transaction
 * editor beneath it, and lets the user act on the selected rows. Popup menu commands, key presses
 * and double-clicks are routed through the inner handler classes to private methods. Those methods
 * change the account model (remove, copy, move, convert, reconcile, schedule) and then either
 * rebuild the whole view through the register perspective or adjust the balance panel in place.
 * updateView(criteria, scrollTo) fills the table and stores the search criteria. setReconciled
 * later reads those criteria, so a view must have been filled before any reconciled change.
 */
package org.velbelio.minimoney.ui.perspective.register;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.Transaction.CategoryTypeKeys;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.event.ScheduledTransaction;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.core.model.util.TransferHelper;
import org.velbelio.minimoney.core.search.ReconciledStateKeys;
import org.velbelio.minimoney.core.search.SearchCriteria;
import org.velbelio.minimoney.core.search.SearchFactory;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.report.TransactionWriter;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.PopupMenu;
import org.velbelio.minimoney.ui.ScrollPane;
import org.velbelio.minimoney.ui.chooser.DataElementComboBoxChooser;
import org.velbelio.minimoney.ui.dialog.EditScheduledTransactionsDialog;
import org.velbelio.minimoney.ui.dialog.EditTransactionsDialog;
import org.velbelio.minimoney.ui.dialog.StatementDialog;
import org.velbelio.minimoney.ui.perspective.View;
import org.velbelio.minimoney.ui.table.RegisterTable;
import org.velbelio.minimoney.ui.table.RegisterTableColumnKeys;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.DialogFactory;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Package-private view for one account, built once per account passed to the constructor.
 */
final class RegisterView extends View {
  /**
   * Receives the popup menu commands and matches them against the same strings that label the menu
   * items in createPopupMenu.
   */
  private class ActionHandler implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent event) {
      String command = event.getActionCommand();

      // A statement covers the whole account, so it is the one command that runs without a
      // selected row. Every other command shows an information dialog when nothing is selected.
      if (command.equals(ACTION_STATEMENT)) {
        new StatementDialog(getAccount()).showDialog();
      } else if (getTable().getSelectedRow() != -1) {
        if (command.equals(ACTION_CONVERT_TO_TRANSFER)) {
          convertToTransfer();
        } else if (command.equals(ACTION_COPY_TO)) {
          copyTo();
        } else if (command.equals(ACTION_EDIT)) {
          editTransactions();
        } else if (command.equals(ACTION_MOVE_TO)) {
          moveTo();
        } else if (command.equals(ACTION_PENDING)) {
          setReconciled(false);
        } else if (command.equals(ACTION_RECONCILED)) {
          setReconciled(true);
        } else if (command.equals(ACTION_REMOVE)) {
          remove();
        } else if (command.equals(ACTION_SCHEDULE)) {
          scheduleTransactions();
        } else if (command.equals(ACTION_TRANSACTION_REPORT)) {
          generateTransactionReport();
        }
      } else {
        DialogFactory.inform(I18NSharedText.SELECT_TRANSACTION_TITLE,
            I18NSharedText.SELECT_TRANSACTION_DESCRIPTION);
      }
    }
  }

  /**
   * Keyboard shortcuts for the same row actions as the popup menu, except schedule, convert and
   * statement.
   */
  private class KeyHandler extends KeyAdapter {
    @Override
    public void keyReleased(KeyEvent event) {
      // The VK letter codes equal the uppercase ASCII letters, so uppercasing the typed character
      // lets both d and D match VK_D. Backspace and delete are compared the same way, through
      // their character values.
      char ch = Character.toUpperCase(event.getKeyChar());

      // Every key acts on the selected rows, so none acts while no row is selected.
      if (getTable().getSelectedRow() == -1) {
        return;
      }

      if (ch == KeyEvent.VK_BACK_SPACE || ch == KeyEvent.VK_D || ch == KeyEvent.VK_DELETE) {
        remove();
      } else if (ch == KeyEvent.VK_C) {
        copyTo();
      } else if (ch == KeyEvent.VK_E) {
        editTransactions();
      } else if (ch == KeyEvent.VK_M) {
        moveTo();
      } else if (ch == KeyEvent.VK_P) {
        setReconciled(false);
      } else if (ch == KeyEvent.VK_R) {
        setReconciled(true);
      } else if (ch == KeyEvent.VK_T) {
        generateTransactionReport();
      }
    }
  }

  /**
   * A left double-click toggles the reconciled flag when it lands in the reconciled column.
   * Anywhere else it opens the transaction in the editor with the flag set to true.
   */
  private class MouseHandler extends MouseAdapter {
    @Override
    public void mouseClicked(MouseEvent event) {
      if (event.getButton() == MouseEvent.BUTTON1 && event.getClickCount() == 2) {
        Transaction trans = getTable().getSelectedElement().getTransaction();

        if (trans != null) {
          int column = getTable().getColumnIndexAtX(event.getX());
          // Converts the view column to the model column, so the check still works after the user
          // reorders the columns.
          int index = getTable().getIndexForColumn(column);

          if (index == RegisterTableColumnKeys.RECONCILED.ordinal()) {
            setReconciled(!trans.isReconciled());
          } else {
            getCreatorChooser().doEdit(trans, true);
          }
        }
      }
    }
  }

  /**
   * Loads each newly selected transaction into the editor below the table with the flag set to
   * false, unlike the double-click.
   */
  private class SelectionHandler implements ListSelectionListener {
    @Override
    public void valueChanged(ListSelectionEvent event) {
      // Skips the intermediate events fired while a selection drag is still in progress, so the
      // editor reloads only once.
      if (!event.getValueIsAdjusting()) {
        RegisterTransaction trans = getTable().getSelectedElement();

        if (trans != null) {
          getCreatorChooser().doEdit(trans.getTransaction(), false);
        }
      }
    }
  }

  /**
   * Labels come from the resource keys prefixed with "RegisterPanel." by getProperty. Some are
   * built from shared text, and those constants double as the action command strings.
   */
  private static final String ACTION_CONVERT_TO_TRANSFER =
      getProperty("option.convert_to_transfer");
  private static final String ACTION_COPY_TO = getProperty("option.copy_to");
  private static final String ACTION_EDIT = I18NSharedText.EDIT + "...";
  private static final String ACTION_MOVE_TO = getProperty("option.move_to");
  private static final String ACTION_PENDING = I18NSharedText.MARK_PENDING;
  private static final String ACTION_RECONCILED = I18NSharedText.MARK_RECONCILED;
  private static final String ACTION_REMOVE = I18NSharedText.REMOVE;
  private static final String ACTION_SCHEDULE = getProperty("option.schedule");
  private static final String ACTION_STATEMENT = I18NSharedText.CREATE_STATEMENT + "..";
  private static final String ACTION_TRANSACTION_REPORT = I18NSharedText.PRINT_TRANSACTIONS;

  private Account account;
  private BalancePanel balancePanel;
  private TransactionCreatorChooser creatorChooser;
  private ScrollPane scrollPane;
  /**
   * Null until updateView(criteria, scrollTo) stores the criteria; setReconciled dereferences it.
   */
  private SearchCriteria searchCriteria;
  private RegisterTable table;

  /**
   * Asks the user to pick an account in a modal selection dialog. Returns null when the dialog is
   * declined; otherwise it looks up the chosen item in the account collection.
   */
  private static Account chooseAccount() {
    DataElementComboBoxChooser chooser =
        new DataElementComboBoxChooser(ModelWrapper.getAccounts());
    Account account = null;

    if (DialogFactory.select(createAccountChooserPanel(chooser))) {
      account = (Account) ModelWrapper.getAccounts().get(chooser.getSelectedItem());
    }

    return account;
  }

  /**
   * Adds a clone of each listed transaction to the target account, so the originals stay
   * untouched. When a clone is a transfer and its payee resolves to an account, a matching back
   * transfer pointing at the target is added to that payee. When the payee is not found, the clone
   * is added without its counterpart.
   */
  private static void copyTo(final List<RegisterTransaction> list, final Account copyToAccount) {
    Account payee;

    for (RegisterTransaction sTrans : list) {
      Transaction trans = sTrans.getTransaction().clone();

      copyToAccount.addTransaction(trans);

      if (TransactionHelper.isTransfer(trans)) {
        payee = (Account) ModelWrapper.getAccounts().get(trans.getPayee());

        if (payee != null) {
          payee.addTransaction(TransferHelper.createBackTransfer(trans, copyToAccount));
        }
      }
    }
  }

  /**
   * Lays out the prompt in row 0 and the combo box, stretched horizontally, in row 1, followed by
   * an empty cell in row 2.
   */
  private static Panel createAccountChooserPanel(final DataElementComboBoxChooser chooser) {
    Panel panel = new Panel();
    String message = DialogFactory.buildDialogMessage(getProperty("account.title"), null);

    panel.setAnchor(GridBagConstraints.WEST);
    panel.add(message, 0, 0, 1, 1, 100, 50);
    panel.setFill(GridBagConstraints.HORIZONTAL);
    panel.add(chooser, 0, 1, 1, 1, 0, 50);
    panel.addEmptyCellAt(0, 2, 32);

    return panel;
  }

  private static JMenuItem createMenuItem(final String text, final ActionHandler handler) {
    JMenuItem item = new JMenuItem();

    ButtonHelper.buildButton(item, text, handler);

    return item;
  }

  private static String getProperty(final String key) {
    return I18NHelper.getProperty("RegisterPanel." + key);
  }

  /**
   * The table must exist before the scroll pane wraps it. The panel is laid out before the
   * listeners are attached, and the popup listener is added before the double-click handler.
   */
  protected RegisterView(final Account account) {
    setAccount(account);
    setBalancePanel(new BalancePanel(account));
    setCreatorChooser(new TransactionCreatorChooser(account.getType()));
    setTable(new RegisterTable());
    setScrollPane(new ScrollPane(getTable()));

    buildMainPanel();

    getTable().addKeyListener(new KeyHandler());
    getTable().addMouseListener(createPopupMenu());
    getTable().addMouseListener(new MouseHandler());
    getTable().getSelectionModel().addListSelectionListener(new SelectionHandler());
  }

  /**
   * Only the scroll pane row takes extra space (weights 100/100). The empty cell in row 1
   * separates the table from the fixed-size balance panel and editor.
   */
  private void buildMainPanel() {
    setFill(GridBagConstraints.BOTH);
    add(getScrollPane(), 0, 0, 1, 1, 100, 100);
    addEmptyCellAt(0, 1);
    add(getBalancePanel(), 0, 2, 1, 1, 0, 0);
    add(getCreatorChooser(), 0, 3, 1, 1, 0, 0);
  }

  protected void clearTableSelection() {
    getTable().clearSelection();
  }

  /**
   * Picking the view's own account, or cancelling, does nothing. A transfer from an account to
   * itself is never created.
   */
  private void convertToTransfer() {
    Account payee = chooseAccount();

    if (payee == null || payee == getAccount()) {
      return;
    }

    Transaction trans;

    for (int row : getTable().getSelectedRows()) {
      trans = getTable().get(row).getTransaction();

      // Existing transfers are skipped, as are transactions that removeFrom reports it could not
      // remove. Each converted transaction is taken out, changed and then added back, and never
      // exists twice in the account.
      if (!TransactionHelper.isTransfer(trans) && RegisterUtilities.removeFrom(getAccount(), trans)) {
        trans.setCategory("");
        trans.setPayee(payee.getIdentifier());

        // The direction follows the amount's sign as judged by isExpense. An expense becomes a
        // transfer to the payee, and anything else becomes a transfer from it.
        if (TransactionHelper.isExpense(trans)) {
          trans.setCategoryType(CategoryTypeKeys.TRANSFER_TO);
        } else {
          trans.setCategoryType(CategoryTypeKeys.TRANSFER_FROM);
        }

        getAccount().addTransaction(trans);
        payee.addTransaction(TransferHelper.createBackTransfer(trans, getAccount()));
      }
    }

    updateView();
  }

  /**
   * Leaves the current account unchanged, so no refresh is needed.
   */
  private void copyTo() {
    Account copyToAccount = chooseAccount();

    if (copyToAccount != null && copyToAccount != getAccount()) {
      copyTo(getTable().getSelectedElements(), copyToAccount);
    }
  }

  private PopupMenu createPopupMenu() {
    PopupMenu menu = new PopupMenu();
    ActionHandler handler = new ActionHandler();

    menu.add(createMenuItem(ACTION_EDIT, handler));
    menu.addSeparator();
    menu.add(createMenuItem(ACTION_RECONCILED, handler));
    menu.add(createMenuItem(ACTION_PENDING, handler));
    menu.addSeparator();
    menu.add(createMenuItem(ACTION_SCHEDULE, handler));
    menu.addSeparator();
    menu.add(createMenuItem(ACTION_CONVERT_TO_TRANSFER, handler));
    menu.addSeparator();
    menu.add(createMenuItem(ACTION_COPY_TO, handler));
    menu.add(createMenuItem(ACTION_MOVE_TO, handler));
    menu.addSeparator();
    menu.add(createMenuItem(ACTION_REMOVE, handler));
    menu.addSeparator();
    menu.add(createMenuItem(ACTION_STATEMENT, handler));
    menu.addSeparator();
    menu.add(createMenuItem(ACTION_TRANSACTION_REPORT, handler));

    return menu;
  }

  /**
   * A single row is edited in place in the editor. Several rows go to the bulk edit dialog, and
   * the view is rebuilt only when that dialog reports a change.
   */
  private void editTransactions() {
    List<RegisterTransaction> list = getTable().getSelectedElements();

    if (list.size() == 1) {
      getCreatorChooser().doEdit(list.get(0).getTransaction(), true);
    } else {
      if (new EditTransactionsDialog(getAccount(), list).showDialog()) {
        updateView();
      }
    }
  }

  /**
   * Unwraps the register rows into their model transactions, keeping the selection order, and
   * hands them to the report writer.
   */
  private void generateTransactionReport() {
    List<RegisterTransaction> list = getTable().getSelectedElements();
    List<Transaction> transactions = new ArrayList<Transaction>(list.size());

    for (int i = 0; i < list.size(); i++) {
      transactions.add(list.get(i).getTransaction());
    }

    TransactionWriter.generate(transactions);
  }

  private Account getAccount() {
    return account;
  }

  private BalancePanel getBalancePanel() {
    return balancePanel;
  }

  private TransactionCreatorChooser getCreatorChooser() {
    return creatorChooser;
  }

  private ScrollPane getScrollPane() {
    return scrollPane;
  }

  private SearchCriteria getSearchCriteria() {
    return searchCriteria;
  }

  private RegisterTable getTable() {
    return table;
  }

  /**
   * Counts the rows currently shown, which after filtering can be fewer than the account's
   * transactions.
   */
  protected int getTransactionCount() {
    return getTable().getElementCount();
  }

  /**
   * Removal happens first and only after the user confirms it. If the confirmation is declined,
   * nothing is copied. The rows removed are the ones cloned into the target.
   */
  private void moveTo() {
    Account moveToAccount = chooseAccount();

    if (moveToAccount == null || moveToAccount == getAccount()) {
      return;
    }

    List<RegisterTransaction> list = getTable().getSelectedElements();

    if (removeTransactions(list)) {
      copyTo(list, moveToAccount);
      updateView();
    }
  }

  private void remove() {
    if (removeTransactions(getTable().getSelectedElements())) {
      updateView();
    }
  }

  /**
   * Builds a singular or plural confirmation from the list size and removes only after a yes. The
   * return value reports the user's choice, not whether each removal succeeded.
   */
  private boolean removeTransactions(final List<RegisterTransaction> list) {
    String description = null;
    String quantity = null;
    String title = null;
    boolean result = false;

    if (list.size() > 1) {
      quantity = getProperty("transactions");
    } else {
      quantity = getProperty("transaction");
    }

    title = I18NSharedText.REMOVE + " " + quantity + "?";
    description = getProperty("remove.description.prefix") + " " + quantity;
    description = description + " " + getProperty("remove.description");

    result = DialogFactory.decide(title, description, true);

    if (result) {
      for (RegisterTransaction trans : list) {
        RegisterUtilities.removeFrom(getAccount(), trans.getTransaction());
      }
    }

    return result;
  }

  /**
   * Turns each selected row into a monthly scheduled transaction. Only the last one created is
   * opened in the edit dialog.
   */
  private void scheduleTransactions() {
    ScheduledTransaction sTrans = null;
    Calendar calendar;
    Calendar today;
    Transaction trans;
    String accountId;
    String id;
    int idCount = 2;

    for (int row : getTable().getSelectedRows()) {
      trans = getTable().get(row).getTransaction();
      calendar = DateFactory.createCalendar(trans.getDate());
      today = DateFactory.createCalendar();
      accountId = getAccount().getIdentifier();
      id = I18NSharedText.SCHEDULED_TRANSACTION;

      // A transfer into this account is scheduled on the paying account instead, using the back
      // transfer as seen from that side.
      if (trans.getCategoryType() == CategoryTypeKeys.TRANSFER_FROM) {
        accountId = trans.getPayee();
        trans = TransferHelper.createBackTransfer(trans, getAccount());
      }

      sTrans = new ScheduledTransaction(id);
      sTrans.setAccount(accountId);
      sTrans.setTransaction(trans);

      // Assumes next occurance is one month after current date; add keeps the day within that
      // month, so January 31 gives the end of February.
      today.add(Calendar.MONTH, 1);
      // Example: a transaction dated the 31st, with today being March 10, moves today to April 10.
      // Since April has at most 30 days, the day becomes min(31, 30) = 30, and the schedule starts
      // on April 30.
      today.set(Calendar.DATE, Math.min(calendar.get(Calendar.DATE), today.getActualMaximum(Calendar.DATE)));

      // Clears day slot 0 and marks the slot for the chosen day of the month, so day 30 sets index
      // 29.
      sTrans.getSchedule().getRepeatableDays()[0] = 0;
      sTrans.getSchedule().getRepeatableDays()[today.get(Calendar.DATE) - 1] = 1;
      sTrans.getSchedule().setStartOn(today.getTime());

      // When add rejects the identifier, the suffixes 2, 3, and so on are tried until one is
      // accepted. The counter is shared across all rows in this call.
      while (!ModelWrapper.getScheduledTransactions().add(sTrans)) {
        sTrans.setIdentifier(id + idCount++);
      }
    }

    new EditScheduledTransactionsDialog(sTrans).showDialog();
  }

  /**
   * Searches backwards from the last row for the exact transaction instance. If no row holds it,
   * the search stops at row 0, and that row is selected.
   */
  protected void scrollTo(final Transaction scrollTo) {
    int index = getTable().getData().size() - 1;

    while (index > 0 && getTable().get(index).getTransaction() != scrollTo) {
      index--;
    }

    getTable().selectRow(index);

    // For the last row, the scroll offset becomes the full table height rather than that row's
    // top.
    if (index == getTable().getElementCount() - 1) {
      index = getTable().getElementCount();
    }

    scrollToRow(index);
  }

  private void scrollToRow(final int row) {
    getScrollPane().scroll(row * getTable().getRowHeight());
  }

  private void setAccount(final Account account) {
    this.account = account;
  }

  private void setBalancePanel(final BalancePanel balancePanel) {
    this.balancePanel = balancePanel;
  }

  private void setCreatorChooser(final TransactionCreatorChooser creatorChooser) {
    this.creatorChooser = creatorChooser;
  }

  /**
   * Only rows whose flag actually changes count toward the pending delta. For example, reconciling
   * a -50 row and an already reconciled row gives a delta of +50. The transfer counterpart in the
   * other account, when found, gets the same flag.
   */
  private void setReconciled(final boolean reconciled) {
    Transaction trans;
    Transaction transfer;
    double pending = 0.0;

    for (int row : getTable().getSelectedRows()) {
      trans = getTable().get(row).getTransaction();
      transfer = TransferHelper.getTransferReference(trans, getAccount());

      if (trans.isReconciled() != reconciled) {
        trans.setReconciled(reconciled);

        if (reconciled) {
          pending -= trans.getAmount();
        } else {
          pending += trans.getAmount();
        }

        if (transfer != null) {
          transfer.setReconciled(reconciled);
        }
      }
    }

    // When the table is sorted by the reconciled column, or the filter depends on the reconciled
    // state, rows may move or disappear, so the view is rebuilt. Otherwise the balance is patched,
    // the table is repainted and the editor is refreshed.
    if (ApplicationProperties.getRegisterColumnToSort() == RegisterTableColumnKeys.RECONCILED.ordinal() ||
      getSearchCriteria().getReconciledState() != ReconciledStateKeys.BOTH) {
      updateView();
    } else {
      getBalancePanel().adjustReconciledBalance(pending);
      getTable().repaint();
      getCreatorChooser().doEdit(getTable().getSelectedElement().getTransaction(), false);
    }
  }

  private void setScrollPane(final ScrollPane scrollPane) {
    this.scrollPane = scrollPane;
  }

  private void setSearchCriteria(final SearchCriteria searchCriteria) {
    this.searchCriteria = searchCriteria;
  }

  private void setTable(final RegisterTable table) {
    this.table = table;
  }

  /**
   * Every full refresh in this class goes through the register perspective instead of rebuilding
   * the table here directly.
   */
  @Override
  public void updateView() {
    RegisterUtilities.getRegisterPerspective().displayTransactions(null);
  }

  /**
   * The running total covers every transaction, so a row's balance includes rows hidden by the
   * filter. Example: 100 reconciled, -30 unreconciled and -20 postdated give a total of 50,
   * pending of -30, postdated of -20, and row balances of 100, 70 and 50.
   */
  protected void updateView(final SearchCriteria criteria, final Transaction scrollTo) {
    Date now = DateFactory.getCurrentDate();
    double total = 0.0;
    double pending = 0.0;
    double postdated = 0.0;

    setSearchCriteria(criteria);
    getTable().clear();

    for (Transaction trans : getAccount().getTransactions()) {
      total += trans.getAmount();

      // Postdated amounts are kept out of pending, even when unreconciled.
      if (TransactionHelper.isPostdated(trans, now)) {
        postdated += trans.getAmount();
      } else if (!trans.isReconciled()) {
        pending += trans.getAmount();
      }

      if (SearchFactory.matches(getSearchCriteria(), trans)) {
        getTable().add(new RegisterTransaction(trans, total));
      }
    }

    // Called once with the final total, after every transaction has been visited.
    RegisterTransaction.calculateStartingBalance(getAccount(), total);

    getBalancePanel().display(pending, postdated);
    getTable().display();
    getCreatorChooser().clear();

    // With no transaction to show, the view scrolls to the bottom of the table so the newest rows
    // are visible.
    if (scrollTo != null) {
      scrollTo(scrollTo);
    } else {
      scrollToRow(getTable().getElementCount());
    }
  }
}
