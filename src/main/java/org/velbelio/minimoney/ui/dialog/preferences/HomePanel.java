/*
 * Builds the home preferences page: four check boxes for home widget behaviour and a spinner for
 * the number of upcoming days. ActionHandler and ChangeHandler write each click and each spinner
 * change straight into ApplicationProperties, so there is no apply step. The spinner is loaded
 * from the stored limit before its listener is attached, so that load does not write back.
 */
package org.velbelio.minimoney.ui.dialog.preferences;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.ui.CheckBox;
import org.velbelio.minimoney.ui.NumberSpinner;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Preferences setting panel for home widgets
 */
public final class HomePanel extends PreferencesPanel {
	
	/**
	 * Indexes into optionsBoxes; createOptionsBoxes allocates four slots.
	 */
	private static final int CALENDAR_DATES = 0;
	private static final int HIDE_ACCOUNT = 1;
	private static final int MINIMIZE_EVENT = 2;
	private static final int MINIMIZE_FUTURE_EVENTS = 3;
	
	/**
	 * Button listener
	 */
	private class ActionHandler implements ActionListener {
		
		/**
		 * @see ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent eventArg) {
			Object source = eventArg.getSource();
			
			if (source == HomePanel.this.getOptionsBoxes()[CALENDAR_DATES]) {
				ApplicationProperties.setDisplayEventDate(HomePanel.this.getOptionsBoxes()[CALENDAR_DATES].isSelected());
			} else if (source == HomePanel.this.getOptionsBoxes()[HIDE_ACCOUNT]) {
				ApplicationProperties.setHideEmptyAccountWidgets(HomePanel.this.getOptionsBoxes()[HIDE_ACCOUNT].isSelected());
			} else if (source == HomePanel.this.getOptionsBoxes()[MINIMIZE_EVENT]) {
				ApplicationProperties.setMinimizeEmptyEventWidgets(HomePanel.this.getOptionsBoxes()[MINIMIZE_EVENT].isSelected());
			} else {
				// MINIMIZE_FUTURE_EVENTS is the only box left, being the fourth one registered
				// with this handler.
				ApplicationProperties.setMinimizeFutureEventsWidget(HomePanel.this.getOptionsBoxes()[MINIMIZE_FUTURE_EVENTS].isSelected());
			}
		}
	}
	
	/**
	 * Listener for the number of upcoming days
	 */
	private class ChangeHandler implements ChangeListener {
		
		/**
		 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
		 */
		public void stateChanged(ChangeEvent eventArg) {
			// The spinner's current number is read on every change, so each step updates the
			// stored limit.
			ApplicationProperties.setUpcomingDaysLimit(HomePanel.this.getUpcomingDaysSpinner().getNumber());
		}
	}
	
	/**
	 * Extract property from preferences base properties
	 * @param propertyArg the property suffix to use
	 * @return the localized property
	 */
	private static String getProperty(String propertyArg) {
		return I18NHelper.getProperty(HomePanel.class.getSimpleName() + '.' + propertyArg);
	}
	
	private CheckBox [] optionsBoxes;
	private NumberSpinner upcomingDaysSpinner;
	
	/**
	 * Constructor
	 */
	public HomePanel() {
		super();
		
		// The spinner and the check boxes must exist before buildMainPanel configures them and
		// lays them out.
		this.setUpcomingDaysSpinner(new NumberSpinner(14));
		this.createOptionsBoxes();
		this.buildMainPanel();
	}
	
	/**
	 * Construct the main user panel
	 */
	private void buildMainPanel() {
		ActionHandler actionHandler = new ActionHandler();
		
		// Each box receives its label, the shared handler and its stored property value.
		ButtonHelper.buildButton(this.getOptionsBoxes()[CALENDAR_DATES],
				getProperty("calendar_dates"), actionHandler, ApplicationProperties.displayEventDate());
		ButtonHelper.buildButton(this.getOptionsBoxes()[HIDE_ACCOUNT],
				getProperty("hide_account"), actionHandler, ApplicationProperties.hideEmptyAccountWidgets());
		ButtonHelper.buildButton(this.getOptionsBoxes()[MINIMIZE_EVENT],
				getProperty("minimize_event"), actionHandler, ApplicationProperties.minimizeEmptyEventWidgets());
		ButtonHelper.buildButton(this.getOptionsBoxes()[MINIMIZE_FUTURE_EVENTS],
				getProperty("minimize_future_events"), actionHandler, ApplicationProperties.minimizeFutureEventsWidget());
		
		this.setAnchor(GridBagConstraints.WEST);
		// Rows follow display order rather than index order: hide account, minimize event,
		// minimize future events and calendar dates, then the spinner row and a spacer that takes
		// the spare height.
		this.add(getOptionsBoxes()[HIDE_ACCOUNT],           0, 0, 1, 1,  100, 10);
		this.add(getOptionsBoxes()[MINIMIZE_EVENT],         0, 1, 1, 1,    0, 10);
		this.add(getOptionsBoxes()[MINIMIZE_FUTURE_EVENTS], 0, 2, 1, 1,    0, 10);
		this.add(getOptionsBoxes()[CALENDAR_DATES],         0, 3, 1, 1,    0, 10);
		this.add(createUpcomingDaysSpinnerPanel(),          0, 4, 1, 1,    0, 10);
		this.addSpacer(0, 5, 1, 1,                                         0, 50);
	}
	
	/**
	 * Instanciate all the checkboxes
	 */
	private void createOptionsBoxes() {
		// Four slots, one per index constant.
		this.optionsBoxes = new CheckBox [4];
		for (int i = 0; i < this.getOptionsBoxes().length; i++) {
			this.getOptionsBoxes()[i] = new CheckBox();
		}
	}
	
	/**
	 * Build the panel holding the upcoming days spinner
	 * @return the upcoming days panel
	 */
	private Panel createUpcomingDaysSpinnerPanel() {
		Panel upcomingDaysPanel = new Panel();
		
		// Setting the stored value before addChangeListener keeps this initial load from calling
		// setUpcomingDaysLimit.
		this.getUpcomingDaysSpinner().setNumber(ApplicationProperties.getUpcomingDaysLimit());
		upcomingDaysPanel.setAnchor(GridBagConstraints.WEST);
		// The pre-label, spinner and post-label share one row. The post-label takes all extra
		// width, so the three stay packed to the left.
		upcomingDaysPanel.add(" " + getProperty("upcoming_days_pre") + " ", 0, 0, 1, 1,   0, 100);
		upcomingDaysPanel.add(getUpcomingDaysSpinner(),                    1, 0, 1, 1,   0,   0);
		upcomingDaysPanel.add(" " + getProperty("upcoming_days_post"),    2, 0, 1, 1, 100,   0);
		this.getUpcomingDaysSpinner().addChangeListener(new ChangeHandler());
		return upcomingDaysPanel;
	}
	
	private CheckBox [] getOptionsBoxes() {
		return this.optionsBoxes;
	}
	
	/**
	 * @return the upcomingDaysSpinner
	 */
	private NumberSpinner getUpcomingDaysSpinner() {
		return this.upcomingDaysSpinner;
	}
	
	/**
	 * @param upcomingDaysSpinnerArg the upcomingDaysSpinner to set
	 */
	private void setUpcomingDaysSpinner(NumberSpinner upcomingDaysSpinnerArg) {
		this.upcomingDaysSpinner = upcomingDaysSpinnerArg;
	}

}
