package org.velbelio.minimoney.core.report;

/**
 * This selects whether a category is looked up among expenses or income.
 */
public enum CategoryTotalTypeKeys {
	EXPENSE,
	INCOME;
} /* end enum CategoryTotalTypeKeys declaration */
