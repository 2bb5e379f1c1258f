package org.velbelio.minimoney.ui.dialog;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.velbelio.minimoney.ApplicationThread;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.core.task.event.ScheduledTransactionHistoryEntry;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.ScrollPane;
import org.velbelio.minimoney.ui.table.ScheduledTransactionTable;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * This dialog displays the various scheduled transactions performed during an update
 */
public final class ScheduledTransactionDialog extends ApplicationDialog
{
    private ScheduledTransactionTable table;

    private class ActionHandler implements ActionListener
    {
        public void actionPerformed(ActionEvent anEvent)
        {
            // The Close button just disposes the dialog.
            dispose();
        }
    }

    /**
     * Create the dialog header
     *
     * @return The dialog header
     */
    private static DialogHeader createDialogHeader()
    {
        return new DialogHeader(getProperty("title"),
                getProperty("description"),
                Icons.DATA_DIALOG_SCHEDULER);
    }

    private static String getProperty(String aKey)
    {
        // Keys are prefixed with the class name, e.g. "title" becomes
        // "ScheduledTransactionDialog.title".
        return I18NHelper.getProperty(new StringBuilder("ScheduledTransactionDialog.").append(aKey).toString());
    }

    /**
     * Constructor
     *
     * @param aHistoryEntryList List Scheduled transactions
     */
    public ScheduledTransactionDialog(final List<ScheduledTransactionHistoryEntry> aHistoryEntryList)
    {
        super(600, 300);

        // The table must exist before buildMainPanel(), because createTablePanel() wraps
        // getTable() in a scroll pane and would otherwise get null.
        setTable(new ScheduledTransactionTable());

        buildMainPanel();

        // Rows are added after the panel is built. An empty list leaves the table empty, and a
        // null list throws here.
        for (ScheduledTransactionHistoryEntry trans: aHistoryEntryList)
        {
            getTable().add(trans);
        }
    }

    /**
     * Create a Panel that contains the main body of this dialog
     */
    private void buildMainPanel()
    {
        Panel panel = getContentPane();
        panel.setFill(GridBagConstraints.BOTH);
        panel.add(createDialogHeader(), 0, 0, 1, 1, 0, 0);
        // Only the table row has weight, so it takes all extra space when resizing, while the
        // header and button rows keep their natural height.
        panel.add(createTablePanel(), 0, 1, 1, 1, 100, 100);
        panel.add(createCancelButtonPanel(I18NSharedText.CLOSE, new ActionHandler()), 0, 2, 1, 1, 0, 0);
    }

    /**
     * Create a Panel that contains the table of scheduled transactions.
     *
     * @return The Panel that contains the table of scheduled transactions
     */
    private Panel createTablePanel()
    {
        Panel panel = new Panel();
        panel.setFill(GridBagConstraints.BOTH);
        panel.add(new ScrollPane(getTable()), 0, 0, 1, 1, 100, 100);

        panel.setInsets(new Insets(10, 10, 10, 10));
        return panel;
    }

    /**
     * Get the table value.
     *
     * @return the table value.
     */
    private ScheduledTransactionTable getTable()
    {
        return table;
    }

    /**
     * Set the table value.
     *
     * @param newTable The table new value.
     */
    private void setTable(ScheduledTransactionTable newTable)
    {
        table = newTable;
    }

    /**
     * Display the table, show the dialog and refresh the current perspective.
     */
    public void showDialog()
    {
        // display() runs before runDialog() so the table is ready when the dialog appears.
        getTable().display();

        // Show the dialog
        runDialog();

        // Update any perspective that just got modified
        ApplicationThread.getApplicationFrame().updatePerspective();
    }
}
