/*
 * Shows a report for one budget and lets the user step it through schedule periods. One
 * BudgetReport field holds the state. The chooser, the next and previous links and updateViews
 * each replace that field, then call updateBudgetReport to refresh the period labels and the
 * totals panel from it. A shared ActionHandler routes every control's events. It ignores them
 * while handleEvents() is false, which updateViews uses while it refills the chooser. The
 * constructor must create the chooser, totals panel, labels and links before building the panels
 * that place them.
 */
package org.velbelio.minimoney.ui.perspective.budget;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.core.model.budget.Budget;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.report.BudgetReport;
import org.velbelio.minimoney.core.report.BudgetTotal;
import org.velbelio.minimoney.core.util.DateRange;
import org.velbelio.minimoney.ui.Link;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.UIConstants;
import org.velbelio.minimoney.ui.chooser.DataElementComboBoxChooser;
import org.velbelio.minimoney.ui.dialog.EditBudgetsDialog;
import org.velbelio.minimoney.ui.perspective.Perspective;
import org.velbelio.minimoney.ui.perspective.PerspectiveKeys;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.CoreTextMappingHelper;
import org.velbelio.minimoney.util.I18NHelper;

import swingx.Widget;
import swingx.WidgetContainer;

/**
 * Displays budget report
 */
public final class BudgetPerspective extends Perspective {

