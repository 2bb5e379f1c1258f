/*
 * Shows the current status of one budget in a Swing panel: a summary tab with budget facts, an
 * expenses box and an income box, each with a progress bar, plus a transaction details panel
 * beneath. The constructor fills a twelve-slot label array and a two-slot progress bar array, then
 * the layout methods place each slot by its index constant. displayBudgetTotal later rewrites the
 * text, icons, tooltips, colors and values of those same components in place. Passing null to it
 * empties every label and resets both bars.
 */
package org.velbelio.minimoney.ui.perspective.budget;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.core.model.budget.Budget;
import org.velbelio.minimoney.core.model.budget.BudgetCategory;
import org.velbelio.minimoney.core.model.budget.BudgetCategoryTypeKeys;
import org.velbelio.minimoney.core.report.BudgetTotal;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.perspective.TransactionDetailsPanel;
import org.velbelio.minimoney.util.AmountFormatHelper;
import org.velbelio.minimoney.util.BorderFactory;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * All current budget status information is displayed here.
 */
final class BudgetTotalPanel extends Panel {

  /**
   * Bar colors. Earnings and spending use different thresholds to pick among them.
   */
  private static final Color COLOR_DANGER = Color.RED;

  private static final Color COLOR_OK = Color.BLUE;

  private static final Color COLOR_WARNING = Color.ORANGE;
  /**
   * Slots in the labels array. Each index must stay below the array size set in createLabels, and
   * each slot is placed exactly once by the layout methods.
   */
  private static final int LABEL_BALANCE = 0;
  private static final int LABEL_BALANCED_WARNING = 1;
  private static final int LABEL_BUDGET = 2;
  private static final int LABEL_EARNED = 3;
  private static final int LABEL_EXPENSES_COUNT = 4;
  private static final int LABEL_INCOME_COUNT = 5;
  private static final int LABEL_LIMIT = 6;
  private static final int LABEL_REMAINING = 7;
  private static final int LABEL_ROLLOVER_EXPENSES = 8;
  private static final int LABEL_ROLLOVER_INCOME = 9;
  private static final int LABEL_SPENT = 10;
  private static final int LABEL_TARGET = 11;
  /**
   * Slots in the progressBars array, which createProgressBars sizes to two.
   */
  private static final int PROGRESS_EARNINGS = 0;
  private static final int PROGRESS_SPENDING = 1;

  /**
   * The html wrapper makes JLabel render the markup returned by formatAmountForHTML instead of
   * showing it as plain text.
   */
  private static String formatAmount(final double value) {
    return new StringBuilder("<html>").append(AmountFormatHelper.formatAmountForHTML(value)).append("</html>")
        .toString();
  }

  /**
   * Prefixes the key with the class scope, so "limit" looks up "BudgetTotalPanel.limit".
   */
  private static String getProperty(final String key) {
    return I18NHelper.getProperty(new StringBuilder("BudgetTotalPanel.").append(key).toString());
  }

  private JLabel[] labels;

  private JProgressBar[] progressBars;

  private TransactionDetailsPanel transactionDetailsPanel;

  /**
   * The arrays must be filled before buildMainPanel, because every layout method reads components
   * from them; reversing the order would hit null slots.
   */
  protected BudgetTotalPanel() {
    super();
    setTransactionDetailsPanel(new TransactionDetailsPanel(I18NSharedText.TRANSACTION_DETAILS));
    createLabels();
    createProgressBars();
    buildMainPanel();
  }

  /**
   * The tab pane takes all spare space with weights 100, while the details panel spans two columns
   * at row 3 with no weight.
   */
  private void buildMainPanel() {
    final JTabbedPane tabs = new JTabbedPane();
    tabs.addTab(I18NSharedText.SUMMARY, createBudgetSummaryPanel());

    setFill(GridBagConstraints.BOTH);
    add(tabs, 0, 0, 1, 1, 100, 100);
    addEmptyCellAt(1, 1);
    addEmptyCellAt(1, 2);
    add(getTransactionDetailsPanel(), 0, 3, 2, 1, 0, 0);
  }

  /**
   * Runs only for a null total. It resets each label's icon, text and tooltip and sets both bars
   * to 0. The details panel is already cleared by the caller.
   */
  private void clearBudgetTotalInfo() {
    for (int i = 0; i < getLabels().length; i++) {
      getLabels()[i].setIcon(null);
      getLabels()[i].setText("");
      getLabels()[i].setToolTipText(null);
    }
    for (int i = 0; i < getProgressBars().length; i++) {
      getProgressBars()[i].setValue(0);
    }
  }

