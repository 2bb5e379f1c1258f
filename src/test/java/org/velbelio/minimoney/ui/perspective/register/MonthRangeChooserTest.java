/*
 * Builds a month chooser on the event thread and steps its month spinner down to January, then
 * attaches a counting listener and steps once more. Afterwards it checks the start date and the
 * count. One-element arrays let the lambda store results that are read after it returns.
 */
package org.velbelio.minimoney.ui.perspective.register;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JSpinner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.util.DateFactory;

/**
 * Register > View for: stepping the month back past January moves to December of the year before, and the register
 * hears of it once.
 */
public class MonthRangeChooserTest {
	@BeforeClass
	public static void loadTexts() {
		UserRobot.loadTexts();
	}

	@Test(timeout = 20000)
	public void monthWrapMovesTheYearAndNotifiesOnce() throws Exception {
		int[] events = new int[1];
		MonthRangeChooser[] chooser = new MonthRangeChooser[1];
		UserRobot.onEventThread(() -> {
			chooser[0] = new MonthRangeChooser();
			JSpinner month = UserRobot.findAll(chooser[0], JSpinner.class).get(0);
			// Back to January, as the user clicks the down arrow.
			while (DateFactory.createCalendar(chooser[0].getStartDate()).get(Calendar.MONTH) != Calendar.JANUARY) {
				month.setValue(month.getPreviousValue());
			}
			// The listener is added only after the loop, so the steps down to January are not
			// counted.
			chooser[0].addActionListener(event -> events[0]++);
			month.setValue(month.getPreviousValue());
		});

		int year = new GregorianCalendar().get(Calendar.YEAR);
		// The start is the first of December of the year before the current clock year.
		assertEquals(new GregorianCalendar(year - 1, Calendar.DECEMBER, 1).getTime(), chooser[0].getStartDate());
		assertEquals(1, events[0]);
	}
}
