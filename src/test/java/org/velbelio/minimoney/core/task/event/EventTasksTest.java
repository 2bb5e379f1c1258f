/*
 * Checks the two background tasks against the shared model, which is reset before each test.
 * ScheduledTransactionTask posts every due date of a weekly transfer and also posts the back
 * transfer into the other account. It reports what it posts to its listener, moves the schedule's
 * last event date forward, and posts nothing more on a second run. ReminderTask re-opens a
 * completed reminder that has come due again and leaves one that is not due yet.
 */
package org.velbelio.minimoney.core.task.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.event.Reminder;
import org.velbelio.minimoney.core.model.event.ScheduleTypeKeys;
import org.velbelio.minimoney.core.model.event.ScheduledTransaction;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.util.DateFactory;

/**
 * The background tasks: scheduled transactions are posted for every due date (a transfer also
 * into the other account), and completed reminders that are due again are re-opened.
 */
public class EventTasksTest {

    /**
     * Counts back the given number of days from DateFactory's current date, so the expected dates
     * follow the same clock as the tasks.
     */
    private static Date daysAgo(int days) {
        return DateFactory.getXDaysBefore(days, DateFactory.getCurrentDate());
    }

    @Before
    public void setUp() {
        ModelWrapper.setDefaults();
    }

    @Test
    public void scheduledTransactionsPostedWithBackTransfer() {
        Account checking = new Account(AccountTypeKeys.DEPOSIT, "Checking");
        Account savings = new Account(AccountTypeKeys.DEPOSIT, "Savings");
        ModelWrapper.getAccounts().add(checking);
        ModelWrapper.getAccounts().add(savings);

        // The transaction each due date is posted from: 50 moved out of Checking to the account
        // named as payee.
        Transaction template = new Transaction();
        template.setAmount(-50);
        template.setPayee("Savings");
        template.setCategoryType(Transaction.CategoryTypeKeys.TRANSFER_TO);
        ScheduledTransaction saving = new ScheduledTransaction("Saving");
        saving.setAccount("Checking");
        saving.setTransaction(template);
        saving.getSchedule().setType(ScheduleTypeKeys.WEEKLY);
        saving.getSchedule().setStartOn(daysAgo(14));
        // repeatableDays is indexed by DAY_OF_WEEK - 1. Index 0 is cleared first, then only the
        // weekday of the start date is set, so exactly one day of the week repeats. Counting
        // weekly from 14 days ago gives three dates: 14 days ago, 7 days ago and today.
        saving.getSchedule().getRepeatableDays()[0] = 0;
        saving.getSchedule().getRepeatableDays()[DateFactory.createCalendar(daysAgo(14)).get(Calendar.DAY_OF_WEEK) - 1] = 1;
        ModelWrapper.getScheduledTransactions().add(saving);

        final List<ScheduledTransactionHistoryEntry> history = new ArrayList<ScheduledTransactionHistoryEntry>();
        ScheduledTransactionTask task = new ScheduledTransactionTask();
        // The listener gathers every history entry the task reports.
        task.addScheduledTransactionListener(entries -> history.addAll(entries));
        task.doTask();

        // Three postings of -50 leave Checking at -150. Each posting's back transfer brings
        // Savings to +150, and the second one is checked for its payee and type. The six history
        // entries are two for each of the three dates.
        assertEquals(3, checking.getTransactions().size());
        assertEquals(daysAgo(14), checking.getTransactions().get(0).getDate());
        assertEquals(DateFactory.getCurrentDate(), checking.getTransactions().get(2).getDate());
        assertEquals(-150, checking.getBalance(), 0.001);
        assertEquals(150, savings.getBalance(), 0.001);
        Transaction back = savings.getTransactions().get(1);
        assertEquals("Checking", back.getPayee());
        assertEquals(Transaction.CategoryTypeKeys.TRANSFER_FROM, back.getCategoryType());
        assertEquals(6, history.size());
        assertEquals(DateFactory.getCurrentDate(), saving.getLastEventDate());

        // A second run finds no date after the last event date, so nothing is posted or reported
        // again.
        task.doTask();
        assertEquals(3, checking.getTransactions().size());
        assertEquals(6, history.size());
    }

    @Test
    public void dueCompletedReminderIsReopened() {
        // This reminder was completed 40 days ago under a schedule that started 70 days ago. Its
        // type is left as it is, and it is due again by now.
        Reminder due = new Reminder("Rent");
        due.getSchedule().setStartOn(daysAgo(70));
        due.setLastEventDate(daysAgo(40));
        due.setCompleted(true);
        // This annual reminder was started and completed 10 days ago, so its next date is about a
        // year away and it must stay completed.
        Reminder done = new Reminder("Insurance");
        done.getSchedule().setType(ScheduleTypeKeys.ANNUALLY);
        done.getSchedule().setStartOn(daysAgo(10));
        done.setLastEventDate(daysAgo(10));
        done.setCompleted(true);
        ModelWrapper.getReminders().add(due);
        ModelWrapper.getReminders().add(done);

        final List<Reminder> updated = new ArrayList<Reminder>();
        ReminderTask task = new ReminderTask();
        task.addReminderListener(reminders -> updated.addAll(reminders));
        task.doTask();

        // Only the due reminder is reported and re-opened, and its last event date moves to today.
        assertEquals(1, updated.size());
        assertFalse(due.isCompleted());
        assertEquals(DateFactory.getCurrentDate(), due.getLastEventDate());
        // The home view lists an open reminder as an alert while its next date is not after today.
        assertNotNull(due.getNextDate());
        assertFalse(due.getNextDate().after(DateFactory.getCurrentDate()));
        assertTrue(done.isCompleted());
    }
}
