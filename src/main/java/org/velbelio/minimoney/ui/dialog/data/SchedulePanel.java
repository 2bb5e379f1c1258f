/*
 * Edits one event's schedule through a type chooser, a start-date link and a card of day toggles
 * that fits the type. displayScheduleInfo loads an event into the controls with event handling
 * turned off. getSchedule reads the controls back into a new Schedule, so the panel holds no
 * Schedule of its own. Day marks share one array of the schedule: monthly types use slots 0 to 30
 * for days 1 to 31, and weekly types use slots 0 to 6 for Sunday to Saturday. Each user change is
 * passed on through the ActionRouter with this panel as the source, and a change of type resets
 * the marks to the start date.
 */
package org.velbelio.minimoney.ui.dialog.data;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.event.Event;
import org.velbelio.minimoney.core.model.event.Schedule;
import org.velbelio.minimoney.core.model.event.ScheduleTypeKeys;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.event.ActionRouter;
import org.velbelio.minimoney.ui.ComboBox;
import org.velbelio.minimoney.ui.Link;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.util.CoreTextMappingHelper;
import org.velbelio.minimoney.util.DialogFactory;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Panel used to edit the schedule of an event: its type, its start date and the days of the month
 * or of the week it falls on.
 */
final class SchedulePanel extends Panel {

    /**
     * Handles actions from the panel controls
     */
    private class ActionHandler implements ActionListener {

        /**
         * Every control shares this handler. Only the date link and the type chooser need extra
         * steps; a day toggle already holds its new state and only needs to be passed on.
         */
        @Override
        public void actionPerformed(final ActionEvent event) {
            // Off while displayScheduleInfo fills the controls, so only the user's changes are
            // told.
            if (handleEvents()) {
                if (event.getSource() == getStartLink()) {
                    // The dialog opens on the current start date. A new date leaves the marked
                    // days as they are, since only a change of type reselects them.
                    setStartDate(DialogFactory.showDateDialog(getStartDate()));
                } else if (event.getSource() == getScheduleChooser()) {
                    selectStartDay();
                }
                // This runs for every source, day toggles included, so listeners are told only
                // after the panel has updated itself.
                getActionRouter().rerouteEvent(SchedulePanel.this);
            }
        }

    }