  /**
   * Captions go in column 0 anchored east and values in column 1 anchored west, so each pair meets
   * at the column border. The balance warning is centred and spans rows 3 and 4.
   */
  private Panel createBudgetInfoPanel() {
    final Panel panel = new Panel();

    final String gap = ": ";

    panel.setAnchor(GridBagConstraints.EAST);
    panel.add(new StringBuilder(String.valueOf(I18NSharedText.BUDGET)).append(gap).toString(), 0, 0, 1, 1, 0, 25);
    panel.add(new StringBuilder(String.valueOf(I18NSharedText.EXPENSES)).append(gap).toString(), 0, 1, 1, 1, 0, 25);
    panel.add(new StringBuilder(String.valueOf(I18NSharedText.INCOME)).append(gap).toString(), 0, 2, 1, 1, 0, 25);
    panel.addEmptyRowsAt(0, 3, 2);

    panel.setAnchor(GridBagConstraints.WEST);
    panel.add(getLabels()[LABEL_BUDGET], 1, 0, 1, 1, 100, 0);
    panel.add(getLabels()[LABEL_EXPENSES_COUNT], 1, 1, 1, 1, 0, 0);
    panel.add(getLabels()[LABEL_INCOME_COUNT], 1, 2, 1, 1, 0, 0);

    panel.setAnchor(GridBagConstraints.CENTER);
    panel.add(getLabels()[LABEL_BALANCED_WARNING], 1, 3, 1, 2, 0, 25);

    return panel;
  }

  /**
   * The info panel spans all three columns on top. The spending box sits at column 0 and the
   * earnings box at column 2, each with weight 50, and the empty cell in column 1 keeps them
   * apart.
   */
  private Panel createBudgetSummaryPanel() {
    final Panel panel = new Panel();
    panel.setFill(GridBagConstraints.BOTH);
    panel.add(createBudgetInfoPanel(), 0, 0, 3, 1, 0, 100);
    panel.add(createSpendingInfoPanel(), 0, 1, 1, 1, 50, 0);
    panel.addEmptyCellAt(1, 1, 4);
    panel.add(createEarningsInfoPanel(), 2, 1, 1, 1, 50, 0);
    panel.setInsets(new Insets(5, 15, 5, 15));

    return panel;
  }

  /**
   * Mirrors the spending panel. The remaining label spans rows 3 and 4, and the progress bar at
   * row 5 spans both columns.
   */
  private Panel createEarningsInfoPanel() {
    final Panel panel = new Panel();

    final String gap = ": ";

    panel.setAnchor(GridBagConstraints.EAST);
    panel.add(new StringBuilder(String.valueOf(getProperty("target"))).append(gap).toString(), 0, 0, 1, 1, 0, 25);
    panel.add(new StringBuilder(String.valueOf(getProperty("earned"))).append(gap).toString(), 0, 1, 1, 1, 0, 25);
    panel.add(new StringBuilder(String.valueOf(I18NSharedText.ROLLOVER)).append(gap).toString(), 0, 2, 1, 1, 0, 25);
    panel.add(new StringBuilder("<html><b>").append(getProperty("remaining")).append(gap).append("</b></html>")
        .toString(), 0, 3, 1, 2, 0, 25);

    panel.setAnchor(GridBagConstraints.WEST);
    panel.add(getLabels()[LABEL_TARGET], 1, 0, 1, 1, 100, 0);
    panel.add(getLabels()[LABEL_EARNED], 1, 1, 1, 1, 0, 0);
    panel.add(getLabels()[LABEL_ROLLOVER_INCOME], 1, 2, 1, 1, 0, 0);
    panel.add(getLabels()[LABEL_REMAINING], 1, 3, 1, 2, 0, 0);

    panel.setFill(GridBagConstraints.BOTH);
    panel.addEmptyRowsAt(2, 3, 2);
    panel.add(getProgressBars()[PROGRESS_EARNINGS], 0, 5, 2, 1, 0, 0);
    panel.addEmptyCellAt(1, 6, 15);

    panel.setBorder(BorderFactory.createTitledBorder(I18NSharedText.INCOME, false));

    return panel;
  }

