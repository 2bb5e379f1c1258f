package org.velbelio.minimoney.core.report;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.velbelio.minimoney.core.model.budget.Budget;
import org.velbelio.minimoney.core.model.event.Event;
import org.velbelio.minimoney.core.model.event.Schedule;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.core.util.DateRange;

/**
 * Budget figures for one schedule period. The period, the count of earlier periods and the event
 * are mutable and change as the period moves.
 */
@SuppressWarnings("hiding")
public final class BudgetTotal extends ReportTotal {
	private Budget budget;

	private DateRange dateRange;

	private Event event;

	private double expenseRolloverTotal;

	private double expenseTotal;

	private double incomeRolloverTotal;

	private double incomeTotal;

	private int periods;

	/**
	 * This builds a repeating event anchored on the budget start date, so period boundaries follow
	 * that date.
	 */
	private static Event createEvent(final Budget budget) {
		Event event = new Event("");
		Schedule schedule = new Schedule();
		GregorianCalendar calendar = DateFactory.createCalendar(budget.getDateRange().getStartDate());

		event.setSchedule(schedule);
		schedule.setStartOn(budget.getDateRange().getStartDate());
		schedule.setType(budget.getSchedule());
		schedule.initializeRepeatableDays();
		// Slot 0 is cleared so that, for monthly and weekly schedules, only the start date's day
		// is marked.
		schedule.getRepeatableDays()[0] = 0;

		if (schedule.getType().isMonthly()) {
			// For example, a start on the 15th marks index 14.
			schedule.getRepeatableDays()[calendar.get(Calendar.DAY_OF_MONTH) - 1] = 1;
		} else if (schedule.getType().isWeekly()) {
			// Calendar numbers Sunday as 1, so a Wednesday start marks index 3.
			schedule.getRepeatableDays()[calendar.get(Calendar.DAY_OF_WEEK) - 1] = 1;
		} else {
			schedule.getRepeatableDays()[0] = 1;
		} /* end if */

		return event;
	} /* end method createEvent() */

	protected BudgetTotal(final Budget budget) {
		setBudget(budget);
		setEvent(createEvent(budget));
		setExpenseRolloverTotal(0.00);
		setExpenseTotal(0.00);
		setIncomeRolloverTotal(0.00);
		setIncomeTotal(0.00);
		// A new total starts at the period that contains today.
		calculateSchedulePeriodFor(DateFactory.getCurrentDate());
	} /* end constructor BudgetTotal() */

	private void calculateSchedulePeriodFor(final Date target) {
		// A null budget end means the schedule is open-ended.
		Date budgetEnd = getBudget().getDateRange().getEndDate();
		Date start = null;
		Date end = null;
		int count = 0;
		DateRange period = null;

		start = getEvent().getSchedule().getStartOn();
		// The event's last date is shared state, and getNextDate reads from it, so it must be set
		// before each getNextDate call.
		getEvent().setLastEventDate(start);
		// A period ends the day before the next event. For example, monthly from Jan 1 gives Jan 1
		// to Jan 31.
		end = DateFactory.getXDaysBefore(1, getEvent().getNextDate());
		period = new DateRange(start, end);

		// A target on or before the start stays in the first period with a count of 0. This is
		// what moving back from the first period hits.
		if (target.after(start)) {
			/* step forward one period at a time until the target falls inside it */
			while (!DateFactory.isInRange(target, period)) {
				getEvent().setLastEventDate(period.getStartDate());
				start = getEvent().getNextDate();
				getEvent().setLastEventDate(start);
				end = DateFactory.getXDaysBefore(1, getEvent().getNextDate());

				// A period ending past the budget end is never used; the last whole period stays
				// selected.
				if (budgetEnd != null && end.after(budgetEnd)) {
					break;
				} /* end if */

				period = new DateRange(start, end);
				// The count is the number of periods before the chosen one. For example, monthly
				// from Jan 1 with a target of Mar 10 gives Mar 1 to Mar 31 and a count of 2.
				count++;
			} /* end while */
		} /* end if */

		setPeriods(count);
		setDateRange(period);
	} /* end method calculateSchedulePeriodFor() */

	/**
	 * Returns the value of budget.
	 *
	 * @return The budget.
	 */
	public Budget getBudget() {
		return budget;
	} /* end method getBudget() */

