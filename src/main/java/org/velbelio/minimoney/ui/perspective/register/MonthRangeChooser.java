/*
 * Lets the user pick either one month of a year or, through an "All" check box, the whole year,
 * and turns that choice into a start and end date. The check box, month chooser and year chooser
 * all report to one ActionHandler. That handler keeps the month chooser disabled while "All" is
 * ticked, carries month flips over into the year chooser and forwards changes to outside listeners
 * through a private ActionRouter. Callers read the range with getStartDate and getEndDate after an
 * event arrives.
 */
package org.velbelio.minimoney.ui.perspective.register;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.event.ActionRouter;
import org.velbelio.minimoney.ui.CheckBox;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.chooser.MonthChooser;
import org.velbelio.minimoney.ui.chooser.YearChooser;
import org.velbelio.minimoney.util.ButtonHelper;

final class MonthRangeChooser extends Panel {
    private class ActionHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // individual action handlers ought to be unpublished methods that simply indicate
            // actionRouter
            // should reroute event
            if (e.getSource() == getMonthChooser()) {
                // When the month chooser wraps past January or December, the year is moved by one
                // instead, and this branch reroutes nothing itself.
                if (getMonthChooser().flippedBack()) {
                    getYearChooser().setSelectedYear(getYearChooser().getSelectedYear() - 1);
                } else if (getMonthChooser().flippedForward()) {
                    getYearChooser().setSelectedYear(getYearChooser().getSelectedYear() + 1);
                } else {
                    rerouteEvent();
                }
            } // "All" checkbox or year chooser changed
            else {
                // The month chooser is disabled while "All" is ticked because its month is then
                // ignored: getStartDate and getEndDate use January and December instead.
                getMonthChooser().setEnabled(!getAllCheckBox().isSelected());
                rerouteEvent();
            }
        }
    }

    /**
     * Outside listeners register here rather than on the inner widgets, so they see changes from
     * all three widgets as events from this one panel.
     */
    private ActionRouter actionRouter;

    private CheckBox allCheckBox;
    private MonthChooser monthChooser;
    private YearChooser yearChooser;

    public MonthRangeChooser() {
        setActionRouter(new ActionRouter());
        setAllCheckBox(new CheckBox());
        setMonthChooser(new MonthChooser());
        setYearChooser(new YearChooser());
        buildMainPanel();
    }

    public void addActionListener(ActionListener listener) {
        getActionRouter().addActionListener(listener);
    }

    private void buildMainPanel() {
        ActionHandler handler = new ActionHandler();

        ButtonHelper.buildButton(getAllCheckBox(), I18NSharedText.ALL, handler);

        // The label gets all the spare width and is anchored east, pushing the choosers to the
        // right. Horizontal fill is turned on only for the month chooser and reset before the
        // other widgets are added.
        setAnchor(GridBagConstraints.EAST);
        add(I18NSharedText.VIEW_FOR + ": ", 0, 0, 1, 1, 100, 100);
        setFill(GridBagConstraints.HORIZONTAL);

        add(getMonthChooser(), 1, 0, 1, 1, 0, 0);
        setFill(GridBagConstraints.NONE);
        add(getAllCheckBox(), 2, 0, 1, 1, 0, 0);
        addEmptyCellAt(3, 0);
        add(getYearChooser(), 4, 0, 1, 1, 0, 0);

        // Listeners are attached after layout; the check box already got the same handler through
        // ButtonHelper.
        getMonthChooser().addActionListener(handler);
        getYearChooser().addActionListener(handler);
    }

    private ActionRouter getActionRouter() {
        return actionRouter;
    }

    private CheckBox getAllCheckBox() {
        return allCheckBox;
    }

    /**
     * With "All" ticked the end is the end of December of the selected year, so start and end
     * together span the whole year; otherwise both ends fall in the selected month.
     */
    public Date getEndDate() {
        int month = getMonthChooser().getSelectedMonth();
        if (getAllCheckBox().isSelected()) {
            month = Calendar.DECEMBER;
        }

        return DateFactory.getEndOfMonth(month, getYearChooser().getSelectedYear());
    }

    private MonthChooser getMonthChooser() {
        return monthChooser;
    }

    /**
     * Mirror of getEndDate: January when "All" is ticked, otherwise the selected month, always in
     * the selected year.
     */
    public Date getStartDate() {
        int month = getMonthChooser().getSelectedMonth();
        if (getAllCheckBox().isSelected()) {
            month = Calendar.JANUARY;
        }

        return DateFactory.getStartOfMonth(month, getYearChooser().getSelectedYear());
    }

    private YearChooser getYearChooser() {
        return yearChooser;
    }

    public boolean isAllOptionSelected() {
        return getAllCheckBox().isSelected();
    }

    /**
     * Passes this panel to the router; RegisterPerspective identifies these events by comparing
     * the event source with its MonthRangeChooser.
     */
    private void rerouteEvent() {
        getActionRouter().rerouteEvent(this, getClass().getSimpleName());
    }

    /**
     * Sets the same state the handler sets after a click on "All", but sends no event.
     * RegisterPerspective calls it while building its tool panel to restore the saved whole-year
     * preference.
     */
    public void selectAllOption() {
        getAllCheckBox().setSelected(true);
        getMonthChooser().setEnabled(false);
    }

    private void setActionRouter(ActionRouter actionRouter) {
        this.actionRouter = actionRouter;
    }

    private void setAllCheckBox(CheckBox allCheckBox) {
        this.allCheckBox = allCheckBox;
    }

    private void setMonthChooser(MonthChooser monthChooser) {
        this.monthChooser = monthChooser;
    }

    private void setYearChooser(YearChooser yearChooser) {
        this.yearChooser = yearChooser;
    }
}
