/*
 * Sets up a deposit account holding 100, a credit account at -40 and a reminder that started
 * yesterday, hides empty account widgets, and opens the window once for the class. Each test shows
 * Home, takes the first view of the asked type and reads its Widget children. The accounts view
 * has one widget per account type, and the first events widget holds the alerts. Clicking a link
 * in a widget opens another perspective or moves the calendar, and the tests check this through
 * the perspectives container.
 */
package org.velbelio.minimoney.ui.perspective.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.velbelio.minimoney.UserRobot.button;
import static org.velbelio.minimoney.UserRobot.findAll;
import static org.velbelio.minimoney.UserRobot.onEventThread;
import static org.velbelio.minimoney.UserRobot.perspectives;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.jdesktop.swingx.JXMonthView;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.event.Reminder;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.ui.perspective.PerspectiveKeys;
import org.velbelio.minimoney.ui.perspective.View;
import org.velbelio.minimoney.ui.perspective.register.RegisterPerspective;

import swingx.Widget;

/**
 * Home lists the accounts by type, each a link into its register, and the events by urgency.
 */
public class HomePerspectiveTest {
	/**
	 * Kept in static fields so the tests can compare the register's account and the calendar's
	 * date against them.
	 */
	private static Account checking;
	private static Reminder rent;

	@BeforeClass
	public static void openHome() throws Exception {
		UserRobot.reset();
		// Hiding empty widgets is why no cash-account group appears, since no cash account is
		// added.
		ApplicationProperties.setHideEmptyAccountWidgets(true);
		checking = new Account(AccountTypeKeys.DEPOSIT, "Checking", 100);
		ModelWrapper.getAccounts().add(checking);
		ModelWrapper.getAccounts().add(new Account(AccountTypeKeys.CREDIT, "Visa", -40));
		rent = new Reminder("Pay rent");
		// A start one day in the past makes the reminder due, so it is listed among the alerts.
		rent.getSchedule().setStartOn(DateFactory.getXDaysBefore(1));
		ModelWrapper.getReminders().add(rent);
		UserRobot.openWindow();
	}

	@AfterClass
	public static void close() throws Exception {
		UserRobot.hideWindow();
	}

	/**
	 * Shows Home first, then casts the first component of the asked type to View and collects the
	 * widgets inside it.
	 */
	private static List<Widget> widgets(Class<?> viewType) {
		perspectives().showPerspective(PerspectiveKeys.HOME);
		View view = (View) findAll(perspectives().getPerspective(PerspectiveKeys.HOME), viewType).get(0);
		return findAll(view, Widget.class);
	}

	@Test
	public void accountsAreGroupedByTypeAndOpenTheirRegister() throws Exception {
		onEventThread(() -> {
			List<Widget> widgets = widgets(AccountsView.class);
			List<String> titles = new ArrayList<String>();
			for (Widget widget : widgets) {
				titles.add(widget.getTitle());
			}
			// No cash account: its group is hidden.
			assertEquals("[Credit card accounts, Deposit accounts]", titles.toString());
			// The credit card's balance sits beside its name.
			List<String> texts = new ArrayList<String>();
			for (JLabel label : findAll(widgets.get(0), JLabel.class)) {
				texts.add(label.getText());
			}
			// The negative balance is red inside an HTML label.
			assertTrue(texts.toString(), texts.contains("<html><font color=red>-40.00</font></html>"));

			button(widgets.get(1), "Checking").doClick();
			RegisterPerspective register = (RegisterPerspective) perspectives().getPerspective(PerspectiveKeys.REGISTER);
			assertSame(checking, register.getAccount());
			assertTrue(register.isShowing());
		});
	}

	@Test
	public void dueReminderIsAnAlertAndShownInTheCalendar() throws Exception {
		onEventThread(() -> {
			Widget alerts = widgets(EventsView.class).get(0);
			assertEquals(EventWidgetKeys.ALERT_EVENTS.toString(), alerts.getTitle());

			button(alerts, "Pay rent").doClick();
			JXMonthView calendar = findAll(perspectives(), JXMonthView.class).get(0);
			// Clicking the alert selects the reminder's next date in the month view and flags it.
			assertEquals(rent.getNextDate(), calendar.getSelectionDate());
			assertTrue(calendar.isFlaggedDate(rent.getNextDate()));
		});
	}
}
