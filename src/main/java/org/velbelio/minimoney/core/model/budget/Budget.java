/*
 * Holds a budget's settings: an amount per period, the period length, a date range that may be
 * open-ended, two rollover switches, and the list of covered categories. It only stores these
 * values; no spending or rollover is computed here. The category list is handed out live, so
 * callers add and remove BudgetCategory entries through getCategories.
 */
package org.velbelio.minimoney.core.model.budget;

import java.util.ArrayList;
import java.util.List;

import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.event.ScheduleTypeKeys;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.core.util.DateRange;

/**
 * A budget: one amount per schedule period for the transactions of its categories, within a
 * date range.
 */
public final class Budget extends DataElement {

    /** The amount per schedule period. */
    private double amount;

    /** The categories whose transactions the budget covers. */
    private final List<BudgetCategory> categories;

    /** The dates the budget covers; a null end date means no end. */
    private DateRange dateRange;

    /** Whether unspent expense amounts of earlier periods roll over. */
    private boolean rolloverExpenses;

    /** Whether income of earlier periods rolls over. */
    private boolean rolloverIncome;

    /** The length of a budget period. */
    private ScheduleTypeKeys schedule;

    /**
     * Create a monthly budget of no amount, starting this month, without categories.
     * @param identifier The budget name.
     */
    public Budget(String identifier) {
        super(identifier);
        // The list is created before the setters run and is never replaced, so a reference from
        // getCategories stays valid for the budget's lifetime.
        this.categories = new ArrayList<BudgetCategory>();
        setAmount(0);
        // With a null end date, a default budget covers every period from the start of the current
        // month on.
        setDateRange(new DateRange(DateFactory.getStartOfCurrentMonth(), null));
        setRolloverExpenses(false);
        setRolloverIncome(false);
        setSchedule(ScheduleTypeKeys.MONTHLY);
    }

    /**
     * Return the amount per schedule period.
     * @return The amount.
     */
    public double getAmount() {
        return amount;
    }

    /**
     * Return the categories of the budget; the list may be changed.
     * @return The live list of categories.
     */
    public List<BudgetCategory> getCategories() {
        // Returned without copying, so changes made by the caller are changes to the budget;
        // duplicate entries are not prevented here.
        return categories;
    }

    /**
     * Return the dates the budget covers.
     * @return The date range; its end date is null when the budget has no end.
     */
    public DateRange getDateRange() {
        return dateRange;
    }

    /**
     * Return the length of a budget period.
     * @return The schedule type.
     */
    public ScheduleTypeKeys getSchedule() {
        return schedule;
    }

    /**
     * Return true if expenses of earlier periods roll over.
     * @return True if expenses roll over.
     */
    public boolean rolloverExpenses() {
        return rolloverExpenses;
    }

    /**
     * Return true if income of earlier periods rolls over.
     * @return True if income rolls over.
     */
    public boolean rolloverIncome() {
        return rolloverIncome;
    }

    /**
     * Set the amount per schedule period.
     * @param amount The amount.
     */
    public void setAmount(double amount) {
        // There is no check on sign or range; zero and negative amounts are stored as they are.
        this.amount = amount;
    }

    /**
     * Set the dates the budget covers.
     * @param dateRange The date range, with a start date.
     */
    public void setDateRange(DateRange dateRange) {
        // The range is stored as given, so the DateRange object the caller holds is the one the
        // budget reads.
        this.dateRange = dateRange;
    }

    /**
     * Set whether expenses of earlier periods roll over.
     * @param rolloverExpenses True if expenses roll over.
     */
    public void setRolloverExpenses(boolean rolloverExpenses) {
        this.rolloverExpenses = rolloverExpenses;
    }

    /**
     * Set whether income of earlier periods rolls over.
     * @param rolloverIncome True if income rolls over.
     */
    public void setRolloverIncome(boolean rolloverIncome) {
        this.rolloverIncome = rolloverIncome;
    }

    /**
     * Set the length of a budget period.
     * @param schedule The schedule type.
     */
    public void setSchedule(ScheduleTypeKeys schedule) {
        // No default is applied here; a null schedule is stored as given.
        this.schedule = schedule;
    }
}
