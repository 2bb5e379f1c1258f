/*
 * A Swing panel for editing one Budget object in place, laid out as three tabs: schedule, amount
 * and effective dates; expense and income categories; rollover options. displayBudget stores the
 * budget and refreshes every control while event handling is switched off. After that,
 * ActionHandler and CaretHandler write each user change straight into that same budget. When the
 * budget is null, the controls show the defaults of the empty NO_BUDGET placeholder and are
 * disabled. The constructor must create the controls before buildMainPanel, because the tab
 * builders fetch them through the getters and attach listeners to them.
 */
package org.velbelio.minimoney.ui.dialog.data;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.budget.Budget;
import org.velbelio.minimoney.core.model.budget.BudgetCategory;
import org.velbelio.minimoney.core.model.budget.BudgetCategoryTypeKeys;
import org.velbelio.minimoney.core.model.event.ScheduleTypeKeys;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.util.DateRange;
import org.velbelio.minimoney.ui.CheckBox;
import org.velbelio.minimoney.ui.ComboBox;
import org.velbelio.minimoney.ui.Link;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.ScrollPane;
import org.velbelio.minimoney.ui.TextField;
import org.velbelio.minimoney.ui.ToggleComponentPanel;
import org.velbelio.minimoney.ui.chooser.DataElementListChooser;
import org.velbelio.minimoney.util.BorderFactory;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.CoreTextMappingHelper;
import org.velbelio.minimoney.util.DialogFactory;
import org.velbelio.minimoney.util.EditorFactory;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Panel used to create/edit a budget.
 */
final class BudgetPanel extends Panel {

    /**
     * Handles actions from the panel controls
     */
    private class ActionHandler implements ActionListener {

        @Override
        public void actionPerformed(final ActionEvent event) {
            // The flag is false while displayBudgetInfo fills the controls, so any action events
            // fired by those programmatic updates are ignored instead of being written back into
            // the budget.
            if (handleEvents()) {
                final Object source = event.getSource();
                // Both category choosers share this branch, so a change in either one rebuilds the
                // whole category list from the selections of both.
                if (source instanceof DataElementListChooser) {
                    setBudgetCategories();
                } else if (source == getEndDateToggle()) {
                    // Any action from the toggle resets the end date to null and keeps the start
                    // date. The link then shows the "all" text, and a concrete end date can only
                    // be set again through the end-date link.
                    getBudget().setDateRange(new DateRange(getBudget().getDateRange().getStartDate(), null));
                    getDateLinks()[BudgetPanel.DATE_END].setText(formatDate(null));
                } else if (source == getCheckBoxes()[BudgetPanel.CHECK_BOX_ROLLOVER_EXPENSES]) {
                    // This flips the budget flag rather than reading the check box, so it depends
                    // on the box and the budget starting in agreement, which displayBudgetInfo
                    // sets up through setSelected.
                    getBudget().setRolloverExpenses(!getBudget().rolloverExpenses());
                } else if (source == getCheckBoxes()[BudgetPanel.CHECK_BOX_ROLLOVER_INCOME]) {
                    getBudget().setRolloverIncome(!getBudget().rolloverIncome());
                } else if (source == getDateLinks()[BudgetPanel.DATE_END]) {
                    final DateRange range = getBudget().getDateRange();
                    // The dialog opens on the current end date. A null result counts as a cancel
                    // and leaves both the range and the link text unchanged.
                    final Date date = DialogFactory.showDateDialog(range.getEndDate());
                    if (date != null) {
                        // A new DateRange is built with the existing start date, so picking an end
                        // date never touches the start.
                        getBudget().setDateRange(new DateRange(range.getStartDate(), date));
                        getDateLinks()[BudgetPanel.DATE_END].setText(formatDate(date));
                    }
                } else if (source == getDateLinks()[BudgetPanel.DATE_START]) {
                    final DateRange range = getBudget().getDateRange();
                    final Date date = DialogFactory.showDateDialog(range.getStartDate());
                    if (date != null) {
                        getBudget().setDateRange(new DateRange(date, range.getEndDate()));
                        getDateLinks()[BudgetPanel.DATE_START].setText(formatDate(date));
                    }
                } else if (source == getScheduleChooser()) {
                    // The combo box is filled from ScheduleTypeKeys.values() in the constructor,
                    // so this cast matches every item it can hold.
                    getBudget().setSchedule((ScheduleTypeKeys) getScheduleChooser().getSelectedItem());
                }
            }
        }

    }