  private void createLabels() {
    // Twelve matches the highest label index, 11, plus one.
    labels = new JLabel[12];
    for (int i = 0; i < getLabels().length; i++) {
      getLabels()[i] = new JLabel();
    }
  }

  private void createProgressBars() {
    progressBars = new JProgressBar[2];
    for (int i = 0; i < getProgressBars().length; i++) {
      // The 0 to 100 range matches the percent times 100 set in displayBudgetTotal.
      getProgressBars()[i] = new JProgressBar(0, 100);
      getProgressBars()[i].setStringPainted(true);
    }
  }

  private Panel createSpendingInfoPanel() {
    final Panel panel = new Panel();

    final String gap = ": ";

    panel.setAnchor(GridBagConstraints.EAST);
    panel.add(new StringBuilder(String.valueOf(getProperty("limit"))).append(gap).toString(), 0, 0, 1, 1, 0, 25);
    panel.add(new StringBuilder(String.valueOf(getProperty("spent"))).append(gap).toString(), 0, 1, 1, 1, 0, 25);
    panel.add(new StringBuilder(String.valueOf(I18NSharedText.ROLLOVER)).append(gap).toString(), 0, 2, 1, 1, 0, 25);
    panel.add(new StringBuilder("<html><b>").append(I18NSharedText.BALANCE).append(gap).append("</b></html>")
        .toString(), 0, 3, 1, 2, 0, 25);

    panel.setAnchor(GridBagConstraints.WEST);
    panel.add(getLabels()[LABEL_LIMIT], 1, 0, 1, 1, 100, 0);
    panel.add(getLabels()[LABEL_SPENT], 1, 1, 1, 1, 0, 0);
    panel.add(getLabels()[LABEL_ROLLOVER_EXPENSES], 1, 2, 1, 1, 0, 0);
    panel.add(getLabels()[LABEL_BALANCE], 1, 3, 1, 2, 0, 0);

    panel.setFill(GridBagConstraints.BOTH);
    panel.addEmptyRowsAt(2, 3, 2);
    panel.add(getProgressBars()[PROGRESS_SPENDING], 0, 5, 2, 1, 0, 0);
    panel.addEmptyCellAt(1, 6, 15);

    panel.setBorder(BorderFactory.createTitledBorder(I18NSharedText.EXPENSES, false));

    return panel;
  }

