/*
 * Orders Reminder rows, starting on the date column. UpdatedReminderTable.COLUMN_REMINDER compares
 * the reminder objects themselves, and any other column compares their next dates.
 */
package org.velbelio.minimoney.ui.table.comparator;

import org.velbelio.minimoney.core.model.event.Reminder;
import org.velbelio.minimoney.ui.table.DataTableComparator;
import org.velbelio.minimoney.ui.table.UpdatedReminderTable;
import org.velbelio.minimoney.util.CompareHelper;

public final class UpdatedReminderComparator extends DataTableComparator<Reminder> {
	public UpdatedReminderComparator() {
		super(UpdatedReminderTable.COLUMN_DATE);
	}

	public int compare(Reminder reminder1, Reminder reminder2) {
        int result = 0;

        if (getColumn() == UpdatedReminderTable.COLUMN_REMINDER) {
            result = CompareHelper.compareObjects(reminder1, reminder2, invertSort());
        } else {
            // Only getNextDate() is compared, so reminders sharing a next date are not ordered
            // further by this comparator.
            result = CompareHelper.compareDates(reminder1.getNextDate(),
											    reminder2.getNextDate(), invertSort());
        }

        return result;
	}
}
