/*
 * Shows the transaction register of one account: a tool row with an account chooser, a search
 * widget, a search-result icon and a view-by-month check box beside a MonthRangeChooser, above a
 * contents panel that holds a RegisterView. updateViews rebuilds the view for the current account,
 * restores the month settings from ApplicationProperties and fills the view. It must run before
 * anything that touches the RegisterView, which is null until then. Widget events go to
 * ActionHandler, which saves user choices to ApplicationProperties, refreshes the date range on
 * the search widget's criteria and redisplays, but only while updateViews has not switched event
 * handling off.
 */
package org.velbelio.minimoney.ui.perspective.register;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.ApplicationThread;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.search.ReconciledStateKeys;
import org.velbelio.minimoney.core.search.SearchCriteria;
import org.velbelio.minimoney.core.search.SearchFactory;
import org.velbelio.minimoney.core.search.SearchOperatorKeys;
import org.velbelio.minimoney.core.util.DateRange;
import org.velbelio.minimoney.ui.CheckBox;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.chooser.DataElementComboBoxChooser;
import org.velbelio.minimoney.ui.perspective.Perspective;
import org.velbelio.minimoney.ui.perspective.PerspectiveKeys;
import org.velbelio.minimoney.ui.perspective.SearchWidget;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.I18NHelper;

