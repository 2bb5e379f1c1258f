/*
 * Provides the application's images as interface constants, all created when the interface is
 * first initialized. Each constant passes a file name to load, which finds the file under
 * ApplicationConstants.RESOURCE_PATH through the class loader. A missing file yields an icon with
 * no image rather than null, so code that uses these constants never needs a null check. Because
 * every constant is built once, each name maps to a single ImageIcon object for the whole run.
 */
package org.velbelio.minimoney;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * The images of the application, each loaded once from the resource folder, so that icons can be compared by
 * identity.
 */
public interface Icons {
    /** Link to the previous budget period. */
    ImageIcon ARROW_BACK = load("arrow_back.png");

    /** Link to the next budget period. */
    ImageIcon ARROW_FORWARD = load("arrow_forward.png");

    /** Header of the accounts dialog. */
    ImageIcon DATA_DIALOG_ACCOUNTS = load("data_dialog_accounts.png");

    /** Header of the budgets dialog. */
    ImageIcon DATA_DIALOG_BUDGETS = load("data_dialog_budgets.png");

    /** Header of the categories dialog. */
    ImageIcon DATA_DIALOG_CATEGORIES = load("data_dialog_categories.png");

    /** Header of the payees dialog. */
    ImageIcon DATA_DIALOG_PAYEES = load("data_dialog_payees.png");

    /** Header of the reminders dialogs. */
    ImageIcon DATA_DIALOG_REMINDERS = load("data_dialog_reminders.png");

    /** Header of the scheduled transactions dialogs. */
    ImageIcon DATA_DIALOG_SCHEDULER = load("data_dialog_scheduler.png");

    /** Link that opens a calendar. */
    ImageIcon DATE = load("date.png");

    /** Header of the statement dialog. */
    ImageIcon DIALOG_STATEMENT = load("dialog_statement.png");

    /** Tool bar link to the accounts. */
    ImageIcon EDIT_ACCOUNTS_LINK = load("edit_accounts_link.png");

    /** Tool bar link to the categories. */
    ImageIcon EDIT_CATEGORIES_LINK = load("edit_categories_link.png");

    /** Tool bar link to the payees. */
    ImageIcon EDIT_PAYEES_LINK = load("edit_payees_link.png");

    /** Tool bar link to the reminders. */
    ImageIcon EDIT_REMINDERS_LINK = load("edit_reminders_link.png");

    /** Tool bar link to the scheduled transactions. */
    ImageIcon EDIT_SCHEDULER_LINK = load("edit_scheduler_link.png");

    /** Link to the totals filter. */
    ImageIcon FILTER = load("filter.png");

    /** Arrow that opens a menu. */
    ImageIcon MENU_ARROW = load("menu_arrow.png");

    /** General preferences. */
    ImageIcon PREFERENCES_GENERAL = load("preferences_general.png");

    /** Home preferences. */
    ImageIcon PREFERENCES_HOME = load("preferences_home.png");

    /** Network preferences. */
    ImageIcon PREFERENCES_NETWORK = load("preferences_network.png");

    /** Search field, opens the search options. */
    ImageIcon SEARCH = load("search.png");

    /** Clears the search field. */
    ImageIcon SEARCH_CLEAR = load("search_clear.png");

    /** Clears the search field, while pressed. */
    ImageIcon SEARCH_CLEAR_PRESSED = load("search_clear_pressed.png");

    /** A search that found nothing. */
    ImageIcon SEARCH_NO_RESULTS = load("search_no_results.png");

    /** Empty search field; blank, the size of the clear icon. */
    ImageIcon SEARCH_NO_TEXT = load("search_no_text.png");

    /** A search that found something. */
    ImageIcon SEARCH_RESULTS = load("search_results.png");

    /** Budget target. */
    ImageIcon TARGET = load("target.png");

    /** Upcoming events. */
    ImageIcon UPCOMING_EVENTS_INFO = load("upcoming_events_info.png");

    /** Budgets perspective. */
    ImageIcon VIEWS_BUDGETS = load("views_budgets.png");

    /** Home perspective. */
    ImageIcon VIEWS_HOME = load("views_home.png");

    /** Totals perspective. */
    ImageIcon VIEWS_TOTALS = load("views_totals.png");

    /** Warning. */
    ImageIcon WARNING = load("warning.png");

    /**
     * Loads an image from the resource folder.
     *
     * @param name The file name.
     * @return The image; an empty image if the file is missing.
     */
    private static ImageIcon load(String name) {
        // ClassLoader.getResource reads the name from the root of the class path, not relative to
        // this class's package, so RESOURCE_PATH must hold the full folder path, for example
        // RESOURCE_PATH + "date.png".
        URL url = Icons.class.getClassLoader().getResource(ApplicationConstants.RESOURCE_PATH + name);
        // The no-argument ImageIcon holds no image, so a missing file shows as nothing instead of
        // causing a NullPointerException where the icon is painted.
        return (url != null) ? new ImageIcon(url) : new ImageIcon();
    }
}
