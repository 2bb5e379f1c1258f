/*
 * Opens the date dialog through UserRobot, works its month view on the event thread and checks the
 * date that showDateDialog returns. pick starts the dialog, records the view's first weekday and
 * checks the opening selection. It then either double-clicks the target day that locate finds, or
 * clicks off the days and cancels. The test sets the weekday preference before each pick.
 */
package org.velbelio.minimoney.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.jdesktop.swingx.JXMonthView;
import org.junit.BeforeClass;
import org.junit.Test;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.util.DialogFactory;

/**
 * Every date link: the calendar opens on the given day, weeks start on the day the preferences name, and the day the
 * user double-clicks comes back at midnight; a double click off the days chooses nothing, and cancelling keeps the
 * given date.
 */
public class CalendarDialogTest {
	@BeforeClass
	public static void loadTexts() {
		UserRobot.loadTexts();
	}

	/** Returns a point on the day in the month view. */
	private static Point locate(JXMonthView view, Date day) {
		// Scans every second pixel row and column. A day is found only if its Date equals the one
		// the view reports, so it must carry the same clock time.
		for (int y = 0; y < view.getHeight(); y += 2) {
			for (int x = 0; x < view.getWidth(); x += 2) {
				if (day.equals(view.getDayAtLocation(x, y))) {
					return new Point(x, y);
				}
			}
		}
		throw new AssertionError("day not shown");
	}

	/**
	 * Opens the calendar on the date; the user selects the day, then double-clicks it, or double-clicks off the days
	 * and presses Cancel.
	 */
	private static Date pick(Date date, Date day, boolean doubleClick, int[] firstWeekday) throws Exception {
		Date[] result = new Date[1];
		// result[0] is read only after awaitDone, once the dialog has closed.
		UserRobot.run(() -> result[0] = DialogFactory.showDateDialog(date));
		ApplicationDialog dialog = UserRobot.waitFor(ApplicationDialog.class);
		UserRobot.onEventThread(() -> {
			JXMonthView view = UserRobot.findAll(dialog, JXMonthView.class).get(0);
			firstWeekday[0] = view.getFirstDayOfWeek();
			GregorianCalendar opened = DateFactory.createCalendar(date);
			// The view opens on the given day with its clock cleared, so 14:30 on 5 March is
			// expected as 5 March at midnight.
			DateFactory.clearClockFor(opened);
			assertEquals(opened.getTime(), view.getSelectionDate());
			view.setSelectionDate(day);
			// Brings the day's month on screen, since locate can only find a day the view shows.
			view.ensureDateVisible(day);
			if (doubleClick) {
				Point spot = locate(view, day);
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, spot.x, spot.y, 2, false));
			} else {
				// Quick clicks off the days, as on the month arrows, do not choose the day.
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
				assertTrue(dialog.isShowing());
				UserRobot.button(dialog, "Cancel").doClick();
			}
		});
		UserRobot.awaitDone();
		return result[0];
	}

	@Test(timeout = 20000)
	public void returnsThePickedDayOrKeepsTheDateOnCancel() throws Exception {
		int[] firstWeekday = new int[1];
		ApplicationProperties.setWeekdayStart(Calendar.MONDAY);
		Date start = new GregorianCalendar(2024, Calendar.MARCH, 5).getTime();
		Date day = new GregorianCalendar(2024, Calendar.APRIL, 17).getTime();

		assertEquals(day, pick(start, day, true, firstWeekday));
		assertEquals(Calendar.MONDAY, firstWeekday[0]);

		Date withClock = new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 30).getTime();
		ApplicationProperties.setWeekdayStart(Calendar.SUNDAY);
		// Cancel returns the given date as it was, clock included, not the midnight the view
		// showed.
		assertEquals(withClock, pick(withClock, day, false, firstWeekday));
		assertEquals(Calendar.SUNDAY, firstWeekday[0]);
	}
}
