/*
 * Builds the totals view. An options widget holds the categories/transfers choice with expense and
 * income check boxes, a date range chooser and a report filter. A comparison widget holds the
 * income/expense summary, and the layout adds a search field with a results icon and the totals
 * tables. Any change to the date range, filter, search or check boxes runs updateViews. It builds
 * a TransactionTotalsReport from all those inputs, refreshes the summary and tables, and records
 * whether category and transfer results exist. Those two flags, plus the expense check box's
 * enabled state, decide the search-results icon. The radio buttons only switch the displayed
 * report.
 */
package org.velbelio.minimoney.ui.perspective.total;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.core.report.AccountTotal;
import org.velbelio.minimoney.core.report.TransactionTotalsReport;
import org.velbelio.minimoney.core.search.ReconciledStateKeys;
import org.velbelio.minimoney.core.search.SearchCriteria;
import org.velbelio.minimoney.core.search.SearchOperatorKeys;
import org.velbelio.minimoney.ui.CheckBox;
import org.velbelio.minimoney.ui.ComboBox;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.RadioButton;
import org.velbelio.minimoney.ui.UIConstants;
import org.velbelio.minimoney.ui.chooser.DateRangeChooser;
import org.velbelio.minimoney.ui.perspective.Perspective;
import org.velbelio.minimoney.ui.perspective.PerspectiveKeys;
import org.velbelio.minimoney.ui.perspective.SearchWidget;
import org.velbelio.minimoney.util.BorderFactory;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.I18NHelper;

import swingx.Widget;
import swingx.WidgetContainer;

/**
 * TotalPerspective Display<br>
 * I18N
 */
public final class TotalPerspective extends Perspective {

    /**
     * Action Listener
     */
    private class ActionHandler implements ActionListener {
        /**
         * This one handler class serves the search widget, the radio buttons, the check boxes, the
         * date range chooser and the filter chooser. Any source that is neither the search widget
         * nor a RadioButton reaches the last branch, so date and filter changes also re-save the
         * check box settings.
         */
        public void actionPerformed( final ActionEvent event ) {
            final Object source = event.getSource();

            if( source == getSearchWidget() ) {
                updateViews();
            } else if( source instanceof RadioButton ) {
                // Only an action command equal to TRANSFERS.toString() selects transfers; any
                // other command falls back to CATEGORIES.
                TransactionTotalsReportKeys key = TransactionTotalsReportKeys.CATEGORIES;

                if( event.getActionCommand().equals( TransactionTotalsReportKeys.TRANSFERS.toString() ) ) {
                    key = TransactionTotalsReportKeys.TRANSFERS;
                }
                // The expense and income boxes apply only to category totals, so they are disabled
                // in transfers mode. updateSearchResultsIcon reads this enabled state to tell
                // which mode is active.
                getCheckBoxes()[ TotalPerspective.CHECK_BOX_EXPENSES ].setEnabled( key == TransactionTotalsReportKeys.CATEGORIES );
                getCheckBoxes()[ TotalPerspective.CHECK_BOX_INCOME ].setEnabled( key == TransactionTotalsReportKeys.CATEGORIES );
                // Switching mode builds no new report. The icon is refreshed from the flags stored
                // by the last updateViews call.
                getTotalsPanel().showReport( key );
                updateSearchResultsIcon();
            } else {
                // Both box states are persisted and the report is rebuilt, because createReport
                // takes the two selections as arguments.
                ApplicationProperties.setShowExpenseCategoriesInTotals( getCheckBoxes()[ TotalPerspective.CHECK_BOX_EXPENSES ].isSelected() );
                ApplicationProperties.setShowIncomeCategoriesInTotals( getCheckBoxes()[ TotalPerspective.CHECK_BOX_INCOME ].isSelected() );
                updateViews();
            }
        }
    }

    private static final int CHECK_BOX_EXPENSES = 0; // Expenses Box Index
    private static final int CHECK_BOX_INCOME = 1; // Income Box Index
    /**
     * Get Property
     *
     * @param key
     *
     * @return property
     */
    private static String getProperty( final String key ) {
        return I18NHelper.getProperty( new StringBuilder( "TotalPerspective." ).append( key ).toString() );
    }

