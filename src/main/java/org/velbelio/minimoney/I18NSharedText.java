/*
 * Holds the user-interface texts that several classes share, as constants of an interface. Each
 * constant calls getProperty, which adds the "I18NSharedText." prefix to the constant's key and
 * asks I18NHelper for the text. The constants are static final but not compile-time constants, so
 * they are not inlined into callers. The first access to any one of them initializes the whole
 * interface and looks up every key in textual order. The values then stay fixed for the life of
 * the class, so a bundle loaded or changed later does not alter them.
 */
package org.velbelio.minimoney;

import org.velbelio.minimoney.util.I18NHelper;

/**
 * Texts shared by several classes, read from the bundle under "I18NSharedText.&lt;NAME&gt;" when first used, which is
 * after the launcher has loaded the bundle.
 */
public interface I18NSharedText {
    /** "Account" */
    String ACCOUNT = getProperty("ACCOUNT");

    /** "Accounts" */
    String ACCOUNTS = getProperty("ACCOUNTS");

    /** "Activity summary" */
    String ACTIVITY_SUMMARY = getProperty("ACTIVITY_SUMMARY");

    /** "Add" */
    String ADD = getProperty("ADD");

    /** "All" */
    String ALL = getProperty("ALL");

    /** "Amount" */
    String AMOUNT = getProperty("AMOUNT");

    /** "Amount format" */
    String AMOUNT_FORMAT = getProperty("AMOUNT_FORMAT");

    /** "Attachment" */
    String ATTACHMENT = getProperty("ATTACHMENT");

    /** "Balance" */
    String BALANCE = getProperty("BALANCE");

    /** "Browse..." */
    String BROWSE = getProperty("BROWSE");

    /** "Budget" */
    String BUDGET = getProperty("BUDGET");

    /** "Budgets" */
    String BUDGETS = getProperty("BUDGETS");

    /** "Budget report period" */
    String BUDGET_REPORT_PERIOD = getProperty("BUDGET_REPORT_PERIOD");

    /** "Categories" */
    String CATEGORIES = getProperty("CATEGORIES");

    /** "Category" */
    String CATEGORY = getProperty("CATEGORY");

    /** "Check number" */
    String CHECK_NUMBER = getProperty("CHECK_NUMBER");

    /** "Close" */
    String CLOSE = getProperty("CLOSE");

    /** "Copy" */
    String COPY = getProperty("COPY");

    /** "Create" */
    String CREATE = getProperty("CREATE");

    /** "Create report..." */
    String CREATE_REPORT = getProperty("CREATE_REPORT");

    /** "Create statement" */
    String CREATE_STATEMENT = getProperty("CREATE_STATEMENT");

    /** "Currency" */
    String CURRENCY = getProperty("CURRENCY");

    /** "Currency converter" */
    String CURRENCY_CONVERTER = getProperty("CURRENCY_CONVERTER");

    /** "Cut" */
    String CUT = getProperty("CUT");

    /** "Date" */
    String DATE = getProperty("DATE");

    /** "Date format" */
    String DATE_FORMAT = getProperty("DATE_FORMAT");

    /** "Click to choose a date" */
    String DATE_TIP = getProperty("DATE_TIP");

    /** "Edit" */
    String EDIT = getProperty("EDIT");

    /** "Event" */
    String EVENT = getProperty("EVENT");

    /** "Expenses" */
    String EXPENSES = getProperty("EXPENSES");

    /** "Group" */
    String GROUP = getProperty("GROUP");

    /** "Home" */
    String HOME = getProperty("HOME");

    /** "Include categories" */
    String INCLUDE_CATEGORIES = getProperty("INCLUDE_CATEGORIES");

    /** "Income" */
    String INCOME = getProperty("INCOME");

    /** "Location" */
    String LOCATION = getProperty("LOCATION");

    /** "Mark as pending" */
    String MARK_PENDING = getProperty("MARK_PENDING");

    /** "Mark as reconciled" */
    String MARK_RECONCILED = getProperty("MARK_RECONCILED");

    /** "More options" */
    String MORE_OPTIONS = getProperty("MORE_OPTIONS");

    /** "Multiple categories" */
    String MULTIPLE_CATEGORIES = getProperty("MULTIPLE_CATEGORIES");

    /** "Net" */
    String NET = getProperty("NET");

    /** "A network error occurred. Check the connection and the proxy settings." */
    String NETWORK_ERROR_DESCRIPTION = getProperty("NETWORK_ERROR_DESCRIPTION");

    /** "[None]" */
    String NONE = getProperty("NONE");