  /**
   * Clears the details panel, then either fills every label and bar from the total or clears them
   * all when the total is null.
   */
  protected void displayBudgetTotal(final BudgetTotal budgetTotal) {
    getTransactionDetailsPanel().clear();

    if (budgetTotal != null) {
      final Budget budget = budgetTotal.getBudget();

      double amount = budget.getAmount();
      double expenseBalance = 0.0;
      double expenseRollover = budgetTotal.getExpenseRolloverTotal();
      double expensePercent = 0.0;
      double expenses = budgetTotal.getExpenseTotal();
      double income = budgetTotal.getIncomeTotal();
      double incomeBalance = 0.0;
      double incomeRollover = budgetTotal.getIncomeRolloverTotal();
      double incomePercent = 0.0;
      int expenseCount = 0;
      int incomeCount = 0;

      // Example: amount 1000, expenses 600, expense rollover 100 give balance 500 and percent 0.5.
      // Income 700 with income rollover 50 gives 1000 - 700 - 50 = 250, then 0.75. If amount is 0,
      // both divisions give infinity or NaN.
      expenseBalance = amount - expenses + expenseRollover;
      expensePercent = (expenses - expenseRollover) / amount;
      incomeBalance = amount - income - incomeRollover;
      incomePercent = (income + incomeRollover) / amount;
      // The sign flip makes the income balance equal income + rollover - amount, so it is negative
      // while short of target (250 becomes -250).
      incomeBalance *= -1;

      // Every category whose type is not EXPENSE counts as income.
      for (final BudgetCategory cat : budget.getCategories()) {
        if (cat.getType() == BudgetCategoryTypeKeys.EXPENSE) {
          expenseCount++;
        }
        else {
          incomeCount++;
        }
      }

      // Warns when either side has no categories, for example a budget with only expense
      // categories.
      if (expenseCount == 0 || incomeCount == 0) {
        getLabels()[LABEL_BALANCED_WARNING].setIcon(Icons.WARNING);
        getLabels()[LABEL_BALANCED_WARNING].setText(getProperty("unbalanced"));
      }
      else {
        getLabels()[LABEL_BALANCED_WARNING].setIcon(null);
        getLabels()[LABEL_BALANCED_WARNING].setText("");
      }

      getLabels()[LABEL_BALANCE].setText(formatAmount(expenseBalance));
      getLabels()[LABEL_BUDGET].setText(formatAmount(amount));
      getLabels()[LABEL_EARNED].setText(formatAmount(income));
      getLabels()[LABEL_EXPENSES_COUNT].setText(String.valueOf(expenseCount));
      getLabels()[LABEL_INCOME_COUNT].setText(String.valueOf(incomeCount));
      getLabels()[LABEL_LIMIT].setText(formatAmount(amount));
      getLabels()[LABEL_SPENT].setText(formatAmount(budgetTotal.getExpenseTotal()));
      getLabels()[LABEL_TARGET].setText(formatAmount(amount));

      // Uses the unclamped percent. At or above the target, an icon and tooltip replace the amount
      // and the text is cleared.
      if (incomePercent >= 1.0) {
        getLabels()[LABEL_REMAINING].setIcon(Icons.TARGET);
        getLabels()[LABEL_REMAINING].setText("");
        getLabels()[LABEL_REMAINING].setToolTipText(getProperty("target_tip"));
      }
      else {
        getLabels()[LABEL_REMAINING].setIcon(null);
        getLabels()[LABEL_REMAINING].setText(formatAmount(incomeBalance));
        getLabels()[LABEL_REMAINING].setToolTipText(null);
      }

      // "--" marks a budget that does not roll over, even if the rollover total is nonzero.
      if (budget.rolloverExpenses()) {
        getLabels()[LABEL_ROLLOVER_EXPENSES].setText(formatAmount(expenseRollover));
      }
      else {
        getLabels()[LABEL_ROLLOVER_EXPENSES].setText("--");
      }

      if (budget.rolloverIncome()) {
        getLabels()[LABEL_ROLLOVER_INCOME].setText(formatAmount(incomeRollover));
      }
      else {
        getLabels()[LABEL_ROLLOVER_INCOME].setText("--");
      }

      // Clamps to [0, 1] for the bars: 1.3 becomes 1.0 and -0.2 becomes 0.0. NaN passes through
      // unchanged, and the int cast below then turns it into 0.
      expensePercent = Math.max(0.0, Math.min(expensePercent, 1.0));
      incomePercent = Math.max(0.0, Math.min(incomePercent, 1.0));

      // For earnings a low share is bad: below 0.5 is red, below 0.75 is orange, and 0.75 itself
      // is blue.
      if (incomePercent < 0.5) {
        getProgressBars()[PROGRESS_EARNINGS].setForeground(COLOR_DANGER);
      }
      else if (incomePercent < 0.75) {
        getProgressBars()[PROGRESS_EARNINGS].setForeground(COLOR_WARNING);
      }
      else {
        getProgressBars()[PROGRESS_EARNINGS].setForeground(COLOR_OK);
      }

      // For spending a high share is bad: above 0.9 is red, above 0.7 is orange, so 0.5 stays
      // blue.
      if (expensePercent > 0.9) {
        getProgressBars()[PROGRESS_SPENDING].setForeground(COLOR_DANGER);
      }
      else if (expensePercent > 0.7) {
        getProgressBars()[PROGRESS_SPENDING].setForeground(COLOR_WARNING);
      }
      else {
        getProgressBars()[PROGRESS_SPENDING].setForeground(COLOR_OK);
      }

      // The cast truncates rather than rounds, so 0.756 shows as 75.
      getProgressBars()[PROGRESS_EARNINGS].setValue((int) (incomePercent * 100));
      getProgressBars()[PROGRESS_SPENDING].setValue((int) (expensePercent * 100));

      // Refills the details panel that was cleared at the start of this method.
      getTransactionDetailsPanel().updateView(budgetTotal.getTransactionDetails());
    }
    else {
      clearBudgetTotalInfo();
    }
  }

  private JLabel[] getLabels() {
    return labels;
  }

  private JProgressBar[] getProgressBars() {
    return progressBars;
  }

  private TransactionDetailsPanel getTransactionDetailsPanel() {
    return transactionDetailsPanel;
  }

  private void setTransactionDetailsPanel(final TransactionDetailsPanel transactionDetailsPanel) {
    this.transactionDetailsPanel = transactionDetailsPanel;
  }
}
