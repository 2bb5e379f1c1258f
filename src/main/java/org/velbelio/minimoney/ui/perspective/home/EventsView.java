package org.velbelio.minimoney.ui.perspective.home;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;
import java.util.Date;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.event.Event;
import org.velbelio.minimoney.core.model.event.Reminder;
import org.velbelio.minimoney.core.model.event.ScheduledTransaction;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.ui.CheckBox;
import org.velbelio.minimoney.ui.Link;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.ScrollPane;
import org.velbelio.minimoney.ui.UIConstants;
import org.velbelio.minimoney.ui.perspective.View;
import org.velbelio.minimoney.util.AmountFormatHelper;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.DateHelper;
import org.velbelio.minimoney.util.I18NHelper;

import swingx.Widget;
import swingx.WidgetContainer;

/**
 * This view display upcoming events (reminders and scheduled transactions).
 */
final class EventsView extends View {

	/**
	 * Index for the section where urgent and overdue items will be displayed.
	 */
	private static final int ALERTS_INDEX = 0;

	/**
	 * Index for the section where future items will be displayed.
	 */
	private static final int FUTURE_INDEX = 1;

	/**
	 * Tool tip of the reminder check box.
	 */
	private static final String REMINDER_TIP = getProperty("reminder_tip");

	/**
	 * Tool tip of the scheduled transaction check box.
	 */
	private static final String SCHEDULE_TIP = getProperty("schedule_tip");

	/**
	 * Index for the section where upcoming items will be displayed.
	 */
	private static final int UPCOMING_INDEX = 2;

	/**
	 * Create the header of the panel that display events.
	 *
	 * @return the panel
	 */
	private static Panel createEventHeaderPanel() {

		// The header uses the same three columns and weights as the detail rows so that its labels
		// line up with them.
		Panel eventPanel = new Panel();
		JLabel dateLabel = new JLabel();
		JLabel eventLabel = new JLabel();
		CheckBox infoCheckBox = new CheckBox();
		String end = "</b></html>";
		String start = "<html><b>";

		// The header check box is a fixed, ticked marker above the check box column.
		infoCheckBox.setEnabled(false);
		infoCheckBox.setOpaque(false);
		infoCheckBox.setSelected(true);

		dateLabel.setForeground(UIConstants.COLOR_TEXT);
		dateLabel.setText(new StringBuilder(start).append(I18NSharedText.DATE).append(end).toString());

		eventLabel.setForeground(UIConstants.COLOR_TEXT);
		eventLabel.setText(new StringBuilder(start).append(I18NSharedText.EVENT).append(end).toString());

		eventPanel.setAnchor(GridBagConstraints.WEST);
		eventPanel.add(eventLabel, 0, 0, 1, 1, 100, 100);
		eventPanel.add(dateLabel, 1, 0, 1, 1, 0, 0);
		eventPanel.add(infoCheckBox, 2, 0, 1, 1, 0, 0);
		eventPanel.setOpaque(false);

		return eventPanel;
	}

	/**
	 * Create the tool tip that display transaction details.
	 *
	 * @return the tool tip
	 */
	private static String createTransactionToolTip(ScheduledTransaction scheduledTransaction) {

		Transaction transaction = scheduledTransaction.getTransaction();
		String categoryID = transaction.getCategory();
		String amount = AmountFormatHelper.formatAmountForHTML(transaction.getAmount());
		String end = "</b>: ";
		String start = "&nbsp;<br>";
		String title = "&nbsp;<b>";
		String tip = null;

		// Build tool tip
		tip = new StringBuilder("<html>").append(title).append(I18NSharedText.TRANSACTION_DETAILS).append(
		        "</b>&nbsp;<hr>").toString();
		tip = new StringBuilder(tip).append(title).append(I18NSharedText.ACCOUNT).append(end).append(
		        scheduledTransaction.getAccount()).append(start).toString();
		tip = new StringBuilder(tip).append(title).append(I18NSharedText.AMOUNT).append(end).append(amount).append(
		        start).toString();

		// A split is tested before a transfer, so a split shows multiple categories.
		if (TransactionHelper.isSplit(transaction)) {
			tip = new StringBuilder(tip).append(title).append(I18NSharedText.CATEGORY).append(end).append(
			        I18NSharedText.MULTIPLE_CATEGORIES).append(start).toString();
		}
		else if (TransactionHelper.isTransfer(transaction)) {
			tip = new StringBuilder(tip).append(title).append(I18NSharedText.CATEGORY).append(end).append(
			        I18NSharedText.TRANSFER).append(start).toString();
		}
		else {
			tip = new StringBuilder(tip).append(title).append(I18NSharedText.CATEGORY).append(end)
			        .append(categoryID).append(start).toString();
		}

		tip = new StringBuilder(tip).append("</html>").toString();

		return tip;
	}

