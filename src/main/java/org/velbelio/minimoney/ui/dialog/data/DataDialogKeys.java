package org.velbelio.minimoney.ui.dialog.data;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Keys class to describe available options
 */
public enum DataDialogKeys {

    /**
     * DataDialogKeys items
     */
    ACCOUNTS(I18NSharedText.ACCOUNTS, getProperty("accounts.description"), Icons.DATA_DIALOG_ACCOUNTS),
    BUDGETS(I18NSharedText.BUDGETS, getProperty("budgets.description"), Icons.DATA_DIALOG_BUDGETS),
    CATEGORIES(I18NSharedText.CATEGORIES, getProperty("categories.description"), Icons.DATA_DIALOG_CATEGORIES),
    PAYEES(I18NSharedText.PAYEES, getProperty("payees.description"), Icons.DATA_DIALOG_PAYEES),
    REMINDERS(I18NSharedText.REMINDERS, getProperty("reminders.description"), Icons.DATA_DIALOG_REMINDERS),
    /**
     * This key uses the scheduler text and description rather than a "scheduled transactions" one.
     */
    SCHEDULED_TRANSACTIONS(I18NSharedText.SCHEDULER, getProperty("scheduler.description"), Icons.DATA_DIALOG_SCHEDULER);

    /**
     * Gets a property from the DataDialogKeys section
     * 
     * @param key
     *            Key (without section)
     * 
     * @return The requested property
     */
    private static String getProperty(final String key) {
        // Keys are scoped to this enum, e.g. "budgets.description" is looked up as
        // "DataDialogKeys.budgets.description".
        return I18NHelper.getProperty("DataDialogKeys." + key);
    }

    /**
     * Description
     */
    String description;

    /**
     * Icon
     */
    private Icon icon;

    /**
     * Title
     */
    private String title;

    /**
     * Create a key
     * 
     * @param sharedText
     *            Shared text key
     * @param description
     *            Description
     * @param image
     *            Icon
     */
    DataDialogKeys(final String sharedText, final String description, final ImageIcon image) {
        // All texts are resolved once, when the enum constants are created. Later changes to the
        // shared text are not reflected.
        this.description = description;
        icon = image;
        // The title is built as the OPTIONS_FOR text, a space, the shared text and a final period.
        title = I18NSharedText.OPTIONS_FOR + " " + sharedText + ".";
    }

    /**
     * Returns the description
     * 
     * @return Description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the icon
     * 
     * @return Icon
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * Returns the title
     * 
     * @return Title
     */
    public String getTitle() {
        return title;
    }
}
