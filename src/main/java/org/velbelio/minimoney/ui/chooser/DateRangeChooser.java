package org.velbelio.minimoney.ui.chooser;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.core.util.DateRange;
import org.velbelio.minimoney.event.ActionRouter;
import org.velbelio.minimoney.ui.ComboBox;
import org.velbelio.minimoney.ui.Link;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.perspective.View;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.DialogFactory;

/**
 * Date range chooser view.
 * <p>
 * This view displays a combo-box that allows selection of a particular date range or a custom range of
 * dates.
 */
public final class DateRangeChooser extends View {
	/**
	 * Indexes into both the dates and links arrays, so the start and end slots always line up.
	 */
	private static final int END = 1;
	private static final int START = 0;

	private ActionRouter actionRouter;
	private Date[] dates;
	private Link[] links;

	/**
	 * Internal action listener.
	 */
	private class ActionHandler implements ActionListener {
		/** {@inheritDoc} */
		public void actionPerformed(ActionEvent event) {
			Object eventSource = event.getSource();

			// The links are matched by identity. Any other source is taken to be the combo box,
			// the only other component this handler is attached to.
			if (eventSource == getLinks()[END]) {
				setDate(END);
				// Whatever date is now in the slot is persisted, even when the dialog was
				// cancelled and nothing changed.
				ApplicationProperties.setLastUsedDateRangeEnd(getDates()[END]);
			} else if (eventSource == getLinks()[START]) {
				setDate(START);
				ApplicationProperties.setLastUsedDateRangeStart(getDates()[START]);
			} else {
				ComboBox comboBox = (ComboBox)event.getSource();
				DateRangeKeys selectedKey = (DateRangeKeys)comboBox.getSelectedItem();

				// Choosing CUSTOM leaves the dates from the previous range in place, so the user
				// edits from there, and stores them. No event is rerouted in that case.
				if (selectedKey != DateRangeKeys.CUSTOM) {
					getDates()[END] = selectedKey.getEndDate();
					getDates()[START] = selectedKey.getStartDate();

					// Refreshes the link text and notifies listeners. This only happens when a
					// preset range replaces the dates.
					updateDateLinks();
				} else if (getDates()[START] != null && getDates()[END] != null) {
					// The dates shown become the custom range, as the links store theirs.
					ApplicationProperties.setLastUsedDateRangeStart(getDates()[START]);
					ApplicationProperties.setLastUsedDateRangeEnd(getDates()[END]);
				}

				getLinks()[END].setEnabled(selectedKey == DateRangeKeys.CUSTOM);
				getLinks()[START].setEnabled(selectedKey == DateRangeKeys.CUSTOM);

				ApplicationProperties.setLastUsedDateRange(selectedKey);
			}
		}
	}

	/**
	 * Create a date range chooser view.
	 */
	public DateRangeChooser() {
		// The order matters. The router, the dates array and the links must exist before
		// buildMainPanel fills them and updateDateLinks reroutes an event.
		setActionRouter(new ActionRouter());
		setDates(new Date[2]);
		createLinks();
		buildMainPanel();
		updateDateLinks();
	}

	/**
	 * Add a listener
	 * 
	 * @param listener The listener to be added
	 */
	public void addActionListener(ActionListener listener) {
		getActionRouter().addActionListener(listener);
	}

	/**
	 * Build the main panel.
	 */
	private void buildMainPanel() {
		ActionHandler actionHandler = new ActionHandler();
		DateRangeKeys lastUsedDateRange = ApplicationProperties.getLastUsedDateRange();
		ComboBox dateRanges = new ComboBox(DateRangeKeys.values());

		ButtonHelper.buildButton(getLinks()[END], Icons.DATE, actionHandler, "", I18NSharedText.DATE_TIP);
		ButtonHelper.buildButton(getLinks()[START], Icons.DATE, actionHandler, "", I18NSharedText.DATE_TIP);

		// Preset ranges are recomputed from today. Only a CUSTOM range restores the stored start
		// and end dates.
		if (lastUsedDateRange != DateRangeKeys.CUSTOM) {
			getDates()[END] = lastUsedDateRange.getEndDate();
			getDates()[START] = lastUsedDateRange.getStartDate();
		} else {
			getDates()[END] = ApplicationProperties.getLastUsedDateRangeEnd();
			getDates()[START] = ApplicationProperties.getLastUsedDateRangeStart();
		}

		getLinks()[END].setEnabled(lastUsedDateRange == DateRangeKeys.CUSTOM);
		getLinks()[START].setEnabled(lastUsedDateRange == DateRangeKeys.CUSTOM);

		// The item is selected before the handler is attached below, so the initial selection
		// neither re-persists the range nor fires an event.
		dateRanges.setSelectedItem(lastUsedDateRange);

		setAnchor(GridBagConstraints.WEST);
		add(dateRanges, 0, 0, 1, 1, 100, 50);
		add(createDateLinksPanel(), 0, 1, 1, 1, 0, 50);

		dateRanges.addActionListener(actionHandler);
	}