    /**
     * Dispatches first on the event source, for the chooser and the two arrow links, and then on
     * the action command. The arrow links are built with a null command, so they can only be
     * matched by identity.
     */
    private class ActionHandler implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            if (handleEvents()) {
                Object source = event.getSource();
                String command = event.getActionCommand();
                if (source == getBudgetChooser()) {
                    // The chooser's selected name is the key into the budget map. A missing budget
                    // gives a null report, which blanks the display.
                    createBudgetReportFor((Budget) ModelWrapper.getBudgets().get(getBudgetChooser().getSelectedItem()));
                } else if (source == getDateLinks()[LABEL_DATE_END]) {
                    // The links are disabled whenever the report is null, so getReport() is
                    // expected to be non-null when the arrows fire. Each click moves exactly one
                    // schedule period forward or back from the current report.
                    setReport(BudgetReport.createNextSchedulePeriodFor(getReport()));
                    updateBudgetReport();
                } else if (source == getDateLinks()[LABEL_DATE_START]) {
                    setReport(BudgetReport.createPreviousSchedulePeriodFor(getReport()));
                    updateBudgetReport();
                } else if (command.equals(ACTION_CURRENT_PERIOD)) {
                    // Rebuilding through updateViews calls BudgetReport.createReportFor again,
                    // which drops any stepping done with the arrows.
                    updateViews();
                } else if (command.equals(ACTION_EDIT_BUDGETS)) {
                    // Opens the edit dialog for the budget named in the chooser, which may be null
                    // if the chooser has no selection.
                    Budget budget = (Budget) ModelWrapper.getBudgets().get(getBudgetChooser().getSelectedItem());
                    new EditBudgetsDialog(budget).showDialog();
                }
            }
        }
    }

    /**
     * This value is set explicitly as the command of the current-period link. That link is not
     * stored in a field, so the handler can only recognise it by command.
     */
    private static final String ACTION_CURRENT_PERIOD = "C";
    private static final String ACTION_EDIT_BUDGETS = I18NSharedText.EDIT + "...";
    /**
     * These indices serve two arrays. Values 0 and 1 index both dateLinks (two elements) and
     * budgetPeriodLabels (three elements), while 2 is valid only for the labels.
     */
    private static final int LABEL_DATE_END = 0;
    private static final int LABEL_DATE_START = 1;
    private static final int LABEL_SCHEDULE = 2;

    private static String getProperty(String key) {
        return I18NHelper.getProperty("BudgetPerspective." + key);
    }

    private DataElementComboBoxChooser budgetChooser;
    private JLabel[] budgetPeriodLabels;
    private BudgetTotalPanel budgetTotalPanel;
    private Link[] dateLinks;
    private BudgetReport report;

    /**
     * Widgets are created before createWidgetsPanel and createBudgetReportPanel run, because those
     * methods read them through getters. Reversing the order would place null components.
     */
    public BudgetPerspective() {
        super(PerspectiveKeys.BUDGET);
        setBudgetChooser(new DataElementComboBoxChooser(ModelWrapper.getBudgets()));
        setBudgetTotalPanel(new BudgetTotalPanel());
        createBudgetPeriodLabels();
        createDateLinks();
        setFill(GridBagConstraints.BOTH);
        addEmptyCellAt(0, 0);
        add(createWidgetsPanel(), 0, 1, 1, 1, 0, 0);
        add(createBudgetReportPanel(), 1, 1, 1, 1, 100, 100);
    }

    private Panel createBudgetChooserPanel() {
        ActionHandler actionHandler = new ActionHandler();
        Panel panel = new Panel();
        Link link = new Link();
        ButtonHelper.buildButton(link, ACTION_EDIT_BUDGETS, actionHandler);
        // Label.
        panel.setAnchor(GridBagConstraints.EAST);
        panel.add(I18NSharedText.BUDGETS + ": ", 0, 0, 1, 1, 0, 100);
        // Box.
        panel.setFill(GridBagConstraints.HORIZONTAL);
        panel.add(getBudgetChooser(), 1, 0, 1, 1, 0, 0);
        // Button.
        panel.setAnchor(GridBagConstraints.WEST);
        panel.setFill(GridBagConstraints.NONE);
        panel.add(link, 3, 0, 1, 1, 100, 0);
        // Gaps.
        panel.addEmptyCellAt(1, 1, 25);
        panel.addEmptyCellAt(2, 0);
        getBudgetChooser().addActionListener(actionHandler);
        return panel;
    }

    private void createBudgetPeriodLabels() {
        // One label per index: end date, start date and schedule name.
        budgetPeriodLabels = new JLabel[3];
        for (int i = 0; i < getBudgetPeriodLabels().length; i++) {
            getBudgetPeriodLabels()[i] = new JLabel();
        }
    }

    private void createBudgetReportFor(Budget budget) {
        // With a null budget the report stays null. Both update methods then show blank labels,
        // disable the arrows and pass a null total.
        BudgetReport report = null;
        if (budget != null) {
            report = BudgetReport.createReportFor(budget);
        }
        setReport(report);
        updateBudgetReport();
    }

    private Panel createBudgetReportPanel() {
        Panel panel = new Panel();
        panel.setFill(GridBagConstraints.BOTH);
        panel.add(createBudgetChooserPanel(), 0, 0, 1, 1, 0, 0);
        panel.add(getBudgetTotalPanel(), 0, 1, 1, 1, 100, 100);
        panel.setInsets(new Insets(0, 5, 0, 0));
        return panel;
    }

    private Panel createBudgetReportPeriodPanel() {
        ActionHandler actionHandler = new ActionHandler();
        Panel panel = new Panel();
        Link currentLink = new Link();
        // The forward arrow is the end-date link and the back arrow is the start-date link,
        // matching the sides where they are placed beside the dates.
        ButtonHelper.buildButton(getDateLinks()[LABEL_DATE_END], Icons.ARROW_FORWARD, actionHandler, null, getProperty("next_tip"));
        ButtonHelper.buildButton(getDateLinks()[LABEL_DATE_START], Icons.ARROW_BACK, actionHandler, null, getProperty("previous_tip"));
        ButtonHelper.buildButton(currentLink, getProperty("current_period"), actionHandler, ACTION_CURRENT_PERIOD);
        panel.setAnchor(GridBagConstraints.CENTER);
        panel.setBackground(UIConstants.COLOR_BACKGROUND_WIDGET);
        // Schedule.
        panel.add(getBudgetPeriodLabels()[LABEL_SCHEDULE], 0, 0, 5, 1, 0, 34);
        // Left link.
        panel.setAnchor(GridBagConstraints.WEST);
        panel.add(getDateLinks()[LABEL_DATE_START], 0, 1, 1, 1, 0, 33);
        // Start date.
        panel.add(getBudgetPeriodLabels()[LABEL_DATE_START], 1, 1, 1, 1, 0, 0);
        // Hyphen.
        panel.setAnchor(GridBagConstraints.CENTER);
        panel.add("-", 2, 1, 1, 1, 0, 0);
        // End date.
        panel.setAnchor(GridBagConstraints.EAST);
        panel.add(getBudgetPeriodLabels()[LABEL_DATE_END], 3, 1, 1, 1, 0, 0);
        // Right link.
        panel.add(getDateLinks()[LABEL_DATE_END], 4, 1, 1, 1, 100, 0);
        // Current date link.
        panel.setAnchor(GridBagConstraints.WEST);
        panel.add(currentLink, 0, 4, 5, 1, 0, 33);
        // Gaps.
        panel.addEmptyCellAt(1, 2, 8);
        panel.addEmptyCellAt(3, 3, 8);
        return panel;
    }

    private void createDateLinks() {
        dateLinks = new Link[2];
        for (int i = 0; i < getDateLinks().length; i++) {
            getDateLinks()[i] = new Link();
        }
    }

    private Panel createWidgetsPanel() {
        Panel panel = new Panel();
        WidgetContainer container = new WidgetContainer();
        Widget widget = new Widget();
        widget.add(createBudgetReportPeriodPanel());
        widget.setTitle(I18NSharedText.BUDGET_REPORT_PERIOD);
        container.add(widget);
        panel.setFill(GridBagConstraints.BOTH);
        panel.add(container, 0, 0, 1, 1, 100, 100);
        return panel;
    }

    private DataElementComboBoxChooser getBudgetChooser() {
        return budgetChooser;
    }

    private JLabel[] getBudgetPeriodLabels() {
        return budgetPeriodLabels;
    }

    private BudgetTotalPanel getBudgetTotalPanel() {
        return budgetTotalPanel;
    }

    private Link[] getDateLinks() {
        return dateLinks;
    }

    private BudgetReport getReport() {
        return report;
    }

    private void setBudgetChooser(DataElementComboBoxChooser chooser) {
        budgetChooser = chooser;
    }

    private void setBudgetTotalPanel(BudgetTotalPanel budgetReportPanel) {
        budgetTotalPanel = budgetReportPanel;
    }

    private void setReport(BudgetReport report) {
        this.report = report;
    }

    /**
     * Defaults apply when there is no report. Both date labels then show an empty bold HTML
     * wrapper and the schedule label is blank. With a report, each date label reads "<html><b>"
     * plus the date formatted by UI_DATE_FORMAT plus "</b></html>".
     */
    private void updateBudgetPeriodLabels() {
        String endDate = "";
        String startDate = "";
        String startHtml = "<html><b>";
        String endHtml = "</b></html>";
        String scheduleString = "";
        boolean enabled = false;
        if (getReport() != null) {
            Budget budget = getReport().getBudgetTotal().getBudget();
            DateRange dateRange = getReport().getBudgetTotal().getDateRange();
            // Enable options.
            enabled = true;
            // Get dates.
            endDate = ApplicationProperties.UI_DATE_FORMAT.format(dateRange.getEndDate());
            startDate = ApplicationProperties.UI_DATE_FORMAT.format(dateRange.getStartDate());
            scheduleString = CoreTextMappingHelper.getScheduleType(budget.getSchedule());
        }
        getBudgetPeriodLabels()[LABEL_DATE_END].setText(startHtml + endDate + endHtml);
        getBudgetPeriodLabels()[LABEL_DATE_START].setText(startHtml + startDate + endHtml);
        getBudgetPeriodLabels()[LABEL_SCHEDULE].setText(scheduleString);
        // Disabling both arrows without a report keeps the handler from stepping a null report.
        getDateLinks()[LABEL_DATE_END].setEnabled(enabled);
        getDateLinks()[LABEL_DATE_START].setEnabled(enabled);
    }

    /**
     * Labels and totals read the same report field, so setReport must be called before this.
     */
    private void updateBudgetReport() {
        updateBudgetPeriodLabels();
        updateBudgetTotalPanel();
    }

    private void updateBudgetTotalPanel() {
        BudgetTotal total = null;
        if (getReport() != null) {
            total = getReport().getBudgetTotal();
        }
        // A null total is passed straight through when there is no report.
        getBudgetTotalPanel().displayBudgetTotal(total);
    }

    /**
     * {@inheritDoc}
     */
    public void updateViews() {
        // The old selection is read before the chooser is refilled, so it can be restored
        // afterwards if that budget still exists.
        String selectedBudgetName = getBudgetChooser().getSelectedItem();
        Budget budget = null;
        setHandleEvents(false);
        // Get budgets.
        getBudgetChooser().displayElements(ModelWrapper.getBudgets());
        // With no earlier choice, whatever the chooser selects after being refilled is used.
        if (selectedBudgetName == null) {
            selectedBudgetName = getBudgetChooser().getSelectedItem();
        }
        if (selectedBudgetName != null) {
            budget = (Budget) ModelWrapper.getBudgets().get(selectedBudgetName);
            // The earlier name no longer resolves, so the first entry in the refilled chooser is
            // used instead.
            if (budget == null) {
                // Get the first available budget.
                budget = (Budget) ModelWrapper.getBudgets().get((String) getBudgetChooser().getItemAt(0));
            }
            if (budget != null) {
                // Reselects the resolved budget so the chooser matches the report built next.
                getBudgetChooser().setSelectedItem(budget.getIdentifier());
            }
        }
        // Runs even when no budget was found, so an empty budget list clears the labels and
        // totals.
        createBudgetReportFor(budget);
        setHandleEvents(true);
    }

}
