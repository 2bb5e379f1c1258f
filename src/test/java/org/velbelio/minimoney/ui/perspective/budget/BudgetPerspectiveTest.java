/*
 * Adds one budget that runs from the start of last year with no end and opens the main window once
 * for the class. On the event thread the test switches to the budget perspective and steps its
 * period back and forward with the arrow links. Each period is read back from the perspective's
 * labels, where the start and end dates appear in bold in the UI date format.
 */
package org.velbelio.minimoney.ui.perspective.budget;

import static org.junit.Assert.assertTrue;
import static org.velbelio.minimoney.UserRobot.button;
import static org.velbelio.minimoney.UserRobot.findAll;
import static org.velbelio.minimoney.UserRobot.onEventThread;
import static org.velbelio.minimoney.UserRobot.perspectives;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.model.budget.Budget;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.core.util.DateRange;
import org.velbelio.minimoney.ui.Link;
import org.velbelio.minimoney.ui.perspective.PerspectiveKeys;

/**
 * The budget report steps through the periods of the budget's schedule.
 */
public class BudgetPerspectiveTest {
	@BeforeClass
	public static void openWindow() throws Exception {
		UserRobot.reset();
		Budget household = new Budget("Household");
		// The null end leaves the range open, and starting last year keeps both the current and
		// the previous month inside it.
		household.setDateRange(new DateRange(DateFactory.getStartOfLastYear(), null));
		ModelWrapper.getBudgets().add(household);
		UserRobot.openWindow();
	}

	@AfterClass
	public static void close() throws Exception {
		UserRobot.hideWindow();
	}

	/**
	 * Links are matched by the identity of their icon, not by text, and every link that carries
	 * that icon is clicked.
	 */
	private static void click(BudgetPerspective budget, Object icon) {
		for (Link link : findAll(budget, Link.class)) {
			if (link.getIcon() == icon) {
				link.doClick();
			}
		}
	}

	/**
	 * Requires both dates to appear among all label texts as bold HTML. The whole text list
	 * becomes the failure message.
	 */
	private static void assertPeriod(BudgetPerspective budget, Date start, Date end) {
		List<String> texts = new ArrayList<String>();
		for (JLabel label : findAll(budget, JLabel.class)) {
			texts.add(label.getText());
		}
		for (Date date : new Date[] {start, end}) {
			String text = "<html><b>" + ApplicationProperties.UI_DATE_FORMAT.format(date) + "</b></html>";
			assertTrue(texts.toString(), texts.contains(text));
		}
	}

	@Test
	public void previousAndNextPeriodFollowTheMonthlySchedule() throws Exception {
		onEventThread(() -> {
			button(perspectives(), I18NSharedText.BUDGETS).doClick();
			BudgetPerspective budget = (BudgetPerspective) perspectives().getPerspective(PerspectiveKeys.BUDGET);
			// The budget opens on the current calendar month.
			assertPeriod(budget, DateFactory.getStartOfCurrentMonth(), DateFactory.getEndOfCurrentMonth());

			click(budget, Icons.ARROW_BACK);
			assertPeriod(budget, DateFactory.getStartOfLastMonth(), DateFactory.getEndOfLastMonth());

			click(budget, Icons.ARROW_FORWARD);
			// Forward after back returns to the current month rather than moving beyond it.
			assertPeriod(budget, DateFactory.getStartOfCurrentMonth(), DateFactory.getEndOfCurrentMonth());
		});
	}
}