    /** "Notes" */
    String NOTES = getProperty("NOTES");

    /** "Not categorized" */
    String NOT_CATEGORIZED = getProperty("NOT_CATEGORIZED");

    /** "No transaction matches the search" */
    String NO_RESULTS_TIP = getProperty("NO_RESULTS_TIP");

    /** "Options" */
    String OPTIONS = getProperty("OPTIONS");

    /** "Options for" */
    String OPTIONS_FOR = getProperty("OPTIONS_FOR");

    /** "Paste" */
    String PASTE = getProperty("PASTE");

    /** "Payee" */
    String PAYEE = getProperty("PAYEE");

    /** "Payees" */
    String PAYEES = getProperty("PAYEES");

    /** "Pay to/from" */
    String PAY_TO_FROM = getProperty("PAY_TO_FROM");

    /** "Pending" */
    String PENDING = getProperty("PENDING");

    /** "Print transactions..." */
    String PRINT_TRANSACTIONS = getProperty("PRINT_TRANSACTIONS");

    /** "Reconciled" */
    String RECONCILED = getProperty("RECONCILED");

    /** "Reminder" */
    String REMINDER = getProperty("REMINDER");

    /** "Reminders" */
    String REMINDERS = getProperty("REMINDERS");

    /** "Remove" */
    String REMOVE = getProperty("REMOVE");

    /** "Report" */
    String REPORT = getProperty("REPORT");

    /** "Transactions match the search" */
    String RESULTS_TIP = getProperty("RESULTS_TIP");

    /** "Rollover" */
    String ROLLOVER = getProperty("ROLLOVER");

    /** "Schedule" */
    String SCHEDULE = getProperty("SCHEDULE");

    /** "Scheduled transaction" */
    String SCHEDULED_TRANSACTION = getProperty("SCHEDULED_TRANSACTION");

    /** "Scheduler" */
    String SCHEDULER = getProperty("SCHEDULER");

    /** "Search" */
    String SEARCH = getProperty("SEARCH");

    /** "Search transactions; click the magnifier for options" */
    String SEARCH_TIP = getProperty("SEARCH_TIP");

    /** "Select" */
    String SELECT = getProperty("SELECT");

    /** "Select All" */
    String SELECT_ALL = getProperty("SELECT_ALL");

    /** "Please select a transaction first." */
    String SELECT_TRANSACTION_DESCRIPTION = getProperty("SELECT_TRANSACTION_DESCRIPTION");

    /** "No transaction selected" */
    String SELECT_TRANSACTION_TITLE = getProperty("SELECT_TRANSACTION_TITLE");

    /** "Show me" */
    String SHOW_ME = getProperty("SHOW_ME");

    /** "Starting on" */
    String STARTING_ON = getProperty("STARTING_ON");

    /** "Status" */
    String STATUS = getProperty("STATUS");

    /** "Summary" */
    String SUMMARY = getProperty("SUMMARY");

    /** "Through" */
    String THRU = getProperty("THRU");

    /** "Today" */
    String TODAY = getProperty("TODAY");

    /** "Tools" */
    String TOOLS = getProperty("TOOLS");

    /** "Total" */
    String TOTAL = getProperty("TOTAL");

    /** "Transactions" */
    String TRANSACTIONS = getProperty("TRANSACTIONS");

    /** "Transaction details" */
    String TRANSACTION_DETAILS = getProperty("TRANSACTION_DETAILS");

    /** "Transfer" */
    String TRANSFER = getProperty("TRANSFER");

    /** "Transferred from" */
    String TRANSFERRED_FROM = getProperty("TRANSFERRED_FROM");

    /** "Transferred to" */
    String TRANSFERRED_TO = getProperty("TRANSFERRED_TO");

    /** "Transfers" */
    String TRANSFERS = getProperty("TRANSFERS");

    /** "Type" */
    String TYPE = getProperty("TYPE");

    /** "View for" */
    String VIEW_FOR = getProperty("VIEW_FOR");

    /** "No items" */
    String ZERO_ITEMS = getProperty("ZERO_ITEMS");

    /**
     * Get the text from the properties bundle.
     *
     * @param key The string key value.
     * @return The text from the properties bundle.
     */
    private static String getProperty(String key) {
        // Builds the full key from the prefix and the short key, for example "ACCOUNT" becomes
        // "I18NSharedText.ACCOUNT". It returns whatever I18NHelper gives for that key, unchanged,
        // so a renamed property must change here and in the bundle together.
        return I18NHelper.getProperty("I18NSharedText." + key);
    }
}