    /**
     * Updates the budget amount as the amount field changes
     */
    private class CaretHandler implements CaretListener {

        @Override
        public void caretUpdate(final CaretEvent event) {
            // displayBudgetInfo toggles editability, not enablement, and this handler does not
            // consult handleEvents. Its own setText calls can therefore land here, and only the
            // null-budget test skips them when nothing is displayed.
            if (getAmountField().isEnabled() && (getBudget() != null)) {
                // Starting from the stored amount means a parse failure leaves the budget value as
                // it was.
                double dAmount = getBudget().getAmount();
                try {
                    dAmount = ApplicationProperties.UI_AMOUNT_FORMAT.parse(getAmountField().getText());
                } catch (final Exception exception) {
                    // Keep the previous amount if the text can't be parsed
                }
                // The amount is written on every caret update, even when it has not changed.
                getBudget().setAmount(dAmount);
            }
        }

    }

    /**
     * ScheduleType renderer
     */
    final class ScheduleTypeRenderHandler extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(final JList list, final Object value, final int index,
                final boolean isSelected, final boolean cellHasFocus) {

            // A null item stays null, and DefaultListCellRenderer renders null as an empty label.
            String sValue = null;
            if (value != null) {
                // Maps the enum key to its display text, so the combo box never shows the raw
                // constant name.
                sValue = CoreTextMappingHelper.getScheduleType((ScheduleTypeKeys) value);
            }

            return super.getListCellRendererComponent(list, sValue, index, isSelected, cellHasFocus);

        }

    }

    /**
     * Chooser indexes
     */
    private static final int CHOOSER_EXPENSES = 0;
    /**
     * Indexes into the two-element categoryChoosers array: expenses at 0, income at 1.
     */
    private static final int CHOOSER_INCOME = 1;

    /**
     * "No budget" budget
     */
    private static final Budget NO_BUDGET = new Budget("");

    /**
     * Date Indexes
     */
    private static final int DATE_END = 0;
    /**
     * Indexes into dateLinks. The end link is stored first, at 0, and the start link at 1.
     */
    private static final int DATE_START = 1;

    /**
     * Check box indexes
     */
    private static final int CHECK_BOX_ROLLOVER_EXPENSES = 0;
    /**
     * Indexes into checkBoxes: rollover expenses at 0, rollover income at 1.
     */
    private static final int CHECK_BOX_ROLLOVER_INCOME = 1;

    /**
     * Format a date
     * 
     * @param date
     *            Date to format
     * 
     * @return A formatted date or the "all" text if date is null
     */
    private static String formatDate(final Date date) {
        // A null date means the range is open on that side, shown with the shared "all" text
        // instead of a formatted date.
        String sFormattedDate = I18NSharedText.ALL;
        if (date != null) {
            sFormattedDate = ApplicationProperties.UI_DATE_FORMAT.format(date);
        }
        return sFormattedDate;
    }

    /**
     * Retrieves a I18N property from the context
     * 
     * @param key
     *            Property key, without context
     * 
     * @return Requested property
     */
    private static String getProperty(final String key) {
        // Prefixes the key with this class's section; for example "ending_on" looks up
        // "BudgetPanel.ending_on".
        return I18NHelper.getProperty("BudgetPanel." + key);
    }

    private TextField amountField;

    /**
     * The budget being edited, changed directly by the handlers; null when no budget is displayed.
     */
    private Budget budget;

    /**
     * The same two-element arrays are also created by the create* methods below and reached
     * through the index constants.
     */
    private DataElementListChooser[] categoryChoosers;

    private CheckBox[] checkBoxes;

    private Link[] dateLinks;

    private ToggleComponentPanel endDateToggle;

    private ComboBox scheduleChooser;

    /**
     * Creates a new instance of {@link BudgetPanel}.
     */
    protected BudgetPanel() {
        // The order below matters: the end-date toggle wraps the end link, so createDateLinks must
        // run first, and buildMainPanel needs every control already in place.
        super();

        setAmountField(EditorFactory.createAmountFieldEditor());
        setScheduleChooser(new ComboBox(ScheduleTypeKeys.values()));
        createCategoryChoosers();
        createCheckBoxes();
        createDateLinks();
        // The toggle panel holds the end-date link, and the panel built later places the toggle in
        // the layout instead of the bare link.
        setEndDateToggle(new ToggleComponentPanel(getDateLinks()[BudgetPanel.DATE_END]));

        buildMainPanel();

        // The renderer turns each ScheduleTypeKeys item into readable text in the drop-down.
        getScheduleChooser().setRenderer(new ScheduleTypeRenderHandler());
    }

    /**
     * Build the main panel
     */
    private void buildMainPanel() {
        // Tab order: budget info, then categories, then more options.
        final JTabbedPane tabPane = new JTabbedPane();
        tabPane.addTab(I18NSharedText.BUDGET, createBudgetInfoPanel());
        tabPane.addTab(I18NSharedText.CATEGORIES, createCategoriesPanel());
        tabPane.addTab(I18NSharedText.MORE_OPTIONS, createMoreOptionsPanel());

        // BOTH fill lets the tab pane stretch in both directions within this panel.
        setFill(GridBagConstraints.BOTH);
        add(tabPane, 0, 0, 1, 1, 100, 100);
    }

    /**
     * Creates the budget info panel
     * 
     * @return The budget info panel built
     */
    private Panel createBudgetInfoPanel() {
        final Panel panel = new Panel();
        // ActionHandler has no fields and reads everything from the enclosing panel, so giving
        // each tab its own instance behaves the same as sharing one.
        final ActionHandler handler = new ActionHandler();

        final String sSeparator = ": ";

        panel.setAnchor(GridBagConstraints.EAST);
        panel.add(I18NSharedText.SCHEDULE + sSeparator, 0, 0, 1, 1, 0, 25);
        panel.add(I18NSharedText.AMOUNT + sSeparator, 0, 1, 1, 1, 0, 25);
        panel.addEmptyCellAt(0, 2);
        panel.setFill(GridBagConstraints.HORIZONTAL);
        panel.add(getScheduleChooser(), 1, 0, 1, 1, 0, 0);
        panel.addSpacer(2, 0, 1, 1, 100, 0);
        panel.add(getAmountField(), 1, 1, 1, 1, 0, 0);
        panel.add(createEffectiveDatesPanel(), 0, 3, 2, 1, 0, 50);
        panel.setInsets(new Insets(5, 5, 5, 5));

        // Listeners are attached only after the controls are in the layout. The start and end
        // links, the toggle and the schedule combo all go to the same handler, which tells them
        // apart by event source.
        getAmountField().addCaretListener(new CaretHandler());
        getDateLinks()[BudgetPanel.DATE_END].addActionListener(handler);
        getDateLinks()[BudgetPanel.DATE_START].addActionListener(handler);
        getEndDateToggle().addActionListener(handler);
        getScheduleChooser().addActionListener(handler);

        return panel;
    }

    /**
     * Creates the categories panel
     * 
     * @return The categories panel built
     */
    private Panel createCategoriesPanel() {
        final Panel panel = new Panel();
        final ActionHandler handler = new ActionHandler();

        // Each chooser sits in a scroll pane so long category lists can scroll.
        final ScrollPane expensePane = new ScrollPane(getCategoryChoosers()[BudgetPanel.CHOOSER_EXPENSES]);
        final ScrollPane incomePane = new ScrollPane(getCategoryChoosers()[BudgetPanel.CHOOSER_INCOME]);

        // Wrapping the labels in HTML renders the column headings in bold, each followed by a
        // colon.
        final String sStartTag = "<html><b>";
        final String sEndTag = ":</b></html>";

        final int iHeight = 8;

        panel.setAnchor(GridBagConstraints.WEST);
        panel.add(sStartTag + I18NSharedText.EXPENSES + sEndTag, 0, 0, 1, 1, 0, 0);
        panel.add(sStartTag + I18NSharedText.INCOME + sEndTag, 2, 0, 1, 1, 0, 0);
        panel.setFill(GridBagConstraints.BOTH);
        panel.add(expensePane, 0, 1, 1, iHeight, 50, 100);
        panel.addEmptyRowsAt(1, 1, iHeight);
        panel.add(incomePane, 2, 1, 1, iHeight, 50, 0);
        panel.setInsets(new Insets(5, 5, 5, 5));

        // Both choosers feed setBudgetCategories through the shared handler.
        getCategoryChoosers()[BudgetPanel.CHOOSER_EXPENSES].addActionListener(handler);
        getCategoryChoosers()[BudgetPanel.CHOOSER_INCOME].addActionListener(handler);

        return panel;
    }

    /**
     * Create category choosers
     */
    private void createCategoryChoosers() {
        // The array has exactly two slots, filled by the CHOOSER_EXPENSES and CHOOSER_INCOME
        // indexes.
        categoryChoosers = new DataElementListChooser[2];

        // The choices come from the model's expense and income collections at construction time.
        getCategoryChoosers()[BudgetPanel.CHOOSER_EXPENSES] = new DataElementListChooser(
                ModelWrapper.getExpenses().getCollection());
        getCategoryChoosers()[BudgetPanel.CHOOSER_INCOME] = new DataElementListChooser(
                ModelWrapper.getIncome().getCollection());
    }

    /**
     * Create check box array
     */
    private void createCheckBoxes() {
        // Two boxes, addressed by the CHECK_BOX_* indexes.
        checkBoxes = new CheckBox[2];

        for (int index = 0; index < getCheckBoxes().length; index++) {
            getCheckBoxes()[index] = new CheckBox();
        }
    }

    /**
     * Create date links array
     */
    private void createDateLinks() {
        // Two links, addressed by DATE_END and DATE_START.
        dateLinks = new Link[2];

        for (int index = 0; index < getDateLinks().length; index++) {
            getDateLinks()[index] = new Link();
        }
    }

    /**
     * Create panel that will hold effective dates information
     * 
     * @return Panel
     */
    private Panel createEffectiveDatesPanel() {
        final Panel panel = new Panel();

        final String sSeparator = ": ";

        panel.setAnchor(GridBagConstraints.EAST);
        panel.add(I18NSharedText.STARTING_ON + sSeparator, 0, 0, 1, 1, 0, 50);
        // The "ending on" label uses this panel's own property, while "starting on" comes from the
        // shared texts.
        panel.add(getProperty("ending_on") + sSeparator, 0, 1, 1, 1, 0, 50);
        panel.setAnchor(GridBagConstraints.WEST);
        panel.add(getDateLinks()[BudgetPanel.DATE_START], 1, 0, 1, 1, 100, 0);
        // The end date is added through its toggle panel, so the user can switch between no end
        // date and a chosen one.
        panel.add(getEndDateToggle(), 1, 1, 1, 1, 0, 0);
        panel.setBorder(BorderFactory.createTitledBorder(getProperty("effective"), false));

        return panel;
    }

    /**
     * Creates the more options panel
     * 
     * @return The more options panel built
     */
    private Panel createMoreOptionsPanel() {
        final ActionHandler handler = new ActionHandler();

        final Panel panel = new Panel();

        // The action handler is handed over along with the label text; ActionHandler matches these
        // boxes by source and flips the matching rollover flag.
        ButtonHelper.buildButton(getCheckBoxes()[BudgetPanel.CHECK_BOX_ROLLOVER_EXPENSES],
                getProperty("rollover_expenses"), handler);
        ButtonHelper.buildButton(getCheckBoxes()[BudgetPanel.CHECK_BOX_ROLLOVER_INCOME], getProperty("rollover_income"),
                handler);

        panel.setAnchor(GridBagConstraints.WEST);
        panel.add(getCheckBoxes()[BudgetPanel.CHECK_BOX_ROLLOVER_EXPENSES], 0, 0, 1, 1, 100, 0);
        panel.add(getCheckBoxes()[BudgetPanel.CHECK_BOX_ROLLOVER_INCOME], 0, 1, 1, 1, 0, 0);
        panel.addSpacer(0, 3, 1, 1, 0, 100);
        panel.setInsets(new Insets(5, 5, 5, 5));

        return panel;
    }

    /**
     * Display a budget
     * 
     * @param budget
     *            Budget to display
     */
    protected void displayBudget(final Budget budget) {
        // The budget must be stored first, because displayBudgetInfo and selectBudgetCategories
        // read it through getBudget.
        setBudget(budget);
        displayBudgetInfo();
    }

    /**
     * Updates the fields with budget info
     */
    private void displayBudgetInfo() {
        Budget budget = getBudget();
        boolean bEnabled = true;

        // Turns off ActionHandler processing while the controls are set, so these updates do not
        // change the budget.
        setHandleEvents(false);

        if (budget == null) {
            // The placeholder supplies default amount, dates, flags and schedule for display only.
            // It is never stored in the budget field, so the handlers still see null.
            budget = BudgetPanel.NO_BUDGET;
            bEnabled = false;
        }

        // setEditable rather than setEnabled is used here, which leaves CaretHandler's isEnabled
        // test passing; its null-budget test is what keeps it from writing.
        getAmountField().setEditable(bEnabled);
        getAmountField().setText(ApplicationProperties.UI_AMOUNT_FORMAT.format(budget.getAmount()));

        getDateLinks()[BudgetPanel.DATE_END].setEnabled(bEnabled);
        getDateLinks()[BudgetPanel.DATE_END].setText(formatDate(budget.getDateRange().getEndDate()));

        getDateLinks()[BudgetPanel.DATE_START].setEnabled(bEnabled);
        getDateLinks()[BudgetPanel.DATE_START].setText(formatDate(budget.getDateRange().getStartDate()));

        getCategoryChoosers()[BudgetPanel.CHOOSER_EXPENSES].setEnabled(bEnabled);
        getCategoryChoosers()[BudgetPanel.CHOOSER_INCOME].setEnabled(bEnabled);

        getCheckBoxes()[BudgetPanel.CHECK_BOX_ROLLOVER_EXPENSES].setSelected(budget.rolloverExpenses());
        getCheckBoxes()[BudgetPanel.CHECK_BOX_ROLLOVER_EXPENSES].setEnabled(bEnabled);
        getCheckBoxes()[BudgetPanel.CHECK_BOX_ROLLOVER_INCOME].setSelected(budget.rolloverIncome());
        getCheckBoxes()[BudgetPanel.CHECK_BOX_ROLLOVER_INCOME].setEnabled(bEnabled);

        getEndDateToggle().setEnabled(bEnabled);
        // The toggle is selected only when the budget has an end date, matching the "all" text
        // shown when it has none.
        getEndDateToggle().setSelected(budget.getDateRange().getEndDate() != null);

        getScheduleChooser().setSelectedItem(budget.getSchedule());
        getScheduleChooser().setEnabled(bEnabled);

        // Categories are selected only for a real budget. With no budget, the choosers keep their
        // previous selection but are disabled.
        if (bEnabled) {
            selectBudgetCategories();
        }

        // Turns event handling back on so later user changes reach the budget.
        setHandleEvents(true);
    }

    /**
     * Returns the amount field editor
     * 
     * @return Amount field editor
     */
    private TextField getAmountField() {
        return amountField;
    }

    /**
     * Returns the budget
     * 
     * @return The budget
     */
    private Budget getBudget() {
        return budget;
    }

    /**
     * Returns the category choosers.
     * 
     * @return Category choosers array (expenses then income)
     */
    private DataElementListChooser[] getCategoryChoosers() {
        return categoryChoosers;
    }

    /**
     * Returns the check boxes.
     * 
     * @return Check boxes array (rollover expenses then income)
     */
    private CheckBox[] getCheckBoxes() {
        return checkBoxes;
    }

    /**
     * Returns the date links
     * 
     * @return Date links (end date first, then start date)
     */
    private Link[] getDateLinks() {
        return dateLinks;
    }

    /**
     * Returns end date toggle
     * 
     * @return End date toggle
     */
    private ToggleComponentPanel getEndDateToggle() {
        return endDateToggle;
    }

    /**
     * Returns schedule chooser
     * 
     * @return Schedule chooser
     */
    private ComboBox getScheduleChooser() {
        return scheduleChooser;
    }

    /**
     * Select the budget categories
     */
    private void selectBudgetCategories() {
        // Splits the categories by type; anything that is not EXPENSE goes to the income list. For
        // example, [Food/EXPENSE, Salary/INCOME] gives expenses ["Food"] and income ["Salary"].
        final List<BudgetCategory> categories = getBudget().getCategories();
        // Both lists are sized to the full category count, which is their upper bound.
        final List<String> expenses = new ArrayList<String>(categories.size());
        final List<String> income = new ArrayList<String>(categories.size());

        for (final BudgetCategory category : categories) {
            if (category.getType() == BudgetCategoryTypeKeys.EXPENSE) {
                expenses.add(category.getCategory());
            } else {
                income.add(category.getCategory());
            }
        }

        // selectValues receives plain category names, the same strings setBudgetCategories reads
        // back from getSelectedElements.
        getCategoryChoosers()[BudgetPanel.CHOOSER_EXPENSES].selectValues(expenses.toArray(new String[0]));
        getCategoryChoosers()[BudgetPanel.CHOOSER_INCOME].selectValues(income.toArray(new String[0]));
    }

    /**
     * Set the amount field editor
     * 
     * @param amountEditor
     *            Amount field editor
     */
    private void setAmountField(final TextField amountEditor) {
        amountField = amountEditor;
    }

    /**
     * Sets the budget
     * 
     * @param budget
     *            A budget
     */
    private void setBudget(final Budget budget) {
        this.budget = budget;
    }

    /**
     * Update the budget categories
     */
    private void setBudgetCategories() {
        final List<BudgetCategory> categories = getBudget().getCategories();
        // The list returned by getCategories is emptied and refilled from the current chooser
        // selections, so deselected categories drop out.
        categories.clear();

        // Expense entries are added first, then income. For example, selecting "Food" in expenses
        // and "Salary" in income yields [Food/EXPENSE, Salary/INCOME].
        for (final String category : getCategoryChoosers()[BudgetPanel.CHOOSER_EXPENSES].getSelectedElements()) {
            categories.add(new BudgetCategory(category, BudgetCategoryTypeKeys.EXPENSE));
        }

        for (final String category : getCategoryChoosers()[BudgetPanel.CHOOSER_INCOME].getSelectedElements()) {
            categories.add(new BudgetCategory(category, BudgetCategoryTypeKeys.INCOME));
        }
    }

    /**
     * Set end date toggle
     * 
     * @param endDateToggle
     *            End date toggle
     */
    private void setEndDateToggle(final ToggleComponentPanel endDateToggle) {
        this.endDateToggle = endDateToggle;
    }

    /**
     * Set schedule chooser
     * 
     * @param scheduleChooser
     *            Schedule chooser
     */
    private void setScheduleChooser(final ComboBox scheduleChooser) {
        this.scheduleChooser = scheduleChooser;
    }

}