    /**
     * ScheduleType renderer
     */
    private static final class ScheduleTypeRenderHandler extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(final JList list, final Object value, final int index,
                final boolean isSelected, final boolean cellHasFocus) {
            String sValue = null;
            if (value != null) {
                // Keys are turned into display text here; a null item, as with no selection, is
                // passed on as null.
                sValue = CoreTextMappingHelper.getScheduleType((ScheduleTypeKeys) value);
            }
            return super.getListCellRendererComponent(list, sValue, index, isSelected, cellHasFocus);
        }

    }

    /**
     * Card names of the days panel.
     */
    private static final String CARD_MONTH = "month";
    private static final String CARD_NONE = "none";
    private static final String CARD_WEEK = "week";

    /**
     * Slots of the days of a month and of a week.
     */
    private static final int DAYS_IN_MONTH = 31;
    private static final int DAYS_IN_WEEK = 7;

    /**
     * Retrieves a I18N property from the context
     * 
     * @param key
     *            Property key, without context
     * 
     * @return Requested property
     */
    private static String getProperty(final String key) {
        return I18NHelper.getProperty("SchedulePanel." + key);
    }

    private ActionRouter actionRouter;

    private CardLayout dayCards;

    private JPanel dayPanel;

    private JToggleButton[] monthDays;

    private ComboBox scheduleChooser;

    private Date startDate;

    private Link startLink;

    private JToggleButton[] weekDays;

    /**
     * Creates a new instance of {@link SchedulePanel}, showing no schedule.
     */
    SchedulePanel() {
        super();

        actionRouter = new ActionRouter();
        // The chooser lists every schedule type in the enum's declared order.
        scheduleChooser = new ComboBox(ScheduleTypeKeys.values());
        scheduleChooser.setRenderer(new ScheduleTypeRenderHandler());
        startLink = new Link();
        // The day panel must exist before buildMainPanel places it and attaches the handler to its
        // buttons.
        createDayPanel();

        buildMainPanel();
        // The panel starts in the cleared, disabled state, the same as with no event selected.
        displayScheduleInfo(null);
    }

    /**
     * Adds a listener, told of each change the user makes; the event source is this panel.
     * 
     * @param listener
     *            The listener
     */
    void addActionListener(final ActionListener listener) {
        getActionRouter().addActionListener(listener);
    }

    /**
     * Build the main panel
     */
    private void buildMainPanel() {
        // One handler serves every control, so it tells them apart by the event source.
        final ActionHandler handler = new ActionHandler();
        final String sSeparator = ": ";

        setAnchor(GridBagConstraints.EAST);
        add(I18NSharedText.SCHEDULE + sSeparator, 0, 0, 1, 1, 0, 0);
        add(I18NSharedText.STARTING_ON + sSeparator, 0, 1, 1, 1, 0, 0);
        // NORTHEAST keeps the days label level with the first row of the day grid, which is taller
        // than one line.
        setAnchor(GridBagConstraints.NORTHEAST);
        add(getProperty("days") + sSeparator, 0, 2, 1, 1, 0, 0);
        setAnchor(GridBagConstraints.WEST);
        add(getScheduleChooser(), 1, 0, 1, 1, 100, 0);
        add(getStartLink(), 1, 1, 1, 1, 0, 0);
        setAnchor(GridBagConstraints.NORTHWEST);
        // The day panel takes all the extra height (weight 100), while the chooser above takes the
        // extra width.
        add(getDayPanel(), 1, 2, 1, 1, 0, 100);
        setInsets(new Insets(5, 5, 5, 5));

        getScheduleChooser().addActionListener(handler);
        getStartLink().addActionListener(handler);
        for (final JToggleButton button : getMonthDays()) {
            button.addActionListener(handler);
        }
        for (final JToggleButton button : getWeekDays()) {
            button.addActionListener(handler);
        }
    }

    /**
     * Create the days panel: one card with the days of the month, one with the days of the week
     * and an empty one for the schedules that fall on their start day.
     */
    private void createDayPanel() {
        // Zero rows lets GridLayout add rows as needed: 31 buttons in rows of 7 give 5 rows, the
        // last holding 3 buttons. The 7 week buttons fill one row.
        final JPanel monthPanel = new JPanel(new GridLayout(0, DAYS_IN_WEEK));
        final JPanel weekPanel = new JPanel(new GridLayout(0, DAYS_IN_WEEK));
        // getShortWeekdays is indexed by the Calendar day constants, SUNDAY (1) to SATURDAY (7),
        // so its index 0 is not used here.
        final String[] names = new DateFormatSymbols().getShortWeekdays();

        monthDays = new JToggleButton[DAYS_IN_MONTH];
        for (int index = 0; index < DAYS_IN_MONTH; index++) {
            // Button i shows day i + 1, so slot 0 is the 1st.
            monthDays[index] = new JToggleButton(String.valueOf(index + 1));
            monthDays[index].setMargin(new Insets(1, 1, 1, 1));
            monthPanel.add(monthDays[index]);
        }
        // Slot 0 is Sunday, as Calendar.SUNDAY - 1.
        weekDays = new JToggleButton[DAYS_IN_WEEK];
        for (int index = 0; index < DAYS_IN_WEEK; index++) {
            // For example, index 1 reads names[2], which is the short name for Calendar.MONDAY.
            weekDays[index] = new JToggleButton(names[index + Calendar.SUNDAY]);
            weekDays[index].setMargin(new Insets(1, 1, 1, 1));
            weekPanel.add(weekDays[index]);
        }

        dayCards = new CardLayout();
        dayPanel = new JPanel(dayCards);
        dayPanel.add(monthPanel, CARD_MONTH);
        // At the top of its card, so the week buttons keep their height beside the taller month.
        final JPanel weekCard = new JPanel(new BorderLayout());
        weekCard.add(weekPanel, BorderLayout.NORTH);
        dayPanel.add(weekCard, CARD_WEEK);
        dayPanel.add(new JPanel(), CARD_NONE);
    }

    /**
     * Shows the schedule of an event; with no event the controls are cleared and disabled.
     * 
     * @param event
     *            The event, or null
     */
    void displayScheduleInfo(final Event event) {
        // Without an event, a fresh Schedule supplies the type and start date shown, and all marks
        // are cleared.
        Schedule schedule = new Schedule();
        final boolean bEnabled = event != null;

        // This must be turned back on at the end, so that the handler ignores what the steps below
        // change.
        setHandleEvents(false);

        if (bEnabled) {
            schedule = event.getSchedule();
        }
        getScheduleChooser().setSelectedItem(schedule.getType());
        setStartDate(schedule.getStartOn());
        for (int index = 0; index < DAYS_IN_MONTH; index++) {
            // Both grids read the same array. Week slot 3 (Wednesday) reads the same mark as month
            // slot 3 (the 4th), and only the card for the type is shown.
            getMonthDays()[index].setSelected(bEnabled && schedule.getRepeatableDays()[index] == 1);
            getMonthDays()[index].setEnabled(bEnabled);
        }
        for (int index = 0; index < DAYS_IN_WEEK; index++) {
            getWeekDays()[index].setSelected(bEnabled && schedule.getRepeatableDays()[index] == 1);
            getWeekDays()[index].setEnabled(bEnabled);
        }
        // This must follow setSelectedItem, because showDays reads the selected type.
        showDays();
        getScheduleChooser().setEnabled(bEnabled);
        getStartLink().setEnabled(bEnabled);

        setHandleEvents(true);
    }

    private ActionRouter getActionRouter() {
        return actionRouter;
    }

    private JPanel getDayPanel() {
        return dayPanel;
    }

    private JToggleButton[] getMonthDays() {
        return monthDays;
    }

    /**
     * Returns a new schedule built from the controls.
     * 
     * @return The schedule
     */
    Schedule getSchedule() {
        // A new Schedule is built on each call, so changing the returned one does not touch the
        // controls.
        final Schedule schedule = new Schedule();

        schedule.setType(getSelectedType());
        schedule.setStartOn(getStartDate());
        // Other types keep the default marks, which they do not read.
        if (getSelectedType().isMonthly() || getSelectedType().isWeekly()) {
            for (int index = 0; index < DAYS_IN_MONTH; index++) {
                boolean bMarked = false;
                if (getSelectedType().isMonthly()) {
                    bMarked = getMonthDays()[index].isSelected();
                } else if (index < DAYS_IN_WEEK) {
                    bMarked = getWeekDays()[index].isSelected();
                }
                schedule.getRepeatableDays()[index] = bMarked ? 1 : 0;
            }
        }
        return schedule;
    }

    private ComboBox getScheduleChooser() {
        return scheduleChooser;
    }

    private ScheduleTypeKeys getSelectedType() {
        return (ScheduleTypeKeys) getScheduleChooser().getSelectedItem();
    }

    private Date getStartDate() {
        return startDate;
    }

    private Link getStartLink() {
        return startLink;
    }

    private JToggleButton[] getWeekDays() {
        return weekDays;
    }

    /**
     * After a change of type only the day of the start date is marked.
     */
    private void selectStartDay() {
        // The calendar is built from the current start date, so the marks follow whatever date the
        // link shows.
        final GregorianCalendar calendar = DateFactory.createCalendar(getStartDate());

        for (final JToggleButton button : getMonthDays()) {
            button.setSelected(false);
        }
        for (final JToggleButton button : getWeekDays()) {
            button.setSelected(false);
        }
        // DAY_OF_MONTH counts from 1, so the 15th marks month slot 14.
        getMonthDays()[calendar.get(Calendar.DAY_OF_MONTH) - 1].setSelected(true);
        // DAY_OF_WEEK runs from SUNDAY (1), so a Wednesday (4) marks week slot 3, which matches
        // the button order set in createDayPanel.
        getWeekDays()[calendar.get(Calendar.DAY_OF_WEEK) - 1].setSelected(true);
        // The card is switched here because this method runs after every change of type.
        showDays();
    }

    /**
     * Sets the start date and shows it on the link.
     * 
     * @param date
     *            The start date
     */
    private void setStartDate(final Date date) {
        startDate = date;
        // The link text is the only display of startDate, shown in the UI date format.
        getStartLink().setText(ApplicationProperties.UI_DATE_FORMAT.format(date));
    }

    /**
     * Shows the days that fit the selected type.
     */
    private void showDays() {
        // Types that are neither monthly nor weekly show the empty card, since they read no marked
        // days.
        String card = CARD_NONE;
        if (getSelectedType().isMonthly()) {
            card = CARD_MONTH;
        } else if (getSelectedType().isWeekly()) {
            card = CARD_WEEK;
        }
        dayCards.show(getDayPanel(), card);
    }

}