	/**
	 * Get a property from the property file with a 'chunk' key.
	 *
	 * @param key
	 *            the key to get
	 *
	 * @return the value of the key
	 */
	private static String getProperty(String key) {
		// Keys get the class prefix, so "reminder_tip" is read as "EventsView.reminder_tip".
		return I18NHelper.getProperty(new StringBuilder("EventsView.").append(key).toString());
	}

	/**
	 * The calendar view.
	 */
	private CalendarView calendarView;

	/**
	 * The widgets that contains components like events.
	 */
	private Widget[] eventWidgets;

	/**
	 * Create a new EventsView.
	 */
	protected EventsView() {

		// Create the widgets
		setCalendarView(new CalendarView());
		// The widgets must exist before buildMainPanel, which reads the array.
		createEventWidgets();

		// Create main panel
		buildMainPanel();
	}

	/**
	 * Insert all upcoming events in view.
	 */
	private void addEvents() {

		// Events are ordered by next date, then by identifier, so events on the same day are all
		// kept and always listed in the same order.
		TreeSet<Event> events = new TreeSet<Event>(new EventComparator());
		Date now = DateFactory.getCurrentDate();
		Date upcoming = DateFactory.getXDaysAfter(ApplicationProperties.getUpcomingDaysLimit());
		int eventCount = 0;
		// The limit covers all three sections together, so the 75 earliest events are kept and the
		// rest are dropped.
		int eventMax = 75;
		// Counts are indexed by the same section constants as the widgets. They decide the empty
		// labels, the expansion and the icons below.
		int[] counts = new int[getEventWidgets().length];
		boolean displayEventDate = ApplicationProperties.displayEventDate();
		boolean minimizeEmptyEventWidgets = ApplicationProperties.minimizeEmptyEventWidgets();

		// Clear events view panels and put back the header panel
		for (int index = 0; index < getEventWidgets().length; index++) {
			// Each rebuild starts from an empty widget, and the header goes in first so it stays
			// above every row.
			getEventWidgets()[index].removeAll();
			getEventWidgets()[index].add(createEventHeaderPanel());

			// Clear the icon; it is set again below when needed
			getEventWidgets()[index].setIcon(null);
		}

		// Sort reminders
		for (DataElement dataElement : ModelWrapper.getReminders().getCollection()) {
			events.add((Event) dataElement);
		}

		// Sort scheduled transactions
		for (DataElement dataElement : ModelWrapper.getScheduledTransactions().getCollection()) {
			events.add((Event) dataElement);
		}

		// Add events to the view
		for (Event event : events) {

			// Each event is read from the set built above, so sections fill in date order.
			Date next = event.getNextDate();
			Panel panel = null;
			boolean completed = false;

			// Do not display more than 'eventMax' records
			if (eventCount >= eventMax) {
				break;
			}

			// Create a panel that represent the reminder or scheduled transaction
			if (event instanceof Reminder) {
				completed = ((Reminder) event).isCompleted();
				panel = createEventDetailPanel((Reminder) event, next, displayEventDate);
			}
			else {
				panel = createEventDetailPanel((ScheduledTransaction) event, next, displayEventDate);
			}

			// Add the panel to urgent events, upcoming events or future events
			if (next.compareTo(now) <= 0 && !completed) {
				getEventWidgets()[ALERTS_INDEX].add(panel);
				counts[ALERTS_INDEX] = counts[ALERTS_INDEX] + 1;
			}
			else if (!completed && next.compareTo(upcoming) <= 0) {
				getEventWidgets()[UPCOMING_INDEX].add(panel);
				counts[UPCOMING_INDEX] = counts[UPCOMING_INDEX] + 1;
			}
			else {
				getEventWidgets()[FUTURE_INDEX].add(panel);
				counts[FUTURE_INDEX] = counts[FUTURE_INDEX] + 1;
			}
			eventCount++;
		}

		// Check panels for empty content
		for (int index = 0; index < getEventWidgets().length; index++) {
			// Empty sections show a zero items label and collapse only when that preference is
			// set. Otherwise their expanded state is left as it was.
			if (counts[index] == 0) {
				getEventWidgets()[index].add(new JLabel(I18NSharedText.ZERO_ITEMS));
				if (minimizeEmptyEventWidgets) {
					getEventWidgets()[index].setExpanded(false);
				}
			}
			else if (index == FUTURE_INDEX && ApplicationProperties.minimizeFutureEventsWidget()) {
				getEventWidgets()[index].setExpanded(false);
			}
			else {
				getEventWidgets()[index].setExpanded(true);
			}
		}

		// Check icon for alert and upcoming events
		if (counts[ALERTS_INDEX] != 0) {
			getEventWidgets()[ALERTS_INDEX].setIcon(Icons.WARNING);
		}
		if (counts[UPCOMING_INDEX] != 0) {
			getEventWidgets()[UPCOMING_INDEX].setIcon(Icons.UPCOMING_EVENTS_INFO);
		}
	}

