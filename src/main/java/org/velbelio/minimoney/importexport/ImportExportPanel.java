/*
 * Builds the options dialog for imports and exports as a one-column grid. Each part goes in its
 * own row, followed by an empty row as a gap, and the row field tracks the next free row. The
 * format and column choosers share a nested grid, made on first use, so their labels line up. Each
 * add method loads its current setting from ApplicationProperties. saveOptions writes back only
 * the settings whose controls were added, which it detects by those fields being non-null.
 * Handlers call the add methods, show the panel, then call saveOptions and getSelectedAccounts.
 */
package org.velbelio.minimoney.importexport;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.importexport.CSVColumnKeys;
import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.locale.DateFormatKeys;
import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.ui.CheckBox;
import org.velbelio.minimoney.ui.ComboBox;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.ScrollPane;
import org.velbelio.minimoney.ui.table.AccountChooserTable;
import org.velbelio.minimoney.util.CoreTextMappingHelper;
import org.velbelio.minimoney.util.DialogFactory;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * The panel the import and export handlers show with DialogFactory.select: a header, then the
 * parts a handler adds one under the other. It loads the import/export settings into its
 * choosers and {@link #saveOptions()} stores the ones it shows.
 */
final class ImportExportPanel extends Panel {

    /**
     * Shows the text of a date format or a CSV column rather than its constant.
     */
    private static class RenderHandler extends DefaultListCellRenderer {

        /**
         * {@inheritDoc}
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean hasFocus) {
            // Values of any other type go to the default renderer as they are.
            Object text = value;

            if (value instanceof DateFormatKeys) {
                text = CoreTextMappingHelper.getDateFormat((DateFormatKeys) value);
            }
            else if (value instanceof CSVColumnKeys) {
                text = getColumnText((CSVColumnKeys) value);
            }
            // Only the shown text changes; the combo box still holds the constant, which
            // saveOptions casts back.
            return super.getListCellRendererComponent(list, text, index, isSelected, hasFocus);
        }
    }

    /**
     * getSelectedAccounts reads this table, so a handler that uses that method calls
     * addAccountChooser first.
     */
    private AccountChooserTable accountChooser;

    /**
     * The labelled choosers, in one grid so that the labels and choosers of the formats and the
     * columns line up.
     */
    private Panel choosers;

    /**
     * This field and the other chooser and box fields stay null unless their add method ran;
     * saveOptions relies on that to skip settings the panel did not show.
     */
    private ComboBox amountFormatChooser;

    private ComboBox[] columnChoosers;

    /**
     * Set in the same call as amountFormatChooser, so saveOptions checks only the amount chooser
     * before saving both formats.
     */
    private ComboBox dateFormatChooser;

    private CheckBox exportCategoryBox;

    private CheckBox importBalanceBox;

    /**
     * The row the next part goes to.
     */
    private int row;

    /**
     * Creates the panel with its header.
     *
     * @param header The header text.
     */
    ImportExportPanel(String header) {
        super();

        // These are set before the header is added, so the header and the parts after it are
        // placed with a WEST anchor and HORIZONTAL fill.
        setAnchor(GridBagConstraints.WEST);
        setFill(GridBagConstraints.HORIZONTAL);
        addRow(new JLabel(DialogFactory.buildDialogMessage(header, null)));
    }

    /**
     * Returns the shared text naming a CSV column.
     *
     * @param column The column.
     * @return The text.
     */
    private static String getColumnText(CSVColumnKeys column) {
        // PAYEE is the default, so any column not tested below, PAYEE included, shows the payee
        // text.
        String text = I18NSharedText.PAYEE;

        if (column == CSVColumnKeys.AMOUNT) {
            text = I18NSharedText.AMOUNT;
        }
        else if (column == CSVColumnKeys.CHECK_NUMBER) {
            text = I18NSharedText.CHECK_NUMBER;
        }
        else if (column == CSVColumnKeys.DATE) {
            text = I18NSharedText.DATE;
        }
        else if (column == CSVColumnKeys.NOTES) {
            text = I18NSharedText.NOTES;
        }
        return text;
    }

    /**
     * Get the text from the properties bundle.
     *
     * @param key The string key value.
     * @return The text from the properties bundle.
     */
    private static String getProperty(String key) {
        // Keys get the class name as a prefix, so "column" is looked up as
        // "ImportExportPanel.column".
        return I18NHelper.getProperty("ImportExportPanel." + key);
    }

    /**
     * Adds the table of all accounts, none chosen yet.
     *
     * @param multiSelect True if several accounts may be chosen.
     */
    void addAccountChooser(boolean multiSelect) {
        ScrollPane pane = null;

        // Every account in the model is offered, each wrapped with its flag cleared.
        this.accountChooser = new AccountChooserTable(multiSelect);
        for (DataElement element : ModelWrapper.getAccounts().getCollection()) {
            this.accountChooser.add(new ImportExportAccount((Account) element));
        }
        this.accountChooser.display();

        pane = new ScrollPane(this.accountChooser);
        // The preferred size of 400 by 150 keeps a long account list inside the scroll pane
        // instead of growing the dialog.
        pane.setPreferredSize(new Dimension(400, 150));
        addRow(pane);
    }

    /**
     * Adds one chooser per CSV column, loaded with the saved column order.
     */
    void addColumnChoosers() {
        CSVColumnKeys[] order = ApplicationProperties.getCSVColumnOrder();
        Panel panel = getChoosers();

        // The saved order sets how many column choosers there are, while each chooser offers every
        // CSVColumnKeys value.
        this.columnChoosers = new ComboBox[order.length];
        // Rows 0 and 1 hold the format choosers, row 2 the gap.
        panel.addEmptyCellAt(0, 2);
        // With three saved columns the choosers take rows 3, 4 and 5 of the nested grid, labelled
        // with column 1 to 3; if addFormatChoosers is not called, rows 0 and 1 stay empty.
        for (int index = 0; index < order.length; index++) {
            this.columnChoosers[index] = new ComboBox(CSVColumnKeys.values());
            this.columnChoosers[index].setRenderer(new RenderHandler());
            this.columnChoosers[index].setSelectedItem(order[index]);
            // The label goes in grid column 0 and the chooser in column 1 of the same row.
            panel.add(getProperty("column") + " " + (index + 1) + ": ", 0, index + 3, 1, 1, 0, 0);
            panel.add(this.columnChoosers[index], 1, index + 3, 1, 1, 100, 0);
        }
    }

    /**
     * Adds the check box that tells if the category is exported to CSV.
     */
    void addExportCategoryBox() {
        this.exportCategoryBox = new CheckBox(I18NSharedText.INCLUDE_CATEGORIES);
        this.exportCategoryBox.setSelected(ApplicationProperties.exportCategoryForCSV());
        addRow(this.exportCategoryBox);
    }

    /**
     * Adds the amount and date format choosers, loaded with the saved import/export formats.
     */
    void addFormatChoosers() {
        // These take rows 0 and 1 of the nested grid, which the gap and the row offset of 3 in
        // addColumnChoosers rely on.
        Panel panel = getChoosers();

        this.amountFormatChooser = new ComboBox(AmountFormatKeys.values());
        this.amountFormatChooser.setSelectedItem(ApplicationProperties.getImportExportAmountFormat());
        this.dateFormatChooser = new ComboBox(DateFormatKeys.values());
        // Only the date chooser needs RenderHandler; the amount format values are shown through
        // the default renderer.
        this.dateFormatChooser.setRenderer(new RenderHandler());
        this.dateFormatChooser.setSelectedItem(ApplicationProperties.getImportExportDateFormat());

        panel.add(I18NSharedText.AMOUNT_FORMAT + ": ", 0, 0, 1, 1, 0, 0);
        panel.add(this.amountFormatChooser, 1, 0, 1, 1, 100, 0);
        panel.add(I18NSharedText.DATE_FORMAT + ": ", 0, 1, 1, 1, 0, 0);
        panel.add(this.dateFormatChooser, 1, 1, 1, 1, 100, 0);
    }

    /**
     * Adds the check box that tells if the balance read from the file becomes the account balance.
     */
    void addImportBalanceBox() {
        this.importBalanceBox = new CheckBox(getProperty("import_balance"));
        // Loaded from the saved importBalance setting, which saveOptions writes back when this box
        // exists.
        this.importBalanceBox.setSelected(ApplicationProperties.importBalance());
        addRow(this.importBalanceBox);
    }

    /**
     * Adds a part under the previous one.
     *
     * @param component The part to add.
     */
    void addRow(Component component) {
        // Each call uses two rows, the part and then an empty gap cell; the header takes rows 0
        // and 1, so the first part added after it lands at row 2.
        add(component, 0, this.row++, 1, 1, 100, 0);
        addEmptyCellAt(0, this.row++);
    }

    /**
     * Returns the panel of the labelled choosers, added under the previous part on first use.
     *
     * @return The panel.
     */
    private Panel getChoosers() {
        // Made on first use, so a handler that adds only the format choosers, only the column
        // choosers or both gets a single shared grid, placed where the first of them was added.
        if (this.choosers == null) {
            this.choosers = new Panel();
            this.choosers.setAnchor(GridBagConstraints.WEST);
            addRow(this.choosers);
        }
        return this.choosers;
    }

    /**
     * Returns the accounts the user ticked in the account chooser.
     *
     * @return The chosen accounts, in the order shown.
     */
    List<Account> getSelectedAccounts() {
        // When nothing is ticked the list is empty; doExport then writes nothing and shows no
        // message.
        List<Account> accounts = new ArrayList<Account>();

        for (ImportExportAccount account : this.accountChooser.getData()) {
            if (account.isSelected()) {
                accounts.add(account.getAccount());
            }
        }
        return accounts;
    }

    /**
     * Stores the settings of the choosers and check boxes this panel shows.
     */
    void saveOptions() {
        // Both formats are saved under this one check because addFormatChoosers always creates the
        // two choosers together.
        if (this.amountFormatChooser != null) {
            ApplicationProperties.setImportExportAmountFormat((AmountFormatKeys) this.amountFormatChooser.getSelectedItem());
            ApplicationProperties.setImportExportDateFormat((DateFormatKeys) this.dateFormatChooser.getSelectedItem());
        }
        if (this.columnChoosers != null) {
            // The order is stored in chooser order as picked, including any column chosen twice.
            CSVColumnKeys[] order = new CSVColumnKeys[this.columnChoosers.length];

            for (int index = 0; index < order.length; index++) {
                order[index] = (CSVColumnKeys) this.columnChoosers[index].getSelectedItem();
            }
            ApplicationProperties.setCSVColumnOrder(order);
        }
        if (this.exportCategoryBox != null) {
            ApplicationProperties.setExportCategoryForCSV(this.exportCategoryBox.isSelected());
        }
        if (this.importBalanceBox != null) {
            ApplicationProperties.setImportBalance(this.importBalanceBox.isSelected());
        }
    }
}
