/*
 * Shows a month calendar whose flagged days are the next dates of every reminder and every
 * scheduled transaction. updateView rebuilds those flags from the model on each refresh.
 * selectEvent moves the calendar to one event's next date and selects it. Both work on the single
 * JXMonthView that the constructor builds.
 */
package org.velbelio.minimoney.ui.perspective.home;

import java.awt.GridBagConstraints;

import org.jdesktop.swingx.JXMonthView;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.event.Event;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.ui.perspective.View;

/**
 * This view displays a month calendar that flags the next dates of the reminders and scheduled
 * transactions.
 */
final class CalendarView extends View {

	/**
	 * The month calendar.
	 */
	private JXMonthView monthView;

	/**
	 * Create a new CalendarView.
	 */
	protected CalendarView() {

		monthView = new JXMonthView();
		// The arrows move between months.
		getMonthView().setTraversable(true);

		// The anchor is set before the calendar is added so the centering applies to it. The
		// weights of 100 let the calendar take the spare room of the view.
		setAnchor(GridBagConstraints.CENTER);
		add(getMonthView(), 0, 0, 1, 1, 100, 100);
	}

	/**
	 * Get the month calendar.
	 *
	 * @return the month calendar
	 */
	private JXMonthView getMonthView() {
		return monthView;
	}

	/**
	 * Show the next date of an event and select it.
	 *
	 * @param event
	 *            the event, or <code>null</code> to leave the calendar as it is
	 */
	public void selectEvent(Event event) {
		if (event != null) {
			// The month holding the date is made visible first, so the selection made next is on
			// screen.
			getMonthView().ensureDateVisible(event.getNextDate());
			getMonthView().setSelectionDate(event.getNextDate());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateView() {

		// The first day of the week is a preference, so it is read on every refresh.
		getMonthView().setFirstDayOfWeek(ApplicationProperties.getWeekdayStart());
		// Flags are rebuilt from scratch, so dates of events that were removed or have moved on do
		// not stay marked.
		getMonthView().clearFlaggedDates();

		// Every element of both collections is cast to Event, so any other element type would
		// throw a ClassCastException here.
		for (DataElement element : ModelWrapper.getReminders().getCollection()) {
			getMonthView().addFlaggedDates(((Event) element).getNextDate());
		}
		for (DataElement element : ModelWrapper.getScheduledTransactions().getCollection()) {
			getMonthView().addFlaggedDates(((Event) element).getNextDate());
		}
	}
}