	/**
	 * Build the main panel and add it inside this panel.
	 */
	private void buildMainPanel() {

		WidgetContainer container = new WidgetContainer();
		ScrollPane scrollPane = new ScrollPane(container);

		// Create scroll pane
		scrollPane.getScrollPane().setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		// Create the container of event widgets
		container.add(getEventWidgets()[ALERTS_INDEX]);
		container.add(getEventWidgets()[UPCOMING_INDEX]);
		container.add(getEventWidgets()[FUTURE_INDEX]);

		// Create main panel
		setFill(GridBagConstraints.BOTH);
		// The scroll pane takes all extra space and the calendar keeps its own height below it.
		add(scrollPane, 0, 0, 1, 1, 100, 100);
		add(getCalendarView(), 0, 1, 1, 1, 0, 0);
	}

	/**
	 * Create details panel with reminder information.
	 *
	 * @param reminder
	 *            the reminder information
	 * @param next
	 *            the next date planned
	 * @param displayDate
	 *            <code>true</code> if date must be displayed in event widget
	 *
	 * @return the panel
	 */
	private Panel createEventDetailPanel(Reminder reminder, Date next, boolean displayDate) {

		Panel detailPanel = new Panel();
		ActionHandler actionHandler = new ActionHandler();
		Link link = new Link(true);
		JLabel dateLabel = new JLabel();
		CheckBox infoCheckBox = new CheckBox();
		String date = "";
		String dateToolTip = null;

		// Check what remain to show
		if (displayDate) {
			date = ApplicationProperties.UI_DATE_FORMAT.format(next);
			dateToolTip = DateHelper.getReadableDateDifference(DateFactory.getCurrentDate(), next);
		}
		else if (!reminder.isCompleted()) {
			date = DateHelper.getReadableDateDifference(DateFactory.getCurrentDate(), next);
			dateToolTip = ApplicationProperties.UI_DATE_FORMAT.format(next);
		}
		dateLabel.setText(date);
		dateLabel.setToolTipText(dateToolTip);

		// Build text and tip of widget
		ButtonHelper.buildButton(infoCheckBox, "", actionHandler, reminder.getIdentifier());
		ButtonHelper.buildButton(link, reminder.getIdentifier(), actionHandler, I18NSharedText.REMINDER);
		infoCheckBox.setOpaque(false);
		// Ticking the box marks the reminder completed through ActionHandler.
		infoCheckBox.setSelected(reminder.isCompleted());
		infoCheckBox.setToolTipText(REMINDER_TIP);

		// Add widget to the panel
		detailPanel.setAnchor(GridBagConstraints.WEST);
		detailPanel.add(link, 0, 0, 1, 1, 100, 100);
		detailPanel.add(dateLabel, 1, 0, 1, 1, 0, 0);
		detailPanel.add(infoCheckBox, 2, 0, 1, 1, 0, 0);
		detailPanel.setOpaque(false);

		return detailPanel;
	}