public final class RegisterPerspective extends Perspective {
    private class ActionHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            // handleEvents is false while updateViews fills the widgets, so programmatic
            // selections neither reopen registers nor redisplay.
            if (handleEvents()) {
                if (source == getAccountChooser()) {
                    String id = getAccountChooser().getSelectedItem();

                    // The chooser yields an identifier and the account is resolved from the model.
                    // Only a different account instance opens a new register, so re-selecting the
                    // current account does nothing.
                    Account selectedAccount = (Account) ModelWrapper.getAccounts().get(id);
                    if (selectedAccount != getAccount()) {
                        ApplicationThread.getApplicationFrame().getPerspectives()
                                .openRegisterFor(selectedAccount);
                    }
                } else if (source == getMonthRangeChooser()) {
                    // The whole-year choice is saved so the next build of the tool panel restores
                    // it through selectAllOption.
                    ApplicationProperties.setViewEntireYearForRegister(getMonthRangeChooser()
                            .isAllOptionSelected());
                    // The date range is recomputed before displaying, since displayTransactions
                    // reads the search criteria.
                    updateDateRangeOptions();
                    displayTransactions(null);
                } else if (source == getSearchWidget()) {
                    displayTransactions(null);
                } else if (source == getViewByMonthCheckBox()) {
                    // Visibility must be set first: updateDateRangeOptions chooses between a month
                    // range and no range by asking whether the chooser is visible.
                    getMonthRangeChooser().setVisible(getViewByMonthCheckBox().isSelected());
                    ApplicationProperties.setRegisterViewsByMonth(getViewByMonthCheckBox()
                            .isSelected());
                    updateDateRangeOptions();
                    displayTransactions(null);
                }
            }
        }
    }

    /**
     * Prefixes keys with this class's resource namespace, so "month_view" is looked up as
     * "RegisterPerspective.month_view".
     */
    private static String getProperty(String key) {
        return I18NHelper.getProperty("RegisterPerspective." + key); //$NON-NLS-1$
    }

    private Account account;
    private DataElementComboBoxChooser accountChooser;
    private MonthRangeChooser monthRangeChooser;
    private Panel registerContentsPanel;
    private RegisterView registerView;
    private JLabel searchResultsLabel;

    private SearchWidget searchWidget;

    private CheckBox viewByMonthCheckBox;

    /**
     * The account starts null, so hasAccount is false and updateViews builds no register until
     * setAccount supplies one.
     */
    public RegisterPerspective() {
        super(PerspectiveKeys.REGISTER);
        setAccount(null);
        setAccountChooser(new DataElementComboBoxChooser(ModelWrapper.getAccounts()));
        setMonthRangeChooser(new MonthRangeChooser());
        setRegisterContentsPanel(new Panel());
        setSearchResultsLabel(new JLabel());
        setSearchWidget(new SearchWidget());
        setViewByMonthCheckBox(new CheckBox());

        // The tool row has zero vertical weight and keeps its height; the contents panel, with
        // weight 100, takes all extra space.
        setFill(GridBagConstraints.BOTH);
        add(createRegisterToolsPanel(), 0, 0, 1, 1, 0, 0);
        add(getRegisterContentsPanel(), 0, 1, 1, 1, 100, 100);

        // only show open accounts
        getAccountChooser().setAllowInactiveAccounts(false);
    }

    protected void clearTableSelection() {
        getRegisterView().clearTableSelection();
    }

    private Panel createMonthViewOptionsPanel() {
        Panel panel = new Panel();
        panel.setAnchor(GridBagConstraints.EAST);

        // The check box and chooser each span three rows beside the empty rows added in column 0.
        // The check box's weight of 100 with east anchoring pushes both widgets to the right.
        int height = 3;
        panel.addEmptyRowsAt(0, 0, height);
        final ActionHandler handler = new ActionHandler();
        // The check box starts without text; updateDateRangeOptions gives it a label only while
        // the month chooser is hidden.
        ButtonHelper.buildButton(getViewByMonthCheckBox(), "", handler);
        panel.add(getViewByMonthCheckBox(), 1, 0, 1, height, 100, 100);
        panel.add(getMonthRangeChooser(), 2, 0, 1, height, 0, 0);

        return panel;
    }

    private Panel createRegisterToolsPanel() {
        Panel panel = new Panel();

        final ActionHandler handler = new ActionHandler();
        // The saved whole-year preference is applied while the panel is built, before any listener
        // is attached.
        if (ApplicationProperties.viewEntireYearForRegister()) {
            getMonthRangeChooser().selectAllOption();
        }

        getSearchWidget().setToolTipText(I18NSharedText.SEARCH_TIP);

        panel.setAnchor(GridBagConstraints.EAST);
        // The account label and chooser share row 1 with the result icon and search widget. The
        // month options span three columns of row 2, and row 0 holds spacing cells plus a spacer
        // whose weight of 100 takes the extra width.
        panel.add(I18NSharedText.ACCOUNT + ": ", 0, 1, 1, 1, 0, 100);
        panel.add(createMonthViewOptionsPanel(), 2, 2, 3, 1, 0, 0);
        panel.setFill(GridBagConstraints.HORIZONTAL);
        panel.add(getAccountChooser(), 1, 1, 1, 1, 0, 0);
        panel.add(getSearchResultsLabel(), 3, 1, 1, 1, 0, 0);
        panel.add(getSearchWidget(), 4, 1, 1, 1, 0, 0);
        panel.setAnchor(GridBagConstraints.CENTER);
        panel.setFill(GridBagConstraints.NONE);
        panel.addEmptyCellAt(1, 0, 24);
        panel.addSpacer(2, 0, 1, 1, 100, 0);
        panel.addEmptyCellAt(4, 0, 24);
        panel.addEmptyCellAt(5, 1);

        // Listeners are attached last, after all widgets are laid out and the saved month option
        // is applied.
        getAccountChooser().addActionListener(handler);
        getMonthRangeChooser().addActionListener(handler);
        getSearchWidget().addActionListener(handler);

        return panel;
    }

    /**
     * trans is passed through to the view, and every call in this class passes null. The icon is
     * updated after the view because it depends on the view's new transaction count.
     */
    protected void displayTransactions(Transaction trans) {
        getRegisterView().updateView(getSearchCriteria(), trans);
        updateSearchResultsIcon();
    }

    public Account getAccount() {
        return account;
    }

    private DataElementComboBoxChooser getAccountChooser() {
        return accountChooser;
    }

    private MonthRangeChooser getMonthRangeChooser() {
        return monthRangeChooser;
    }

    /**
     * Re-resolves the held account by identifier in the current model, so the register works on
     * the model's current instance. The result is null if the account no longer exists or is
     * inactive, and updateViews then leaves the register empty.
     */
    private Account getProperAccountReference() {
        Account reference = getAccount();
        if (reference != null) {
            reference = (Account) ModelWrapper.getAccounts().get(getAccount().getIdentifier());
            if (reference != null && !reference.isActive()) {
                reference = null;
            }
        }

        return reference;
    }

    private Panel getRegisterContentsPanel() {
        return registerContentsPanel;
    }

    private RegisterView getRegisterView() {
        return registerView;
    }

    /**
     * The criteria come from the search widget; updateDateRangeOptions sets its date range on the
     * object returned here.
     */
    private SearchCriteria getSearchCriteria() {
        return getSearchWidget().getSearchCriteria();
    }

    private JLabel getSearchResultsLabel() {
        return searchResultsLabel;
    }

    private SearchWidget getSearchWidget() {
        return searchWidget;
    }

    private CheckBox getViewByMonthCheckBox() {
        return viewByMonthCheckBox;
    }

    /**
     * True exactly when an account is held; an account that has since been removed or deactivated
     * still counts until updateViews re-resolves it.
     */
    public boolean hasAccount() {
        if (getAccount() != null) {
            return true;
        }

        return false;
    }

    public void scrollTo(Transaction scrollTo) {
        getRegisterView().scrollTo(scrollTo);
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    private void setAccountChooser(DataElementComboBoxChooser accountChooser) {
        this.accountChooser = accountChooser;
    }

    private void setMonthRangeChooser(MonthRangeChooser monthRangeChooser) {
        this.monthRangeChooser = monthRangeChooser;
    }

    private void setRegisterContentsPanel(Panel registerContentsPanel) {
        this.registerContentsPanel = registerContentsPanel;
    }

    private void setRegisterView(RegisterView registerView) {
        this.registerView = registerView;
    }

    private void setSearchResultsLabel(JLabel searchResultsLabel) {
        this.searchResultsLabel = searchResultsLabel;
    }

    private void setSearchWidget(SearchWidget searchWidget) {
        this.searchWidget = searchWidget;
    }

    private void setViewByMonthCheckBox(CheckBox viewByMonthCheckBox) {
        this.viewByMonthCheckBox = viewByMonthCheckBox;
    }

    private void updateDateRangeOptions() {
        // restrict the search to the chosen months, or clear the date range
        if (getMonthRangeChooser().isVisible()) {
            getSearchCriteria().setDateRange(
                    new DateRange(getMonthRangeChooser().getStartDate(), getMonthRangeChooser()
                            .getEndDate()));
            // With the chooser visible beside it, the check box carries no label; when the chooser
            // is hidden, the check box shows the month-view label instead.
            getViewByMonthCheckBox().setText("");
        } else {
            getSearchCriteria().setDateRange(new DateRange(null, null));
            getViewByMonthCheckBox().setText(getProperty("month_view")); //$NON-NLS-1$
        }
    }

    private void updateSearchResultsIcon() {
        // No icon is shown when the search sets no text, uses neither the missing nor the
        // not-missing operator and accepts both reconciled states, so only the date range filters.
        // Otherwise the icon tells whether the filtered view holds any transactions.
        if ((getSearchCriteria().getText() == null)
                && (getSearchCriteria().getOperator() != SearchOperatorKeys.MISSING)
                && (getSearchCriteria().getOperator() != SearchOperatorKeys.NOT_MISSING)
                && (getSearchCriteria().getReconciledState() == ReconciledStateKeys.BOTH)) {
            getSearchResultsLabel().setIcon(null);
        } else if (getRegisterView().getTransactionCount() == 0) {
            getSearchResultsLabel().setIcon(Icons.SEARCH_NO_RESULTS);
            getSearchResultsLabel().setToolTipText(I18NSharedText.NO_RESULTS_TIP);
        } else {
            getSearchResultsLabel().setIcon(Icons.SEARCH_RESULTS);
            getSearchResultsLabel().setToolTipText(I18NSharedText.RESULTS_TIP);
        }
    }

    @Override
    public void updateViews() {
        // Event handling stays off for the whole rebuild, so refilling and selecting in the
        // choosers does not reach ActionHandler; it is switched back on at the end even when no
        // account is held.
        setHandleEvents(false);

        // The choice list is refreshed from the model on every update.
        getAccountChooser().displayElements(ModelWrapper.getAccounts());

        // Old contents are always removed; with no valid account the panel stays empty.
        getRegisterContentsPanel().removeAll();

        setAccount(getProperAccountReference());
        if (getAccount() != null) {
            // A new RegisterView is created on every update for the resolved account.
            setRegisterView(new RegisterView(getAccount()));

            // set the checkbox and date based on whether an account has been selected, and if
            // so, what the properties say we should do
            getAccountChooser().setSelectedItem(getAccount().getIdentifier());

            // Visibility is restored from the saved preference and the check box mirrors it, the
            // same pairing the handler keeps after user clicks.
            getMonthRangeChooser().setVisible(ApplicationProperties.registerViewsByMonth());
            getViewByMonthCheckBox().setSelected(getMonthRangeChooser().isVisible());
            // Search formats are refreshed from the current language and UI formats before the
            // criteria are applied and transactions shown.
            SearchFactory.updateFormats(I18NHelper.getLanguage(),
                    ApplicationProperties.UI_DATE_FORMAT, ApplicationProperties.UI_AMOUNT_FORMAT);

            // The date range is set before displayTransactions, so when month view is on the first
            // display is already limited to the chosen months.
            updateDateRangeOptions();

            getRegisterContentsPanel().setFill(GridBagConstraints.BOTH);
            getRegisterContentsPanel().add(getRegisterView(), 0, 0, 1, 1, 100, 100);
            displayTransactions(null);
        }

        setHandleEvents(true);
    }
}
