/*
 * Builds a reminder that starts on a Wednesday, opens the reminders panel on the event thread,
 * switches its schedule-type chooser to weekly and ticks Friday, then checks the schedule and next
 * dates off the event thread. The panel edits the same Reminder object that is registered in
 * ModelWrapper, so the assertions read the model directly.
 */
package org.velbelio.minimoney.ui.dialog.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.model.event.Reminder;
import org.velbelio.minimoney.core.model.event.ScheduleTypeKeys;
import org.velbelio.minimoney.core.model.util.ModelWrapper;

/**
 * Tools > Reminders, schedule tab: the user makes a reminder weekly and marks the days it falls on.
 */
public class SchedulePanelTest {
	@BeforeClass
	public static void loadTexts() {
		UserRobot.loadTexts();
	}

	@Test(timeout = 20000)
	public void weeklyReminderFallsOnTheMarkedDays() throws Exception {
		Date wednesday = new GregorianCalendar(2024, Calendar.MARCH, 6).getTime();
		Reminder reminder = new Reminder("Gym");
		ModelWrapper.setDefaults();
		reminder.getSchedule().setStartOn(wednesday);
		ModelWrapper.getReminders().add(reminder);

		UserRobot.onEventThread(() -> {
			EditRemindersPanel panel = new EditRemindersPanel();
			for (JComboBox<?> chooser : UserRobot.findAll(panel, JComboBox.class)) {
				// The schedule-type chooser is picked out by the type of its first item, since the
				// panel holds other combo boxes.
				if (chooser.getItemAt(0) instanceof ScheduleTypeKeys) {
					chooser.setSelectedItem(ScheduleTypeKeys.WEEKLY);
				}
			}
			// A new type marks only the start's weekday.
			int[] week = Arrays.copyOf(reminder.getSchedule().getRepeatableDays(), 7);
			// The array is indexed by Calendar day minus one: Wednesday is Calendar.WEDNESDAY,
			// which is 4, so it lands at index 3. copyOf pads a shorter array with zeros up to
			// seven.
			assertArrayEquals(new int[] {0, 0, 0, 1, 0, 0, 0}, week);
			// The button is found by the default locale's short name for Friday.
			UserRobot.button(panel, new DateFormatSymbols().getShortWeekdays()[Calendar.FRIDAY]).doClick();
		});

		assertEquals(ScheduleTypeKeys.WEEKLY, reminder.getSchedule().getType());
		assertEquals(wednesday, reminder.getSchedule().getStartOn());
		// Once the start is acknowledged, the reminder comes back on the marked days.
		reminder.setCompleted(true);
		// The first marked day after the Wednesday, March 6 start is Friday, March 8.
		assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 8).getTime(), reminder.getNextDate());
		reminder.setLastEventDate(reminder.getNextDate());
		// After the 8th, the next marked day is Wednesday, March 13, so the start's weekday stays
		// marked beside Friday.
		assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 13).getTime(), reminder.getNextDate());
	}
}