	/**
	 * Returns the value of dateRange.
	 *
	 * @return The dateRange.
	 */
	public DateRange getDateRange() {
		return dateRange;
	} /* end method getDateRange() */

	/**
	 * Returns the value of event.
	 *
	 * @return The event.
	 */
	private Event getEvent() {
		return event;
	} /* end method getEvent() */

	/**
	 * Returns the value of expenseRolloverTotal.
	 *
	 * @return The expenseRolloverTotal.
	 */
	public double getExpenseRolloverTotal() {
		return expenseRolloverTotal;
	} /* end method getExpenseRolloverTotal() */

	/**
	 * Returns the value of expenseTotal.
	 *
	 * @return The expenseTotal.
	 */
	public double getExpenseTotal() {
		return expenseTotal;
	} /* end method getExpenseTotal() */

	/**
	 * Returns the value of incomeRolloverTotal.
	 *
	 * @return The incomeRolloverTotal.
	 */
	public double getIncomeRolloverTotal() {
		return incomeRolloverTotal;
	} /* end method getIncomeRolloverTotal() */

	/**
	 * Returns the value of incomeTotal.
	 *
	 * @return The incomeTotal.
	 */
	public double getIncomeTotal() {
		return incomeTotal;
	} /* end method getIncomeTotal() */

	/**
	 * Returns the value of periods.
	 *
	 * @return The periods.
	 */
	protected int getPeriods() {
		return periods;
	} /* end method getPeriods() */

	protected void moveToNextSchedulePeriod() {
		// This targets the day after the current end. At the last whole period the range does not
		// move.
		calculateSchedulePeriodFor(DateFactory.getXDaysAfter(1, getDateRange().getEndDate()));
	} /* end method moveToNextSchedulePeriod() */

	protected void moveToPreviousSchedulePeriod() {
		// This targets the day before the current start.
		calculateSchedulePeriodFor(DateFactory.getXDaysBefore(1, getDateRange().getStartDate()));
	} /* end method moveToPreviousSchedulePeriod() */

	/**
	 * Sets the new value of budget.
	 *
	 * @param budget The budget to set.
	 */
	private void setBudget(final Budget budget) {
		this.budget = budget;
	} /* end method setBudget() */

	/**
	 * Sets the new value of dateRange.
	 *
	 * @param dateRange The dateRange to set.
	 */
	private void setDateRange(final DateRange dateRange) {
		this.dateRange = dateRange;
	} /* end method setDateRange() */

	/**
	 * Sets the new value of event.
	 *
	 * @param event The event to set.
	 */
	private void setEvent(final Event event) {
		this.event = event;
	} /* end method setEvent() */

	/**
	 * Sets the new value of expenseRolloverTotal.
	 *
	 * @param expenseRolloverTotal The expenseRolloverTotal to set.
	 */
	protected void setExpenseRolloverTotal(final double expenseRolloverTotal) {
		this.expenseRolloverTotal = expenseRolloverTotal;
	} /* end method setExpenseRolloverTotal() */

	/**
	 * Sets the new value of expenseTotal.
	 *
	 * @param expenseTotal The expenseTotal to set.
	 */
	protected void setExpenseTotal(final double expenseTotal) {
		this.expenseTotal = expenseTotal;
	} /* end method setExpenseTotal() */

	/**
	 * Sets the new value of incomeRolloverTotal.
	 *
	 * @param incomeRolloverTotal The incomeRolloverTotal to set.
	 */
	protected void setIncomeRolloverTotal(final double incomeRolloverTotal) {
		this.incomeRolloverTotal = incomeRolloverTotal;
	} /* end method setIncomeRolloverTotal() */

	/**
	 * Sets the new value of incomeTotal.
	 *
	 * @param incomeTotal The incomeTotal to set.
	 */
	protected void setIncomeTotal(final double incomeTotal) {
		this.incomeTotal = incomeTotal;
	} /* end method setIncomeTotal() */

	/**
	 * Sets the new value of periods.
	 *
	 * @param periods The periods to set.
	 */
	private void setPeriods(final int periods) {
		this.periods = periods;
	} /* end method setPeriods() */
} /* end BudgetTotal class declaration */
