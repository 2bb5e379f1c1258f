/*
 * Builds the budget report for one schedule period by walking every account's transactions and
 * adding the matching ones to a shared BudgetTotal. createReportFor resets the total's detail list
 * and four sums, then calculateTotals drops transfers, dates outside the budget and dates after
 * the period's end, and expands splits into per-category parts. checkCategory passes the first
 * matching budget category to addDetail, which fills the period totals or, for earlier dates, the
 * rollover sums. calculateRolloverTotals finally folds in the budget amount times the elapsed
 * periods.
 */
package org.velbelio.minimoney.core.report;

import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.budget.Budget;
import org.velbelio.minimoney.core.model.budget.BudgetCategory;
import org.velbelio.minimoney.core.model.budget.BudgetCategoryTypeKeys;
import org.velbelio.minimoney.core.model.category.CategorySplit;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.core.util.DateFactory;

public final class BudgetReport {
	private BudgetTotal budgetTotal;

	/**
	 * The passed report's BudgetTotal is moved in place and reused, so the old report also shows
	 * the new period and its recalculated totals.
	 */
	public static BudgetReport createNextSchedulePeriodFor(final BudgetReport report) {
		report.getBudgetTotal().moveToNextSchedulePeriod();
		return createReportFor(report.getBudgetTotal());
	} /* end method createNextSchedulePeriodFor() */

	public static BudgetReport createPreviousSchedulePeriodFor(final BudgetReport report) {
		report.getBudgetTotal().moveToPreviousSchedulePeriod();
		return createReportFor(report.getBudgetTotal());
	} /* end method createPreviousSchedulePeriodFor() */

	public static BudgetReport createReportFor(final Budget budget) {
		return createReportFor(new BudgetTotal(budget));
	} /* end method createReportFor() */

	private static BudgetReport createReportFor(final BudgetTotal total) {
		BudgetReport report = new BudgetReport();

		// The same BudgetTotal is reused across period moves, so without this reset, details and
		// sums from the previous period would pile onto the new ones.
		total.getTransactionDetails().clear();
		total.setExpenseRolloverTotal(0.00);
		total.setExpenseTotal(0.00);
		total.setIncomeRolloverTotal(0.00);
		total.setIncomeTotal(0.00);

		report.setBudgetTotal(total);
		report.calculateTotals();

		return report;
	} /* end method createReportFor() */

	private void addDetail(final Account account, final Transaction source, final Transaction trans) {
		BudgetTotal budgetTotal = getBudgetTotal();
		Budget budget = budgetTotal.getBudget();

		boolean isExpense = TransactionHelper.isExpense(trans);
		double amount = trans.getAmount();

		// Only the start date is checked here, because calculateTotals has already skipped dates
		// after the period's end.
		if (DateFactory.isOnOrAfter(trans.getDate(), budgetTotal.getDateRange().getStartDate())) {
			TransactionDetail detail = new TransactionDetail(account, source, trans);

			if (isExpense) {
				// Expenses enter the period total as positive values, so an expense of -25.00 adds
				// 25.00, while the rollover branch below adds the signed amount.
				budgetTotal.setExpenseTotal(budgetTotal.getExpenseTotal() + Math.abs(amount));
			} else {
				budgetTotal.setIncomeTotal(budgetTotal.getIncomeTotal() + amount);
			} /* end if */

			budgetTotal.getTransactionDetails().add(detail);
		} else {
			/* transactions before the current period only count towards the rollover */
			if (isExpense) {
				if (budget.rolloverExpenses()) {
					budgetTotal.setExpenseRolloverTotal(budgetTotal.getExpenseRolloverTotal() + amount);
				} /* end if */
			} else {
				if (budget.rolloverIncome()) {
					budgetTotal.setIncomeRolloverTotal(budgetTotal.getIncomeRolloverTotal() + amount);
				} /* end if */
			} /* end if */
		} /* end if */
	} /* end method addDetail() */

