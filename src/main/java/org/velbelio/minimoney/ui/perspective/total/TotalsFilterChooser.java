/*
 * Offers an enable check box and a filter link that together control the ReportFilter returned by
 * getFilter, which is null while filtering is off. Checking the box stores a fresh ReportFilter
 * and opens a FilterDialog on it. If the dialog returns false, the filter is dropped and the box
 * stays unchecked. The link is enabled only while a filter is active and reopens the dialog on the
 * current filter. Listeners registered through addActionListener are notified via the
 * ActionRouter, which is how TotalPerspective learns to rebuild its report.
 */
package org.velbelio.minimoney.ui.perspective.total;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.core.report.ReportFilter;
import org.velbelio.minimoney.event.ActionRouter;
import org.velbelio.minimoney.ui.CheckBox;
import org.velbelio.minimoney.ui.Link;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.UIConstants;
import org.velbelio.minimoney.ui.dialog.FilterDialog;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * TotalPerspective Filter Chooser
 */
final class TotalsFilterChooser extends Panel {

    /**
     * Action Handler
     */
    private class ActionHandler implements ActionListener {
        public void actionPerformed( final ActionEvent event ) {
            final Object source = event.getSource();

            // Any other source is the link, which createButtons disables until a filter is active.
            if( source == getButtons()[ TotalsFilterChooser.BUTTON_ENABLE ] ) {
                boolean selected = getButtons()[ TotalsFilterChooser.BUTTON_ENABLE ].isSelected();

                if( selected ) {
                    // The new filter is stored before the dialog opens, so the dialog receives it.
                    // Unchecking the box simply discards the filter.
                    setFilter( new ReportFilter() );
                } else {
                    setFilter( null );
                }

                if( selected ) {
                    // A dialog returning false leaves the box unchecked, the link disabled and no
                    // filter.
                    selected = new FilterDialog( getFilter() ).showDialog();

                    if( !selected ) {
                        setFilter( null );
                    }
                }
                // The box and link are synced to the final outcome. Listeners are notified in
                // every case on this path, including unchecking and a cancelled dialog.
                getButtons()[ TotalsFilterChooser.BUTTON_ENABLE ].setSelected( selected );
                getButtons()[ TotalsFilterChooser.BUTTON_SHOW_DIALOG ].setEnabled( selected );
                rerouteEvent();
            } else {
                // From the link, listeners are notified only when the dialog returns true.
                if( new FilterDialog( getFilter() ).showDialog() ) {
                    rerouteEvent();
                }
            }
        }
    }

    /**
     * These are indexes into buttons: the enable check box and the dialog link.
     */
    private final static int BUTTON_ENABLE = 0;
    private final static int BUTTON_SHOW_DIALOG = 1;

    private static String getProperty( final String key ) {
        return I18NHelper.getProperty( "TotalsFilterChooser." + key );
    }

    private ActionRouter actionRouter;
    private AbstractButton[] buttons;
    private ReportFilter filter;

    /**
     * Constructor<br>
     *
     */
    protected TotalsFilterChooser() {
        setActionRouter( new ActionRouter() );
        // The chooser starts with no filter, matching the unchecked box and disabled link that
        // createButtons sets up.
        setFilter( null );
        createButtons();
        setAnchor( GridBagConstraints.WEST );
        setBackground( UIConstants.COLOR_BACKGROUND_WIDGET );
        addEmptyCellAt( 0, 0 );
        add( getButtons()[ TotalsFilterChooser.BUTTON_ENABLE ], 0, 1, 1, 1, 0, 100 );
        addEmptyCellAt( 1, 1 );
        add( getButtons()[ TotalsFilterChooser.BUTTON_SHOW_DIALOG ], 2, 1, 1, 1, 100, 0 );
    }

    /**
     * Add ActionListener
     *
     * @param listener
     */
    protected void addActionListener( final ActionListener listener ) {
        // Listeners are held by the ActionRouter, not by this panel, and are reached through
        // rerouteEvent.
        getActionRouter().addActionListener( listener );
    }

    /**
     * Create Buttons
     *
     */
    private void createButtons() {
        // A single handler serves both buttons and tells them apart by event source.
        final ActionHandler handler = new ActionHandler();

        buttons = new AbstractButton[ 2 ];
        getButtons()[ TotalsFilterChooser.BUTTON_ENABLE ] = new CheckBox();
        getButtons()[ TotalsFilterChooser.BUTTON_SHOW_DIALOG ] = new Link();
        ButtonHelper.buildButton( getButtons()[ TotalsFilterChooser.BUTTON_ENABLE ], TotalsFilterChooser.getProperty( "enable" ), handler );
        ButtonHelper.buildButton( getButtons()[ TotalsFilterChooser.BUTTON_SHOW_DIALOG ], Icons.FILTER, handler, "", TotalsFilterChooser.getProperty( "filter_tip" ) );
        getButtons()[ TotalsFilterChooser.BUTTON_ENABLE ].setBackground( UIConstants.COLOR_BACKGROUND_WIDGET );
        getButtons()[ TotalsFilterChooser.BUTTON_ENABLE ].setSelected( false );
        getButtons()[ TotalsFilterChooser.BUTTON_SHOW_DIALOG ].setEnabled( false );
    }

    /**
     * Get Action Router
     *
     * @return router
     */
    private ActionRouter getActionRouter() {
        return actionRouter;
    }

    /**
     * Get Buttons
     *
     * @return buttons
     */
    private AbstractButton[] getButtons() {
        return buttons;
    }

    /**
     * Get Filter
     *
     * @return filter
     */
    protected ReportFilter getFilter() {
        return filter;
    }

    /**
     * Reroute Event
     *
     */
    private void rerouteEvent() {
        // The ActionRouter is handed this panel; every notification to registered listeners goes
        // through here.
        getActionRouter().rerouteEvent( this );
    }

    /**
     * Set Action Router
     *
     * @param router
     */
    private void setActionRouter( final ActionRouter router ) {
        actionRouter = router;
    }

    /**
     * Set Filter
     *
     * @param filter
     */
    private void setFilter( final ReportFilter filter ) {
        this.filter = filter;
    }
}
