package org.velbelio.minimoney.ui.chooser;

import java.util.Date;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Date range key tokens.
 * <p>
 * Each key supplies a display string and the start and end dates of its range.
 */
public enum DateRangeKeys {
	/** The current fortnight up to today */
	FORTNIGHT(getProperty("fortnight")),
	/** Dates within the last 30 days */
	LAST_30_DAYS(getProperty("last_30_days")),
	/** This month */
	THIS_MONTH(getProperty("this_month")),
	/** This year */
	THIS_YEAR(getProperty("this_year")),
	/** Last complete month */
	LAST_MONTH(getProperty("last_month")),
	/** Last complete year */
	LAST_YEAR(getProperty("last_year")),
	/** Current month to date */
	MONTH_TO_DATE(getProperty("month_to_date")),
	/** Current year to date */
	YEAR_TO_DATE(getProperty("year_to_date")),
	/** All dates */
	ALL_DATES(I18NSharedText.ALL),
	/** User defined key */
	CUSTOM(getProperty("custom"));

	/**
	 * Set once in the constructor and returned by toString, so the combo box lists the translated
	 * text.
	 */
	private String displayString;

	/**
	 * Get the translated token property.
	 * 
	 * @param key The property key
	 * @return The translated property
	 */
	private static String getProperty(String key) {
		// For example, "fortnight" becomes the key "DateRangeKeys.fortnight".
		return I18NHelper.getProperty("DateRangeKeys." + key);
	}

	/**
	 * Create a key token.
	 * 
	 * @param description The item description
	 */
	DateRangeKeys(String description) {
		displayString = description;
	}

	/**
	 * Get the term end date.
	 * 
	 * @return The end date
	 */
	public Date getEndDate() {
		// ALL_DATES and CUSTOM fall through and return null. CUSTOM dates come from the stored
		// properties instead.
		Date endDate = null;

		if (this == FORTNIGHT) {
			// The dates are computed on every call, so the same key moves with the current date.
			// The "to date" keys end today, while THIS_MONTH and THIS_YEAR end at the close of the
			// period.
			endDate = DateFactory.getCurrentDate();
		} else if (this == LAST_30_DAYS) {
			endDate = DateFactory.getCurrentDate();
		} else if (this == LAST_MONTH) {
			endDate = DateFactory.getEndOfLastMonth();
		} else if (this == LAST_YEAR) {
			endDate = DateFactory.getEndOfLastYear();
		} else if (this == MONTH_TO_DATE) {
			endDate = DateFactory.getCurrentDate();
		} else if (this == THIS_MONTH) {
			endDate = DateFactory.getEndOfCurrentMonth();
		} else if (this == THIS_YEAR) {
			endDate = DateFactory.getEndOfCurrentYear();
		} else if (this == YEAR_TO_DATE) {
			endDate = DateFactory.getCurrentDate();
		}

		return endDate;
	}

	/**
	 * Get the term start date.
	 * 
	 * @return The start date
	 */
	public Date getStartDate() {
		Date startDate = null;

		if (this == FORTNIGHT) {
			startDate = DateFactory.getStartOfFortnight();
		} else if (this == LAST_30_DAYS) {
			startDate = DateFactory.getXDaysBefore(30);
		} else if (this == LAST_MONTH) {
			startDate = DateFactory.getStartOfLastMonth();
		} else if (this == LAST_YEAR) {
			startDate = DateFactory.getStartOfLastYear();
		} else if (this == MONTH_TO_DATE) {
			startDate = DateFactory.getStartOfCurrentMonth();
		} else if (this == THIS_MONTH) {
			startDate = DateFactory.getStartOfCurrentMonth();
		} else if (this == THIS_YEAR) {
			startDate = DateFactory.getStartOfCurrentYear();
		} else if (this == YEAR_TO_DATE) {
			startDate = DateFactory.getStartOfCurrentYear();
		}

		return startDate;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return displayString;
	}
}
