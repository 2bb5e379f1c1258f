/*
 * Wraps a modal month-calendar picker so that callers get the chosen day back as a
 * GregorianCalendar. The outer object builds and configures the JXMonthView first, then creates
 * the inner window, whose constructor lays out that same view and listens to it. The window marks
 * itself accepted when OK is pressed or a day is double-clicked, and then disposes itself.
 * showDialog then reads the month view's selection, which both classes share, and converts it,
 * giving null on cancel.
 */
package org.velbelio.minimoney.ui.dialog;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.GregorianCalendar;

import org.jdesktop.swingx.JXMonthView;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * This class lets the user choose a day on a month calendar.
 */
public final class CalendarDialog {

	/**
	 * The dialog window; {@link CalendarDialog#showDialog()} returns a value, which an
	 * {@link ApplicationDialog} cannot.
	 */
	private final class CalendarWindow extends ApplicationDialog {

		/**
		 * This class is the action handler of the buttons.
		 */
		private class ActionHandler implements ActionListener {

			/**
			 * Accepts on OK, then closes the dialog.
			 * 
			 * @param inEvent
			 *        The action event being fired
			 */
			@Override
			public void actionPerformed(final ActionEvent inEvent) {
				// Only the action command "OK" marks the dialog accepted; the other button leaves
				// it unaccepted, and the outer showDialog then returns null.
				setAccepted(inEvent.getActionCommand().equals("OK"));
				dispose();
			}
		}

		/**
		 * This class accepts the day that is double-clicked.
		 */
		private class MouseHandler extends MouseAdapter {

			/**
			 * Accepts on a double click on a day, then closes the dialog; quick clicks on the month
			 * arrows only turn the months.
			 * 
			 * @param inEvent
			 *        The mouse event
			 */
			@Override
			public void mouseClicked(final MouseEvent inEvent) {
				// The day-under-the-pointer test keeps a double click outside the day grid from
				// accepting, and a selection must also exist, since showDialog would otherwise
				// have no day to return.
				if ((inEvent.getClickCount() == 2) && (getMonthView().getSelectionDate() != null)
						&& (getMonthView().getDayAtLocation(inEvent.getX(), inEvent.getY()) != null)) {
					setAccepted(true);
					dispose();
				}
			}
		}

		/**
		 * Constructor for the class.
		 */
		CalendarWindow() {
			super(300, 300);

			final Panel panel = getContentPane();

			panel.setFill(GridBagConstraints.BOTH);
			panel.add(createMonthViewPanel(), 0, 0, 1, 1, 100, 100);
			panel.add(createOKCancelButtonPanel(getProperty("ok"), getProperty("cancel"), new ActionHandler()), 0, 1,
					1, 1, 0, 0);
			// The listener is attached to the month view, not to the window, so it only sees
			// clicks on the calendar itself.
			getMonthView().addMouseListener(new MouseHandler());
		}

		/**
		 * This method is used to create the panel holding the month view.
		 * 
		 * @return The month view panel.
		 */
		private Panel createMonthViewPanel() {
			final Panel panel = new Panel();

			panel.setFill(GridBagConstraints.BOTH);
			panel.add(getMonthView(), 0, 0, 1, 1, 100, 100);
			panel.setInsets(new Insets(10, 10, 0, 10));

			return panel;
		}

		/**
		 * Shows the dialog until it is closed.
		 */
		@Override
		public void showDialog() {
			runDialog();
		}
	}

	/**
	 * This method is used to wrap the I18NHelper.getProperty method by prefixing it with an appropriate prefix.
	 * 
	 * @param value
	 *        The key of the property.
	 * @return The actual I18NHelper.getProperty result.
	 */
	private static String getProperty(final String value) {
		return I18NHelper.getProperty("CalendarDialog." + value);
	}

	/** The month view */
	private final JXMonthView monthView;
	/** The dialog window */
	private final CalendarWindow window;

	/**
	 * Constructor for the class.
	 * 
	 * @param initial
	 *        The day selected and shown when the dialog opens
	 */
	public CalendarDialog(final GregorianCalendar initial) {
		// The month view is built and configured before the window because the CalendarWindow
		// constructor places it in its layout and adds a listener to it.
		monthView = new JXMonthView();
		getMonthView().setFirstDayOfWeek(ApplicationProperties.getWeekdayStart());
		// Traversable lets the user step to other months with the view's arrows.
		getMonthView().setTraversable(true);
		getMonthView().setSelectionDate(initial.getTime());
		// Moves the displayed month to the one holding the initial day, so the selection is
		// visible when the dialog opens.
		getMonthView().ensureDateVisible(initial.getTime());
		// Created last, once the month view it lays out is fully set up.
		window = new CalendarWindow();
	}

	/**
	 * This method will return the month view.
	 * 
	 * @return The month view.
	 */
	private JXMonthView getMonthView() {
		return monthView;
	}

	/**
	 * Shows the dialog until the user chooses a day or cancels.
	 * 
	 * @return The chosen day, or <code>null</code> when the dialog was cancelled
	 */
	public GregorianCalendar showDialog() {
		GregorianCalendar result = null;

		window.showDialog();
		if (window.wasAccepted()) {
			// The selection is checked again because OK is accepted without looking at it.
			final Date date = getMonthView().getSelectionDate();
			if (date != null) {
				result = DateFactory.createCalendar(date);
			}
		}
		return result;
	}
}
