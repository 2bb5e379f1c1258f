/*
 * Builds schedules with marked repeat slots and steps a calendar through Schedule.getNextDate for
 * each schedule type, checking every date it lands on; it also checks reminders. getNextDate both
 * returns the next date and moves the calendar it is given, so successive calls walk through the
 * occurrences. The next date is always strictly after the calendar's current date.
 */
package org.velbelio.minimoney.core.model.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.velbelio.minimoney.core.model.ModelFixture.date;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The next date of every schedule type. The scheduled-transaction task and the budget periods
 * loop on Schedule.getNextDate, so it must always move forward.
 */
public class ScheduleTest {

    /**
     * Slot 0 is cleared first, so only the listed slots end up marked. For weekly types a slot is
     * a weekday; for monthly types slot n is day n + 1 of the month.
     */
    private static Schedule schedule(ScheduleTypeKeys type, Date start, int... slots) {
        Schedule schedule = new Schedule();
        schedule.setType(type);
        schedule.setStartOn(start);
        schedule.getRepeatableDays()[0] = 0;
        for (int slot : slots) {
            schedule.getRepeatableDays()[slot] = 1;
        }
        return schedule;
    }

    private static void assertNext(Schedule schedule, Date from, Date... expected) {
        // The same calendar goes to each call, so every expected date is counted from the one
        // before. The returned date must also match the calendar's new time.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(from);
        for (Date date : expected) {
            assertEquals(date, Schedule.getNextDate(calendar, schedule));
            assertEquals(date, calendar.getTime());
        }
    }

    @Test
    public void weeklyTypesStepToMarkedWeekdays() {
        // Slot 1 is Monday, slot 4 Thursday; 2024-03-06 is a Wednesday.
        assertNext(schedule(ScheduleTypeKeys.WEEKLY, date(2024, 3, 4), 1), date(2024, 3, 6),
            date(2024, 3, 11), date(2024, 3, 18));
        // From Monday 4 March, the next marked day is Thursday the 7th. The following week is
        // skipped, giving Monday the 18th and Thursday the 21st.
        assertNext(schedule(ScheduleTypeKeys.BI_WEEKLY, date(2024, 3, 4), 1, 4), date(2024, 3, 4),
            date(2024, 3, 7), date(2024, 3, 18), date(2024, 3, 21));
    }

    @Test
    public void monthlyTypesClampToMonthEndAndSkipMonths() {
        // Slot 30 is the 31st. February 2024 has 29 days, so it falls on the 29th; March then
        // returns to the 31st rather than keeping 29.
        assertNext(schedule(ScheduleTypeKeys.MONTHLY, date(2024, 1, 31), 30), date(2024, 1, 31),
            date(2024, 2, 29), date(2024, 3, 31), date(2024, 4, 30));
        // Two days are marked in one month: from the 1st it goes to the 15th, then to 1 February.
        assertNext(schedule(ScheduleTypeKeys.MONTHLY, date(2024, 1, 1), 0, 14), date(2024, 1, 1),
            date(2024, 1, 15), date(2024, 2, 1));
        // Quarterly moves three months at a time, on the 15th.
        assertNext(schedule(ScheduleTypeKeys.QUARTERLY, date(2024, 1, 15), 14), date(2024, 1, 15),
            date(2024, 4, 15), date(2024, 7, 15));
        // No day marked: the start date's day is used.
        assertNext(schedule(ScheduleTypeKeys.MONTHLY, date(2024, 1, 20)), date(2024, 1, 20),
            date(2024, 2, 20));
    }

    @Test
    public void annuallyKeepsLeapDay() {
        // In non-leap years the 29 February start falls on the 28th, and 2028 returns to the 29th.
        assertNext(schedule(ScheduleTypeKeys.ANNUALLY, date(2024, 2, 29), 0), date(2024, 2, 29),
            date(2025, 2, 28), date(2026, 2, 28), date(2027, 2, 28), date(2028, 2, 29));
    }

    @Test
    public void everyTypeAlwaysAdvances() {
        // These schedules are built without the helper, so they keep their default slots. Each
        // type is tried from each of the 400 days following 1 January 2024.
        for (ScheduleTypeKeys type : ScheduleTypeKeys.values()) {
            Schedule schedule = new Schedule();
            schedule.setType(type);
            schedule.setStartOn(date(2024, 1, 31));
            Calendar calendar = new GregorianCalendar(2024, Calendar.JANUARY, 1);
            for (int day = 0; day < 400; ++day) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                Date from = calendar.getTime();
                // getNextDate moves the calendar it gets, so a clone is passed and the loop's
                // calendar advances one day at a time.
                Calendar next = (Calendar) calendar.clone();
                assertTrue(type + " from " + from, Schedule.getNextDate(next, schedule).after(from));
            }
        }
    }

    @Test
    public void reminderNextDateFollowsCompletion() {
        // An open reminder shows the occurrence still to acknowledge; once completed, the next one.
        Reminder reminder = new Reminder("Rent");
        reminder.setSchedule(schedule(ScheduleTypeKeys.MONTHLY, date(2024, 1, 1), 0));
        // While not completed, the reminder shows the start date itself.
        assertEquals(date(2024, 1, 1), reminder.getNextDate());
        reminder.setCompleted(true);
        assertEquals(date(2024, 2, 1), reminder.getNextDate());
        reminder.setLastEventDate(date(2024, 3, 5));
        // Once completed, the next occurrence follows the last event date: after 5 March comes 1
        // April.
        assertEquals(date(2024, 4, 1), reminder.getNextDate());
        reminder.setCompleted(false);
        // Once marked not completed again, it shows the last event date, 5 March, as still to
        // acknowledge.
        assertEquals(date(2024, 3, 5), reminder.getNextDate());
    }
}