    private CheckBox[] checkBoxes;
    private DateRangeChooser dateRangeChooser;
    private TotalsFilterChooser filterChooser;

    /**
     * Both flags are set in updateViews. The category flag means the last report had at least one
     * category total. The transfer flag means at least one account total had a transaction detail.
     */
    private boolean hasCategoryResults;
    private boolean hasTransferResults;
    private JLabel searchResultsLabel;
    private SearchWidget searchWidget;
    private SummaryPanel summaryPanel;
    private TotalsPanel totalsPanel;

    /**
     * Constructor<br>
     *
     */
    public TotalPerspective() {
        super( PerspectiveKeys.TOTAL );

        // Every component must exist before buildMainPanel reads it through the getters.
        // createCheckBoxes must also precede it, because createTotalsTypeChooserPanel configures
        // the boxes.
        setDateRangeChooser( new DateRangeChooser() );
        setFilterChooser( new TotalsFilterChooser() );
        setSearchResultsLabel( new JLabel() );
        setSearchWidget( new SearchWidget() );
        setSummaryPanel( new SummaryPanel() );
        setTotalsPanel( new TotalsPanel() );
        createCheckBoxes();
        buildMainPanel();
    }

    /**
     * Build Main Panel
     *
     */
    private void buildMainPanel() {
        // This instance handles the date range and filter choosers. The search widget and the
        // buttons get their own ActionHandler instances, which behave identically since the class
        // holds no state.
        final ActionHandler handler = new ActionHandler();

        setFill( GridBagConstraints.BOTH );
        addEmptyCellAt( 0, 0 );
        add( createWidgetsPanel(), 0, 1, 1, 2, 0, 0 );
        add( createSearchWidgetPanel(), 1, 1, 1, 1, 0, 0 );
        add( getTotalsPanel(), 1, 2, 1, 1, 100, 100 );
        getTotalsPanel().setInsets( new Insets( 0, 5, 0, 0 ) );
        getDateRangeChooser().addActionListener( handler );
        getFilterChooser().addActionListener( handler );
    }

    /**
     * Create Expense and Income CheckBoxes
     *
     */
    private void createCheckBoxes() {
        checkBoxes = new CheckBox[ 2 ];

        getCheckBoxes()[ TotalPerspective.CHECK_BOX_EXPENSES ] = new CheckBox();
        getCheckBoxes()[ TotalPerspective.CHECK_BOX_INCOME ] = new CheckBox();
    }

    /**
     * Create DateRangeChooser Panel
     *
     * @return Panel
     */
    private Panel createDateRangeChooserPanel() {
        final Panel panel = new Panel();

        getDateRangeChooser().setBackground( UIConstants.COLOR_BACKGROUND_WIDGET );

        // Panel children of the chooser get the widget background and ComboBox children become
        // non-opaque; other children are left as they are.
        for( final Component c : getDateRangeChooser().getComponents() ) {
            if( c instanceof Panel ) {
                c.setBackground( UIConstants.COLOR_BACKGROUND_WIDGET );
            } else if( c instanceof ComboBox ) {
                ( ( ComboBox )c ).setOpaque( false );
            }
        }
        getDateRangeChooser().setBorder( BorderFactory.createTitledBorder( I18NSharedText.VIEW_FOR, false ) );

        panel.setBackground( UIConstants.COLOR_BACKGROUND_WIDGET );
        panel.setFill( GridBagConstraints.BOTH );
        panel.addEmptyCellAt( 0, 0 );
        panel.add( getDateRangeChooser(), 0, 1, 1, 1, 100, 100 );

        return panel;
    }

    /**
     * Create SearchWidget Panel
     *
     * @return SearchWidget Panel
     */
    private Panel createSearchWidgetPanel() {
        final Panel panel = new Panel();

        getSearchWidget().setToolTipText( I18NSharedText.SEARCH_TIP );
        panel.setAnchor( GridBagConstraints.EAST );
        panel.addSpacer( 0, 0, 1, 1, 100, 100 );
        panel.add( getSearchResultsLabel(), 1, 0, 1, 1, 0, 0 );
        panel.setFill( GridBagConstraints.HORIZONTAL );
        panel.add( getSearchWidget(), 2, 0, 1, 1, 0, 0 );
        panel.addEmptyCellAt( 2, 2, 24 );
        panel.setInsets( new Insets( 0, 0, 0, 10 ) );
        getSearchWidget().addActionListener( new ActionHandler() );

        return panel;
    }

