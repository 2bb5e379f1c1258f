package org.velbelio.minimoney.core.report;

import java.util.Arrays;

import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;

/**
 * This limits a report by account identifier, category and payee. Each list is tested on its own.
 */
public final class ReportFilter {
	/** Marker list meaning that no filtering is applied. */
	public static final String[] ALL = new String[0];

	private static boolean containsIn(final String[] list, final String element) {
		// Only the ALL instance itself turns filtering off, because the check compares references.
		// Another empty array matches nothing.
		if (list != ALL && Arrays.binarySearch(list, element) < 0) {
			// binarySearch needs the list sorted in natural String order; an unsorted list gives
			// unreliable matches.
			return false;
		} /* end if */

		return true;
	} /* end method containsIn() */

	private String[] accounts;

	private String[] categories;

	private String[] payees;

	/**
	 * Default constructor
	 */
	public ReportFilter() {
		setAccounts(ALL);
		setCategories(ALL);
		setPayees(ALL);
	} /* end constructor ReportFilter() */

	public boolean allowsAccount(final Account account) {
		return containsIn(getAccounts(), account.getIdentifier());
	} /* end method allowsAccount() */

	public boolean allowsCategory(final Transaction trans) {
		return containsIn(getCategories(), trans.getCategory());
	} /* end method allowsCategory() */

	public boolean allowsPayee(final Transaction trans) {
		return containsIn(getPayees(), trans.getPayee());
	} /* end method allowsPayee() */

	/**
	 * Returns the value of accounts.
	 *
	 * @return The accounts.
	 */
	public String[] getAccounts() {
		return accounts;
	} /* end method getAccounts() */

	/**
	 * Returns the value of categories.
	 *
	 * @return The categories.
	 */
	public String[] getCategories() {
		return categories;
	} /* end method getCategories() */

	/**
	 * Returns the value of payees.
	 *
	 * @return The payees.
	 */
	public String[] getPayees() {
		return payees;
	} /* end method getPayees() */

	/**
	 * Sets the new value of accounts.
	 *
	 * @param accounts The accounts to set.
	 */
	public void setAccounts(final String[] accounts) {
		// Null is stored as ALL, so the getters never return null. The same holds for the other
		// two setters.
		this.accounts = accounts == null ? ALL : accounts;
	} /* end method setAccounts() */

	/**
	 * Sets the new value of categories.
	 *
	 * @param categories The categories to set.
	 */
	public void setCategories(final String[] categories) {
		this.categories = categories == null ? ALL : categories;
	} /* end method setCategories() */

	/**
	 * Sets the new value of payees.
	 *
	 * @param payees The payees to set.
	 */
	public void setPayees(final String[] payees) {
		this.payees = payees == null ? ALL : payees;
	} /* end method setPayees() */
} /* end ReportFilter class declaration */