	/**
	 * Create details panel with scheduled transaction information.
	 *
	 * @param scheduledTransaction
	 *            the scheduled transaction
	 * @param next
	 *            the next date planned
	 * @param displayDate
	 *            <code>true</code> if date must be displayed in event widget
	 *
	 * @return the panel
	 */
	private Panel createEventDetailPanel(ScheduledTransaction scheduledTransaction, Date next, boolean displayDate) {

		Panel detailPanel = new Panel();
		Link link = new Link(true);
		CheckBox infoCheckBox = new CheckBox();
		JLabel dateLabel = new JLabel();
		String date = null;
		String dateToolTip = null;

		// Build scheduled information icon
		infoCheckBox.setEnabled(false);
		infoCheckBox.setOpaque(false);
		infoCheckBox.setSelected(true);
		infoCheckBox.setToolTipText(SCHEDULE_TIP);

		// Check what remain to show
		if (displayDate) {
			date = ApplicationProperties.UI_DATE_FORMAT.format(next);
			dateToolTip = DateHelper.getReadableDateDifference(DateFactory.getCurrentDate(), next);
		}
		else {
			date = DateHelper.getReadableDateDifference(DateFactory.getCurrentDate(), next);
			dateToolTip = ApplicationProperties.UI_DATE_FORMAT.format(next);
		}
		dateLabel.setText(date);
		dateLabel.setToolTipText(dateToolTip);

		// Build text and tip of widget
		ButtonHelper.buildButton(link, scheduledTransaction.getIdentifier(), new ActionHandler(),
		        I18NSharedText.SCHEDULED_TRANSACTION, createTransactionToolTip(scheduledTransaction));

		// Add widget to the panel
		detailPanel.setAnchor(GridBagConstraints.WEST);
		detailPanel.add(link, 0, 0, 1, 1, 100, 100);
		detailPanel.add(dateLabel, 1, 0, 1, 1, 0, 0);
		detailPanel.add(infoCheckBox, 2, 0, 1, 1, 0, 0);
		detailPanel.setOpaque(false);

		return detailPanel;
	}

	/**
	 * Create the widgets.
	 */
	private void createEventWidgets() {

		// Three widgets, one for each section index from 0 to 2.
		eventWidgets = new Widget[3];

		for (int index = 0; index < getEventWidgets().length; index++) {
			getEventWidgets()[index] = new Widget();
		}

		getEventWidgets()[ALERTS_INDEX].setTitle(EventWidgetKeys.ALERT_EVENTS.toString());
		getEventWidgets()[FUTURE_INDEX].setTitle(EventWidgetKeys.FUTURE_EVENTS.toString());
		getEventWidgets()[UPCOMING_INDEX].setTitle(EventWidgetKeys.UPCOMING_EVENTS.toString());
	}

	/**
	 * Get the calendar view.
	 *
	 * @return the calendar view
	 */
	private CalendarView getCalendarView() {
		return calendarView;
	}

	/**
	 * Get the widgets that contains components like events.
	 *
	 * @return the widgets that contains components like events
	 */
	private Widget[] getEventWidgets() {
		return eventWidgets;
	}

	/**
	 * Define the calendar view.
	 *
	 * @param calendarView
	 *            the calendar view
	 */
	private void setCalendarView(CalendarView calendarView) {
		this.calendarView = calendarView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateView() {
		// The sections are rebuilt before the calendar view is refreshed.
		addEvents();
		getCalendarView().updateView();
	}

	/**
	 * A {@link Comparator} to sort {@link Event}
	 */
	private class EventComparator implements Comparator<Event> {

		/**
		 * {@inheritDoc}
		 */
		public int compare(Event o1, Event o2) {

			// Sorting is by next date first, and the identifier only breaks ties.
			int result = o1.getNextDate().compareTo(o2.getNextDate());

			if (result == 0) {
				result = o1.getIdentifier().compareTo(o2.getIdentifier());
			}

			return result;
		}
	}

	/**
	 * Handle events for different components that are inside this view.
	 */
	private class ActionHandler implements ActionListener {

		/**
		 * {@inheritDoc}
		 *
		 * @param event
		 *            {@inheritDoc}
		 *
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent event) {

			final Object source = event.getSource();
			final String command = event.getActionCommand();

			if (source instanceof CheckBox) {

				CheckBox cb = (CheckBox) event.getSource();
				// The action command is the reminder identifier set when the row was built.
				Reminder reminder = (Reminder) ModelWrapper.getReminders().get(command);

				reminder.setCompleted(cb.isSelected());
				// The sections are rebuilt so the changed reminder moves to the section that fits
				// its new state, and the calendar flags its new date.
				updateView();
			}
			else if (source instanceof Link) {

				Event element = null;
				// The link text is the event identifier, and the command tells which collection
				// holds it.
				String id = ((Link) source).getLinkText();

				if (command.equals(I18NSharedText.REMINDER)) {
					element = (Event) ModelWrapper.getReminders().get(id);
				}
				else {
					element = (Event) ModelWrapper.getScheduledTransactions().get(id);
				}

				getCalendarView().selectEvent(element);
			}
		}
	}
}