    /**
     * Create TotalsType ChooserPanel
     *
     * @return Panel
     */
    private Panel createTotalsTypeChooserPanel() {
        final Panel panel = new Panel();
        final ActionHandler handler = new ActionHandler();
        final RadioButton categories = new RadioButton();
        final RadioButton transfers = new RadioButton();
        final ButtonGroup group = new ButtonGroup();

        // The initial box states come from ApplicationProperties, the same settings the handler
        // writes back whenever a box is toggled.
        ButtonHelper.buildButton( getCheckBoxes()[ TotalPerspective.CHECK_BOX_EXPENSES ], I18NSharedText.EXPENSES, handler, ApplicationProperties.showExpenseCategoriesInTotals() );
        ButtonHelper.buildButton( getCheckBoxes()[ TotalPerspective.CHECK_BOX_INCOME ], I18NSharedText.INCOME, handler, ApplicationProperties.showIncomeCategoriesInTotals() );
        // Both radio buttons share one ButtonGroup, so only one is selected. Categories starts
        // selected, which matches the check boxes starting enabled.
        ButtonHelper.buildButton( categories, new StringBuilder( TransactionTotalsReportKeys.CATEGORIES.toString() ).append( ":" ).toString(), handler, group );
        ButtonHelper.buildButton( transfers, TransactionTotalsReportKeys.TRANSFERS.toString(), handler, group );
        getCheckBoxes()[ TotalPerspective.CHECK_BOX_EXPENSES ].setBackground( UIConstants.COLOR_BACKGROUND_WIDGET );
        getCheckBoxes()[ TotalPerspective.CHECK_BOX_INCOME ].setBackground( UIConstants.COLOR_BACKGROUND_WIDGET );
        categories.setBackground( UIConstants.COLOR_BACKGROUND_WIDGET );
        categories.setSelected( true );
        transfers.setBackground( UIConstants.COLOR_BACKGROUND_WIDGET );
        panel.setBackground( UIConstants.COLOR_BACKGROUND_WIDGET );
        panel.setAnchor( GridBagConstraints.WEST );
        panel.add( categories, 0, 0, 1, 1, 0, 50 );
        panel.add( getCheckBoxes()[ TotalPerspective.CHECK_BOX_EXPENSES ], 1, 0, 1, 1, 0, 0 );
        panel.add( getCheckBoxes()[ TotalPerspective.CHECK_BOX_INCOME ], 2, 0, 1, 1, 100, 0 );
        panel.addEmptyCellAt( 4, 0, 2 );
        panel.add( transfers, 0, 2, 1, 1, 0, 50 );
        panel.setBorder( BorderFactory.createTitledBorder( I18NSharedText.SHOW_ME, false ) );

        return panel;
    }

    /**
     * Create WidgetsPanel
     *
     * @return widgets Panel
     */
    private Panel createWidgetsPanel() {
        final Panel panel = new Panel();
        final WidgetContainer container = new WidgetContainer();
        final Widget comparison = new Widget();
        final Widget options = new Widget();

        comparison.add( getSummaryPanel() );
        comparison.setTitle( TotalPerspective.getProperty( "comparison" ) );
        options.add( createTotalsTypeChooserPanel() );
        options.add( createDateRangeChooserPanel() );
        options.add( getFilterChooser() );
        options.setTitle( I18NSharedText.OPTIONS );
        container.add( options );
        container.add( comparison );
        panel.setFill( GridBagConstraints.BOTH );
        panel.add( container, 0, 0, 1, 1, 100, 100 );

        return panel;
    }

    private CheckBox[] getCheckBoxes() {
        return checkBoxes;
    }

    /**
     * Get DateRangeChooser
     *
     * @return DateRangeChooser
     */
    private DateRangeChooser getDateRangeChooser() {
        return dateRangeChooser;
    }