	private void calculateRolloverTotals() {
		Budget budget = getBudgetTotal().getBudget();

		if (budget.rolloverExpenses()) {
			double amount = budget.getAmount();
			double rollover = getBudgetTotal().getExpenseRolloverTotal();
			int periods = getBudgetTotal().getPeriods();

			// Each elapsed period adds one budget amount. With a budget of 100, two periods and
			// earlier expenses of -150, the rollover is -150 + 200 = 50.
			amount = amount * periods;
			rollover = rollover + amount;
			getBudgetTotal().setExpenseRolloverTotal(rollover);
		} /* end if */

		if (budget.rolloverIncome()) {
			double amount = budget.getAmount();
			double rollover = getBudgetTotal().getIncomeRolloverTotal();
			int periods = getBudgetTotal().getPeriods();

			amount = amount * periods;
			// Income works the other way: earlier income of 150 with the same budget and periods
			// gives 150 - 200 = -50.
			rollover = rollover - amount;
			getBudgetTotal().setIncomeRolloverTotal(rollover);
		} /* end if */
	} /* end method calculateRolloverTotals() */

	private void calculateTotals() {
		for (DataElement element : ModelWrapper.getAccounts().getCollection()) {
			Account account = (Account) element;

			for (Transaction trans : account.getTransactions()) {
				if (!TransactionHelper.isTransfer(trans)
						&& DateFactory.isInRange(trans.getDate(), getBudgetTotal().getBudget().getDateRange())) {
					// Transactions after the period are dropped entirely; they count toward
					// neither the totals nor the rollover.
					if (trans.getDate().after(getBudgetTotal().getDateRange().getEndDate())) {
						continue;
					} /* end if */

					if (TransactionHelper.isSplit(trans)) {
						checkSplit(account, trans);
						continue;
					} /* end if */

					checkCategory(account, trans, trans);
				} /* end if */
			} /* end for */
		} /* end for */

		calculateRolloverTotals();
	} /* end method calculateTotals() */

	private void checkCategory(final Account account, final Transaction source, final Transaction trans) {
		Budget budget = getBudgetTotal().getBudget();

		for (BudgetCategory category : budget.getCategories()) {
			String tCat = trans.getCategory();
			// An EXPENSE category matches only expense sources and an INCOME category only income
			// sources; any other type matches both. The source is tested, so split parts take the
			// direction of the whole transaction.
			boolean expenseMatches = category.getType() != BudgetCategoryTypeKeys.EXPENSE || TransactionHelper.isExpense(source);
			boolean incomeMatches = category.getType() != BudgetCategoryTypeKeys.INCOME || TransactionHelper.isIncome(source);

			if (expenseMatches && incomeMatches && tCat.equals(category.getCategory())) {
				addDetail(account, source, trans);
				// Stopping at the first match counts a transaction at most once, even when several
				// budget categories share a name.
				break;
			} /* end if */
		} /* end for */
	} /* end method checkCategory() */

	private void checkSplit(final Account account, final Transaction source) {
		CategorySplit split = new CategorySplit(source);
		String sourceNote = source.getNotes();

		for (int index = 0; index < split.size(); index++) {
			// Each part gets its own clone carrying that part's amount, category and note, marked
			// SINGLE. The source is still passed on, so type checks and the stored detail refer to
			// the whole transaction.
			Transaction clone = source.clone();
			String notes = split.getNotes(index);

			// A split part with an empty note falls back to the note of the whole transaction.
			notes = notes.length() == 0 ? sourceNote : notes;

			clone.setAmount(split.getAmount(index));
			clone.setCategory(split.getCategory(index));
			clone.setCategoryType(Transaction.CategoryTypeKeys.SINGLE);
			clone.setNotes(notes);

			checkCategory(account, source, clone);
		} /* end for */
	} /* end method checkSplit() */

	/**
	 * Returns the value of budgetTotal.
	 *
	 * @return The budgetTotal.
	 */
	public BudgetTotal getBudgetTotal() {
		return budgetTotal;
	} /* end method getBudgetTotal() */

	/**
	 * Sets the new value of budgetTotal.
	 *
	 * @param budgetTotals The budgetTotal to set.
	 */
	private void setBudgetTotal(final BudgetTotal budgetTotals) {
		budgetTotal = budgetTotals;
	} /* end method setBudgetTotal() */
} /* end BudgetReport class declaration */