	/**
	 * Create a panel containing the dynamic date links.
	 * 
	 * @return The date link panel
	 */
	private Panel createDateLinksPanel() {
		Panel panel = new Panel();

		panel.setAnchor(GridBagConstraints.WEST);
		panel.add(getLinks()[START], 0, 0, 1, 1, 100, 100);
		panel.add(I18NSharedText.THRU + ": ", 1, 0, 1, 1, 0, 0);
		panel.add(getLinks()[END], 2, 0, 1, 1, 0, 0);

		getLinks()[END].setPreferredSize(new Dimension(100, 24));
		getLinks()[START].setPreferredSize(new Dimension(100, 24));

		return panel;
	}

	/**
	 * Create the start and end date links.
	 */
	private void createLinks() {
		links = new Link[2];

		for (int index = 0; index < getLinks().length; index++) {
			getLinks()[index] = new Link();
		}
	}

	/**
	 * Get the cached action router.
	 * 
	 * @return The action router
	 */
	private ActionRouter getActionRouter() {
		return actionRouter;
	}

	/**
	 * Get the currently selected date range.
	 * 
	 * @return The date range
	 */
	public DateRange getDateRange() {
		// Either date may be null, as for ALL_DATES. The range is then open on that side.
		return new DateRange(getDates()[START], getDates()[END]);
	}

	/**
	 * Get the start and end dates.
	 * 
	 * @return The dates
	 */
	private Date[] getDates() {
		return dates;
	}

	/**
	 * Get the end and start links.
	 * 
	 * @return The links
	 */
	private Link[] getLinks() {
		return links;
	}

	/**
	 * Route a change event.
	 */
	private void rerouteEvent() {
		getActionRouter().rerouteEvent(this, getClass().getSimpleName());
	}

	/**
	 * Set the action router.
	 * 
	 * @param actionRouter The new action router
	 */
	private void setActionRouter(ActionRouter actionRouter) {
		this.actionRouter = actionRouter;
	}

	/**
	 * This method is called when the user selects the date button. It displays the date dialog and stores
	 * the user's choice (if compliant).
	 * 
	 * @param position Start or end, according to which button was selected
	 */
	private void setDate(int position) {
		// A null result means the dialog was dismissed. A date equal to the current one causes no
		// refresh and no event.
		Date selectedDate = DialogFactory.showDateDialog(getDates()[position]);

		if ((selectedDate != null) && (!selectedDate.equals(getDates()[position]))) {
			// Was selected and not same
			getDates()[position] = selectedDate;
			updateDateLinks();
		}
	}

	/**
	 * Set the new start and end dates.
	 * 
	 * @param newDates The start and end dates
	 */
	private void setDates(Date[] newDates) {
		dates = newDates;
	}

	/**
	 * Convenience for updating the date links.
	 */
	private void updateDateLinks() {
		updateView();
		rerouteEvent();
	}

	/** {@inheritDoc} */
	@Override
	public void updateView() {
		// A null date is shown with the ALL_DATES label rather than being formatted.
		String endDate = DateRangeKeys.ALL_DATES.toString();
		String startDate = DateRangeKeys.ALL_DATES.toString();

		if (getDates()[END] != null) {
			endDate = ApplicationProperties.UI_DATE_FORMAT.format(getDates()[END]);
		}

		if (getDates()[START] != null) {
			startDate = ApplicationProperties.UI_DATE_FORMAT.format(getDates()[START]);
		}

		getLinks()[END].setText(endDate);
		getLinks()[START].setText(startDate);
	}
}