    private TotalsFilterChooser getFilterChooser() {
        return filterChooser;
    }

    /**
     * Get SearchCriteria
     *
     * @return SearchCriteria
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

    private SummaryPanel getSummaryPanel() {
        return summaryPanel;
    }

    private TotalsPanel getTotalsPanel() {
        return totalsPanel;
    }

    private boolean hasCategoryResults() {
        return hasCategoryResults;
    }

    private boolean hasTransferResults() {
        return hasTransferResults;
    }

    private void setDateRangeChooser( final DateRangeChooser dateRangeChooser ) {
        this.dateRangeChooser = dateRangeChooser;
    }

    private void setFilterChooser( final TotalsFilterChooser chooser ) {
        filterChooser = chooser;
    }

    private void setHasCategoryResults( final boolean hasResults ) {
        hasCategoryResults = hasResults;
    }

    private void setHasTransferResults( final boolean hasResults ) {
        hasTransferResults = hasResults;
    }

    private void setSearchResultsLabel( final JLabel label ) {
        searchResultsLabel = label;
    }

    private void setSearchWidget( final SearchWidget searchWidget ) {
        this.searchWidget = searchWidget;
    }

    private void setSummaryPanel( final SummaryPanel summaryPanel ) {
        this.summaryPanel = summaryPanel;
    }

    private void setTotalsPanel( final TotalsPanel totalsPanel ) {
        this.totalsPanel = totalsPanel;
    }

    /**
     * Update SearchResults Icon
     *
     */
    private void updateSearchResultsIcon() {
        // In transfers mode the expense box is disabled, so the transfer flag replaces the
        // category flag.
        boolean hasResults = hasCategoryResults();

        if( !getCheckBoxes()[ TotalPerspective.CHECK_BOX_EXPENSES ].isEnabled() ) {
            hasResults = hasTransferResults();
        }

        // No icon is shown when the search is inactive: there is no text, the operator is neither
        // MISSING nor NOT_MISSING (which need no text), and both reconciled states are allowed.
        // Otherwise the found or not-found icon is chosen from hasResults.
        if( getSearchCriteria().getText() == null && getSearchCriteria().getOperator() != SearchOperatorKeys.MISSING
                && getSearchCriteria().getOperator() != SearchOperatorKeys.NOT_MISSING
                && getSearchCriteria().getReconciledState() == ReconciledStateKeys.BOTH ) {
            getSearchResultsLabel().setIcon( null );
        } else if( hasResults ) {
            getSearchResultsLabel().setIcon( Icons.SEARCH_RESULTS );
            getSearchResultsLabel().setToolTipText( I18NSharedText.RESULTS_TIP );
        } else {
            getSearchResultsLabel().setIcon( Icons.SEARCH_NO_RESULTS );
            getSearchResultsLabel().setToolTipText( I18NSharedText.NO_RESULTS_TIP );
        }
    }

    /**
     * Update Views
     *
     */
    @Override
    public void updateViews() {
        TransactionTotalsReport report = null;

        getDateRangeChooser().updateView();
        // The two box selections are passed even in transfers mode, where the boxes are disabled
        // but keep their selected state.
        report = TransactionTotalsReport.createReport( getDateRangeChooser().getDateRange(), getFilterChooser().getFilter(), getSearchCriteria(),
                getCheckBoxes()[ TotalPerspective.CHECK_BOX_EXPENSES ].isSelected(), getCheckBoxes()[ TotalPerspective.CHECK_BOX_INCOME ].isSelected() );
        // updateSummary takes no report and reads CategoryTotal's static totals; it is called only
        // after createReport here.
        getSummaryPanel().updateSummary();
        getTotalsPanel().displayReport( report );
        // Transfer results need at least one account total with at least one detail, so accounts
        // with empty detail lists do not count. For example, account totals with 0 and 3 details
        // set the flag true and stop the loop at the second.
        setHasCategoryResults( report.getCategoryTotals().size() != 0 );
        setHasTransferResults( false );

        for( final AccountTotal total : report.getAccountTotals() ) {
            if( total.getTransactionDetails().size() != 0 ) {
                setHasTransferResults( true );
                break;
            }
        }
        updateSearchResultsIcon();
    }
}
