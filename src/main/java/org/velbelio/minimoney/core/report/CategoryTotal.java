package org.velbelio.minimoney.core.report;

import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.core.model.util.ModelWrapper;

/**
 * The expense and income totals are static, so they are shared by every instance. getPercent
 * divides by them, so they must hold the current report's totals first.
 */
public final class CategoryTotal extends ReportTotal {
	private static double expenseTotal;

	private static double incomeTotal;

	/**
	 * The category is looked up by its QIF name in the expense or income tree, depending on the
	 * type.
	 */
	private static Category getCategoryReference(final CategoryTotalTypeKeys type, final String qif) {
		Category category = null;

		if (type == CategoryTotalTypeKeys.EXPENSE) {
			category = ModelWrapper.getExpenses().getCategoryFromQIF(qif);
		} else {
			category = ModelWrapper.getIncome().getCategoryFromQIF(qif);
		} /* end if */

		/* if the category can't be found then create one */
		if (category == null) {
			category = new Category(qif);
		} /* end if */

		return category;
	} /* end method getCategoryReference() */

	/**
	 * Returns the value of expenseTotal.
	 *
	 * @return The expenseTotal.
	 */
	public static double getExpenseTotal() {
		return expenseTotal;
	} /* end method getExpenseTotal() */

	/**
	 * Returns the value of incomeTotal.
	 *
	 * @return The incomeTotal.
	 */
	public static double getIncomeTotal() {
		return incomeTotal;
	} /* end method getIncomeTotal() */

	/**
	 * Sets the new value of expenseTotal.
	 *
	 * @param expenseTotal The expenseTotal to set.
	 */
	protected static void setExpenseTotal(final double expenseTotal) {
		CategoryTotal.expenseTotal = expenseTotal;
	} /* end method setExpenseTotal() */

	/**
	 * Sets the new value of incomeTotal.
	 *
	 * @param incomeTotal The incomeTotal to set.
	 */
	protected static void setIncomeTotal(final double incomeTotal) {
		CategoryTotal.incomeTotal = incomeTotal;
	} /* end method setIncomeTotal() */

	protected CategoryTotal(final CategoryTotalTypeKeys type, final String category) {
		// The amount starts at zero and is set later by report code through the protected setter.
		setAmount(0);
		setCategory(getCategoryReference(type, category));
		setType(type);
	} /* end constructor CategoryTotal() */

	private double amount;

	private Category category;

	private CategoryTotalTypeKeys type;

	/**
	 * Returns the value of amount.
	 *
	 * @return The amount.
	 */
	public double getAmount() {
		return amount;
	} /* end method getAmount() */

	/**
	 * Returns the value of category.
	 *
	 * @return The category.
	 */
	public Category getCategory() {
		return category;
	} /* end method getCategory() */

	/**
	 * Returns the value of group.
	 *
	 * @return The group.
	 */
	public String getGroup() {
		// A category without a group yields an empty string.
		String identifier = "";

		if (getCategory().hasGroup()) {
			identifier = getCategory().getGroupName();
		} /* end if */

		return identifier;
	} /* end method getGroup() */

	/**
	 * Returns the value of percent.
	 *
	 * @return The percent.
	 */
	public double getPercent() {
		double total = 0.00;

		if (getType() == CategoryTotalTypeKeys.EXPENSE) {
			// The result is a fraction, not times 100. For example, -12.30 over 99.5 gives 0.1236.
			total = Math.abs(getAmount()) / getExpenseTotal();
		} else {
			total = Math.abs(getAmount()) / getIncomeTotal();
		} /* end if * */

		return total;
	} /* end method getPercent() */

	/**
	 * Returns the value of type.
	 *
	 * @return The type.
	 */
	public CategoryTotalTypeKeys getType() {
		return type;
	} /* end method getType() */

	/**
	 * Sets the new value of amount.
	 *
	 * @param amount The amount to set.
	 */
	protected void setAmount(final double amount) {
		this.amount = amount;
	} /* end method setAmount() */

	/**
	 * Sets the new value of category.
	 *
	 * @param category The category to set.
	 */
	private void setCategory(final Category category) {
		this.category = category;
	} /* end method setCategory() */

	/**
	 * Sets the new value of type.
	 *
	 * @param type The type to set.
	 */
	private void setType(final CategoryTotalTypeKeys type) {
		this.type = type;
	} /* end method setType() */
} /* end CategoryTotal class declaration */
