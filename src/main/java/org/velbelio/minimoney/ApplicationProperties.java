package org.velbelio.minimoney;

import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.Proxy;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import org.velbelio.minimoney.core.importexport.CSVColumnKeys;
import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.locale.CurrencyKeys;
import org.velbelio.minimoney.core.locale.DateFormatKeys;
import org.velbelio.minimoney.core.net.ProxyConnectionKeys;
import org.velbelio.minimoney.core.net.ProxyWrapper;
import org.velbelio.minimoney.ui.chooser.DateRangeKeys;
import org.velbelio.minimoney.ui.perspective.register.BalanceTypeKeys;
import org.velbelio.minimoney.ui.table.RegisterTableColumnKeys;
import org.velbelio.minimoney.util.BoundsFactory;

/**
 * Main Application Properties.
 */
public final class ApplicationProperties {

	/** User Preferences. */
	private enum Keys {
		/**
		 * Each constant's name() is the key written to the preferences file, so renaming or
		 * removing a constant orphans the saved value and its getter falls back to the default.
		 * Register column keys are stored by their own names in the same file, so no constant here
		 * may share a name with one of them.
		 */
		AUTO_BACKUP,
		BACKUP_FILE,
		BALANCE_TYPE,
		CREDIT_BALANCE_IS_POSITIVE,
		CSV_COLUMN_ORDER, 
		CSV_EXPORT_CATEGORY,
		CURRENCY,
		CURRENCY_EXCHANGE_FROM,
		CURRENCY_EXCHANGE_TO,
		CURRENCY_EXCHANGE_VALUE,
		CURRENCY_FORMAT,
		DATA_FILE,
		DATE_FORMAT,
		DATE_RANGE,
		DATE_RANGE_END,
		DATE_RANGE_START,
		DATE_WEEKDAY,
		DISPLAY_EVENT_DATE,
		FRAME_BOUNDS_H,
		FRAME_BOUNDS_W,
		FRAME_BOUNDS_X,
		FRAME_BOUNDS_Y,
		FRAME_STATE,
		HIDE_EMPTY_ACCOUNT_WIDGETS,
		IMPORT_BALANCE,
		IMPORT_EXPORT_CURRENCY_FORMAT,
		IMPORT_EXPORT_DATE_FORMAT,
		INVERT_SORT_FOR_REGISTER,
		LAST_SELECTED_DIR,
		MINIMIZE_EMPTY_EVENT_WIDGETS,
		MINIMIZE_FUTURE_EVENTS_WIDGET,
		NEW_TRANSACTIONS_PENDING,
		OVERWRITE_BACKUP,
		PROXY_ADDRESS,
		PROXY_CONNECTION_TYPE,
		PROXY_PORT,
		PROXY_TYPE,
		REGISTER_COLUMN_TO_SORT,
		SHOW_CATEGORY_EXPENSES,
		SHOW_CATEGORY_INCOME,
		SHOW_CURRENCY_SYMBOL,
		STATEMENT_INCLUDE_CATEGORIES,
		STATEMENT_INCLUDE_CHECK,
		STATEMENT_INCLUDE_NOTES,
		UPCOMING_DAYS_LIMIT,
		USE_PARENTHESES,
		VIEW_BY_MONTH,
		VIEW_YEAR_REGISTER,
	}

	/** Data Properties. */
	private static final Properties properties = new Properties();

	/*
	 * Lookup Tables.
	 */
	public static AmountFormatKeys UI_AMOUNT_FORMAT;
	/**
	 * These three lookup fields are null until read() runs. read() and setAmountFormat,
	 * setCurrency and setDateFormat keep them equal to the stored values; the import/export
	 * setters leave them alone.
	 */
	public static CurrencyKeys UI_CURRENCY;
	public static DateFormatKeys UI_DATE_FORMAT;


	/**
	 * Indicates if backups should be saved automatically.
	 * 
	 * @return <code>true</code> if backups should be saved automatically, otherwise <code>false</code>.
	 */
	public static boolean autoBackup() {
		return parseBoolean(Keys.AUTO_BACKUP, "false");
	}
	

	/**
	 * Indicates when event is in future to display date or days.
	 * 
	 * @return <code>true</code> if should display date, otherwise <code>false</code>.
	 */
	public static boolean displayEventDate() {
		return parseBoolean(Keys.DISPLAY_EVENT_DATE, "false");
	}


	/**
	 * Indicates if the category must be added to exported transactions.
	 * 
	 * @return <code>true</code> if the category suppose to be added, otherwise <code>false</code>.
	 */
	public static boolean exportCategoryForCSV() {
		return parseBoolean(Keys.CSV_EXPORT_CATEGORY, "false");
	}
	

	/**
	 * Returns the default amount format.
	 * 
	 * @return Amount Format.
	 */
	public static AmountFormatKeys getAmountFormat() {
		return getAmountFormat(Keys.CURRENCY_FORMAT);
	}


	/**
	 * Returns the amount format by the provided key.
	 * 
	 * @param key Key to Validate
	 * @return Amount Format.
	 */
	private static AmountFormatKeys getAmountFormat(final Keys key) {

		// A missing key and a stored name that is no longer a constant both end as US_DOLLAR,
		// because valueOf throws IllegalArgumentException for an unknown name.
		AmountFormatKeys amountFormat = AmountFormatKeys.US_DOLLAR;
		String propertyValue = getProperty(key, amountFormat.name());

		try {
			amountFormat = AmountFormatKeys.valueOf(propertyValue);
		} catch (final Exception exception) {
			amountFormat = AmountFormatKeys.US_DOLLAR;
		}

		return amountFormat;
		
	}
	
	
	/**
	 * Returns the backup filename to save backups to automatically.
	 * 
	 * @return Backup file.
	 */
	public static File getBackupFile() {

		String propertyValue = getProperty(Keys.BACKUP_FILE, "");

		// An unset or empty value gives AutoBackup.mmb, a relative path that resolves against the
		// working directory.
		if (propertyValue.length() == 0) {
			propertyValue = "AutoBackup.mmb";
		}

		return new File(propertyValue);

	}
	

	/**
	 * Return balance type.
	 * 
	 * @return Balance type.
	 */
	public static BalanceTypeKeys getBalanceType() {

		BalanceTypeKeys balanceType = BalanceTypeKeys.CURRENT;
		String propertyValue = getProperty(Keys.BALANCE_TYPE, balanceType.name());

		try {
			balanceType = BalanceTypeKeys.valueOf(propertyValue);
		} catch (final Exception exception) {
			balanceType = BalanceTypeKeys.CURRENT;
		}

		return balanceType;

	}


	/**
	 * Return the order of the columns for the CSV file. First column number is 0.
	 * 
	 * @return Order of the columns in the CSV file.
	 */
	public static CSVColumnKeys[] getCSVColumnOrder() {

		// Position i of the result holds the column shown at position i; the stored numbers are
		// ordinals of CSVColumnKeys.
		CSVColumnKeys[] csvColumns = CSVColumnKeys.values();
		CSVColumnKeys[] csvColumnOrder = new CSVColumnKeys[csvColumns.length];
		int[] tmpCSVOrder = new int[csvColumns.length];
		// Example: "2,0,1,3,4" returns the constants with ordinals 2, 0, 1, 3 and 4 in that order.
		// The default lists five positions, one per ordinal from 0.
		String strCSVOrder = getProperty(Keys.CSV_COLUMN_ORDER, "0,1,2,3,4");

		// StringTokenizer skips empty tokens, so the trailing comma written by setCSVColumnOrder
		// is harmless; tokens beyond the number of columns are ignored.
		StringTokenizer strCSVOrderTokenizer = new StringTokenizer(strCSVOrder, ",");
		try {
 			for (int iIdx = 0; iIdx < tmpCSVOrder.length; iIdx++) {
				tmpCSVOrder[iIdx] = Integer.parseInt(strCSVOrderTokenizer.nextToken());
			}
		} catch (Exception e) {
			// Too few tokens (NoSuchElementException) or a non-numeric token resets the whole
			// order to the identity, replacing any entries already parsed.
			for (int iIdx = 0; iIdx < tmpCSVOrder.length; iIdx++) {
				tmpCSVOrder[iIdx] = iIdx;
			}
		}

		for (int iIdx = 0; iIdx < tmpCSVOrder.length; iIdx++) {
			csvColumnOrder[iIdx] = csvColumns[tmpCSVOrder[iIdx]];
		}

		return csvColumnOrder;

	}
	

	/**
	 * Get default currency
	 * 
	 * @return Currency
	 */
	public static CurrencyKeys getCurrency() {
		return getCurrency(Keys.CURRENCY, CurrencyKeys.US_DOLLAR);
	}
	
	
	/**
	 * Get currency for key.
	 * 
	 * @param propertyKey Key to Validate
	 * @param currency Currency Enum
	 * @return Currency
	 */
	private static CurrencyKeys getCurrency(final Keys propertyKey, final CurrencyKeys currency) {

		// Each caller supplies its own fallback, so the exchange source defaults to US_DOLLAR and
		// the target to EURO.
		CurrencyKeys enumCurrency = currency;
		String propertyValue = getProperty(propertyKey, enumCurrency.name());

		try {
			enumCurrency = CurrencyKeys.valueOf(propertyValue);
		} catch (final Exception exception) {
			enumCurrency = currency;
		}

		return enumCurrency;

	}


	/**
	 * Get currency for exchange (from).
	 * 
	 * @return Currency
	 */
	public static CurrencyKeys getCurrencyExchangeFrom() {
		return getCurrency(Keys.CURRENCY_EXCHANGE_FROM, CurrencyKeys.US_DOLLAR);
	}


	/**
	 * Get currency for exchange (to).
	 * 
	 * @return Currency
	 */
	public static CurrencyKeys getCurrencyExchangeTo() {
		return getCurrency(Keys.CURRENCY_EXCHANGE_TO, CurrencyKeys.EURO);
	}


	/**
	 * Get currency rate value for exchange.
	 * 
	 * @return Currency value for exchange.
	 */
	public static String getCurrencyExchangeValue() {
		// Returned as stored text and never parsed here, so the caller must handle a value that is
		// not a number.
		return getProperty(Keys.CURRENCY_EXCHANGE_VALUE, "1");
	}
	

	/**
	 * Return the default data filename.
	 * 
	 * @return Default data filename.
	 */
	public static File getDataFile() {
		return new File(getProperty(Keys.DATA_FILE, ""));
	}


	/**
	 * Returns the default date format.
	 * 
	 * @return Date Format
	 */
	public static DateFormatKeys getDateFormat() {
		return getDateFormat(Keys.DATE_FORMAT);
	}


	/**
	 * Validates the date format enum and returns the enum.
	 * 
	 * @param key Key to Validate
	 * @return Date Format.
	 */
	private static DateFormatKeys getDateFormat(final Keys key) {
		
		DateFormatKeys dateFormat = DateFormatKeys.MONTH_FIRST;
		String propertyValue = getProperty(key, dateFormat.name());
		
		try {
			dateFormat = DateFormatKeys.valueOf(propertyValue);
		} catch (final Exception exception) {
			dateFormat = DateFormatKeys.MONTH_FIRST;
		}
		
		return dateFormat;
		
	}


	/**
	 * Return main screen bounds.
	 * 
	 * @return Main screen bounds.
	 */
	public static Rectangle getFrameBounds() {

		// On screens wider than 1024 pixels the default is a centered 1024x768 window; narrower
		// screens default to the full screen bounds.
		Rectangle bounds = BoundsFactory.getScreenBounds();
		Rectangle defaultBounds = new Rectangle();

		if (bounds.width > 1024) {
			bounds = BoundsFactory.createCenteredScreenBounds(1024, 768);
		}

		// Each component falls back on its own. A file with only FRAME_BOUNDS_W set keeps that
		// width and takes height, x and y from the default bounds.
		defaultBounds.height = parseInteger(Keys.FRAME_BOUNDS_H, bounds.height);
		defaultBounds.width = parseInteger(Keys.FRAME_BOUNDS_W, bounds.width);
		defaultBounds.x = parseInteger(Keys.FRAME_BOUNDS_X, bounds.x);
		defaultBounds.y = parseInteger(Keys.FRAME_BOUNDS_Y, bounds.y);

		return defaultBounds;

	}


	/**
	 * Return main screen state.
	 * 
	 * @return Main screen state.
	 * @see Frame#getState() Use to get windows state.
	 */
	public static int getFrameState() {
		// Holds the raw int from the Frame state constants; a missing or unparsable value reads
		// back as Frame.NORMAL.
		return parseInteger(Keys.FRAME_STATE, Frame.NORMAL);
	}


	/**
	 * Returns the default amount format to import/export.
	 * 
	 * @return Amount Format.
	 */
	public static AmountFormatKeys getImportExportAmountFormat() {
		return getAmountFormat(Keys.IMPORT_EXPORT_CURRENCY_FORMAT);
	}


	/**
	 * Returns the default date format to import/export.
	 * 
	 * @return Date Format
	 */
	public static DateFormatKeys getImportExportDateFormat() {
		return getDateFormat(Keys.IMPORT_EXPORT_DATE_FORMAT);
	}


	/**
	 * The last directory active was.
	 * 
	 * @return Last directory active.
	 */
	public static File getLastSelectedDirectory() {
		return new File(getProperty(Keys.LAST_SELECTED_DIR, ""));
	}


	/**
	 * The last used date range for reports and graphs.
	 * 
	 * @return Get last date range used.
	 */
	public static DateRangeKeys getLastUsedDateRange() {

		DateRangeKeys lastUsedDateRange = DateRangeKeys.LAST_30_DAYS;
		String propertyValue = getProperty(Keys.DATE_RANGE, lastUsedDateRange.name());

		try {
			lastUsedDateRange = DateRangeKeys.valueOf(propertyValue);
		} catch (final Exception exception) {
			lastUsedDateRange = DateRangeKeys.LAST_30_DAYS;
		}
		
		return lastUsedDateRange;

	}


	/**
	 * The last used end date in Custom Date Range ListRange.
	 * 
	 * @return Get end date.
	 * @see DateRangeKeys#getEndDate()
	 */
	public static Date getLastUsedDateRangeEnd() {

		Date lastDateRangeEnd = null;
		// Range dates are always stored as MONTH_FIRST text, whatever date format the user picked,
		// so changing that format never makes a saved range unreadable. The default string is
		// built even when the key is present.
		String defaultDate = DateFormatKeys.MONTH_FIRST.format(DateRangeKeys.LAST_30_DAYS.getEndDate());
		
		try {
			lastDateRangeEnd = DateFormatKeys.MONTH_FIRST.parse(getProperty(Keys.DATE_RANGE_END, defaultDate));
		} catch (final Exception exception) {
			// A value that fails to parse falls back to the end of the last 30 days range,
			// computed at the time of the call.
			lastDateRangeEnd = DateRangeKeys.LAST_30_DAYS.getEndDate();
		}

		return lastDateRangeEnd;

	}


	/**
	 * The last used start date in Custom Date Range ListRange.
	 * 
	 * @return Get start date.
	 * @see DateRangeKeys#getStartDate()
	 */
	public static Date getLastUsedDateRangeStart() {

		Date lastDateRangeStart = null;
		String defaultDate = DateFormatKeys.MONTH_FIRST.format(DateRangeKeys.LAST_30_DAYS.getStartDate());

		try {
			lastDateRangeStart = DateFormatKeys.MONTH_FIRST.parse(getProperty(Keys.DATE_RANGE_START, defaultDate));
		} catch (final Exception exception) {
			// Same fallback as the end date, using the start of the last 30 days range.
			lastDateRangeStart = DateRangeKeys.LAST_30_DAYS.getStartDate();
		}

		return lastDateRangeStart;

	}


	/**
	 * Return application preferences file.
	 * 
	 * @return Application preferences (User Preferences) file.
	 */
	private static File getPreferences() {

		// On macOS and Windows the file goes in the platform preferences folder. If that folder
		// does not exist, and on every other system, it goes straight into the home directory. No
		// directory is created here.
		File baseDirectory = new File(ApplicationConstants.USER_HOME);

		if (ApplicationConstants.IS_MAC) {
			baseDirectory = new File(baseDirectory, "Library/Preferences");
		} else if (ApplicationConstants.IS_WINDOWS) {
			baseDirectory = new File(baseDirectory, "Application Data");
		}

		if (!baseDirectory.exists()) {
			baseDirectory = new File(ApplicationConstants.USER_HOME);
		}

		// Renaming this file hides existing preferences: read() would return the file-not-found
		// exception and every getter would return its default.
		return new File(baseDirectory, "mini$_preferences.xml");

	}


	/**
	 * Returns application data properties.
	 * 
	 * @return Application data properties.
	 */
	private static Properties getProperties() {
		return properties;
	}


	/**
	 * Return a binding of a property key/value.
	 * 
	 * @param key Key to Search
	 * @param value Value to Return
	 * @return Key/Value Binding.
	 */
	private static String getProperty(final Enum<?> key, final String value) {
		// Accepts any enum so RegisterTableColumnKeys can share this store. The key is only the
		// bare constant name, not qualified by its type, and the default is used only when that
		// key is absent.
		return getProperties().getProperty(key.name(), value);
	}


	/**
	 * Get proxy configuration information.
	 * 
	 * @return Proxy Connection Configuration
	 */
	public static ProxyWrapper getProxy() {

		ProxyWrapper proxy = new ProxyWrapper();

		proxy.setAddress(getProxyAddress());
		proxy.setConnection(getProxyConnectionType());
		proxy.setPort(getProxyPort());
		proxy.setType(getProxyType());

		return proxy;

	}


	/**
	 * Get default proxy address.
	 * 
	 * @return Server address used in proxy.
	 */
	public static String getProxyAddress() {
		return getProperty(Keys.PROXY_ADDRESS, "");
	}


	/**
	 * Get default proxy connection type.
	 * 
	 * @return Proxy connection type.
	 */
	public static ProxyConnectionKeys getProxyConnectionType() {

		ProxyConnectionKeys proxyConnectionType = ProxyConnectionKeys.DIRECT;
		String proxyConnectionTypeString = getProperty(Keys.PROXY_CONNECTION_TYPE, proxyConnectionType.name());

		try {
			// An unknown name falls back to DIRECT, the same as a missing key.
			proxyConnectionType = ProxyConnectionKeys.valueOf(proxyConnectionTypeString);
		} catch (Exception exception) {
			proxyConnectionType = ProxyConnectionKeys.DIRECT;
		}

		return proxyConnectionType;

	}


	/**
	 * Return proxy port.
	 * 
	 * @return Proxy Port
	 */
	public static int getProxyPort() {
		// -1 marks a port that is unset or not a number.
		return parseInteger(Keys.PROXY_PORT, -1);
	}


	/**
	 * Return default proxy type.
	 * 
	 * @return Proxy type.
	 */
	public static Proxy.Type getProxyType() {

		// The type defaults to HTTP even though the connection type defaults to DIRECT.
		Proxy.Type proxyType = Proxy.Type.HTTP;
		String proxyTypeString = getProperty(Keys.PROXY_TYPE, proxyType.name());

		try {
			proxyType = Proxy.Type.valueOf(proxyTypeString);
		} catch (Exception exception) {
			proxyType = Proxy.Type.HTTP;
		}

		return proxyType;

	}


	/**
	 * Return the default column to sort in register.
	 * 
	 * @return the default column to sort in register.
	 */
	public static int getRegisterColumnToSort() {
		// Stored as an ordinal, so reordering RegisterTableColumnKeys changes which column a saved
		// value selects.
		return parseInteger(Keys.REGISTER_COLUMN_TO_SORT, RegisterTableColumnKeys.DATE.ordinal());
	}


	/**
	 * Return for how many days to include when calculating upcoming events.
	 * 
	 * @return limit in days to include when calculating upcoming events.
	 */
	public static int getUpcomingDaysLimit() {
		return parseInteger(Keys.UPCOMING_DAYS_LIMIT, 7);
	}


	/**
	 * Return the day of the start of the week.
	 * 
	 * @return Day of the start of the week.
	 */
	public static int getWeekdayStart() {
		// Calendar day numbers run from SUNDAY = 1 to SATURDAY = 7; the stored value is not range
		// checked.
		return parseInteger(Keys.DATE_WEEKDAY, Calendar.SUNDAY);
	}


	/**
	 * Indicates if empty accounts will be shown in Overview.
	 * 
	 * @return <code>true</code> if should hide empty account widgets in overview, otherwise <code>false</code>.
	 */
	public static boolean hideEmptyAccountWidgets() {
		return parseBoolean(Keys.HIDE_EMPTY_ACCOUNT_WIDGETS, "true");
	}
	

	/**
	 * Indicates if to import a balance value in CSV import.
	 * 
	 * @return <code>true</code> if to import balance, otherwise <code>false</code>.
	 */
	public static boolean importBalance() {
		return parseBoolean(Keys.IMPORT_BALANCE, "true");
	}


	/**
	 * Includes the Category in the statement.
	 * 
	 * @return <code>true</code> if should include the Category in the statement, otherwise <code>false</code>.
	 */
	public static boolean includeCategoriesInStatement() {
		return parseBoolean(Keys.STATEMENT_INCLUDE_CATEGORIES, "false");
	}
	

	/**
	 * Includes the Check in the statement.
	 * 
	 * @return <code>true</code> if should include the Check in the statement, otherwise <code>false</code>.
	 */
	public static boolean includeCheckInStatement() {
		return parseBoolean(Keys.STATEMENT_INCLUDE_CHECK, "true");
	}
	

	/**
	 * Includes the Note in the statement.
	 * 
	 * @return <code>true</code> if should include the Note in the statement, otherwise <code>false</code>.
	 */
	public static boolean includeNotesInStatement() {
		return parseBoolean(Keys.STATEMENT_INCLUDE_NOTES, "false");
	}
	

	/**
	 * Indicates if the credit balance is positive.
	 * 
	 * @return <code>true</code> if the credit balance is positive, otherwise <code>false</code>.
	 */
	public static boolean invertCreditBalance() {
		// Reads CREDIT_BALANCE_IS_POSITIVE and returns it unchanged; no inversion is applied here.
		return parseBoolean(Keys.CREDIT_BALANCE_IS_POSITIVE, "false");
	}
	

    /**
     * Indicates if the register transactions should be sorted descending by default.
     * 
     * @return <code>true</code> if the register transactions should be sorted descending by default, otherwise <code>false</code>.
     */
    public static boolean invertSortForRegister() {
        return parseBoolean(Keys.INVERT_SORT_FOR_REGISTER, "false");
    }
	

	/**
	 * The default registers columns to display.
	 * 
	 * @param columnKey Column Key to look for.
	 * @return The default registers columns to display.
	 */
	public static boolean isRegisterColumnDisplayed(final RegisterTableColumnKeys columnKey) {
		// The column's own constant name is the property key, and every column counts as displayed
		// until it is set otherwise.
		return parseBoolean(columnKey, "true");
	}
	

	/**
	 * Indicates if empty widgets for events will be minimized.
	 * 
	 * @return <code>true</code> if should minimize empty widgets in upcoming events, otherwise <code>false</code>.
	 */
	public static boolean minimizeEmptyEventWidgets() {
		return parseBoolean(Keys.MINIMIZE_EMPTY_EVENT_WIDGETS, "true");
	}
	
	
	/**
	 * Indicates if the future events widget will be minimized.
	 * 
	 * @return <code>true</code> if should minimize the Future Events Widget in overview, otherwise <code>false</code>.
	 */
	public static boolean minimizeFutureEventsWidget() {
		return parseBoolean(Keys.MINIMIZE_FUTURE_EVENTS_WIDGET, "true");
	}
	

	/**
	 * Indicates if newly added transactions are going to be pending.
	 * 
	 * @return <code>true</code> if the created transactions will be pending, otherwise <code>false</code>.
	 */
	public static boolean newTransactionsArePending() {
		return parseBoolean(Keys.NEW_TRANSACTIONS_PENDING, "true");
	}


	/**
	 * Indicates if backups should overwrite the previous one.
	 * 
	 * @return <code>true</code> if backups will overwrite, otherwise <code>false</code>.
	 */
	public static boolean overwriteBackup() {
		return parseBoolean(Keys.OVERWRITE_BACKUP, "true");
	}
	

	/**
	 * Validate a property is true or false.
	 * 
	 * @param key Key to Validate
	 * @param value Value to Return
	 * @return Key/Value Binding.
	 */
	private static boolean parseBoolean(final Enum<?> key, final String value) {
		// Boolean.parseBoolean is true only for "true" in any letter case, so a corrupt value
		// reads as false even for keys whose default is true.
		return Boolean.parseBoolean(getProperty(key, value));
	}
	

	/**
	 * Validate a property is an integer.
	 * 
	 * @param key Key to Validate
	 * @param value Value to Return
	 * @return Key/Value Binding.
	 */
	private static int parseInteger(final Enum<?> key, final int value) {
		
		// A missing key, a non-number or a number outside the int range all return the caller's
		// default.
		int integer = value;
		
		try {
			integer = Integer.parseInt(getProperty(key, String.valueOf(integer)));
		} catch (final Exception exception) {
			integer = value;
		}
		
		return integer;
		
	}


	/**
	 * Read all data properties from XML file.
	 * 
	 * @return Any Reading Exception (<b>null</b> if none)
	 */
	public static Exception read() {

		// Failures are returned instead of thrown so startup can go on; on a first run with no
		// file this holds a FileNotFoundException.
		Exception exception = null;

		try (FileInputStream storage = new FileInputStream(getPreferences())) {
			// loadFromXML adds to the keys already held in memory and replaces matching ones; it
			// does not clear the rest first.
			getProperties().loadFromXML(storage);
		} catch (final Exception readException) {
			exception = readException;
		}

		/*
		 * Populate Lookup Tables.
		 */
		UI_AMOUNT_FORMAT = getAmountFormat();
		// All three lookup fields are filled even when loading failed, so they then hold the
		// defaults rather than null.
		UI_CURRENCY = getCurrency();
		UI_DATE_FORMAT = getDateFormat();

		return exception;

	}
	

	/**
	 * Indicates if the register will show together transactions separated by pending, over the next month, etc.
	 * 
	 * @return <code>true</code> if the register will show, otherwise <code>false</code>.
	 */
	public static boolean registerViewsByMonth() {
		return parseBoolean(Keys.VIEW_BY_MONTH, "false");
	}
	

	/**
	 * Define the default amount format.
	 * 
	 * @param amountFormat Default Amount Format.
	 */
	public static void setAmountFormat(final AmountFormatKeys amountFormat) {
		// Setters change memory only; nothing reaches disk until write() is called. This one also
		// refreshes UI_AMOUNT_FORMAT.
		UI_AMOUNT_FORMAT = amountFormat;
		setProperty(Keys.CURRENCY_FORMAT, amountFormat.name());
	}


	/**
	 * Indicates if backups should be saved automatically.
	 * 
	 * @param autoBackup <code>true</code> if auto backup enabled.
	 */
	public static void setAutoBackup(final boolean autoBackup) {
		setProperty(Keys.AUTO_BACKUP, autoBackup);
	}
	

	/**
	 * Sets the backup filename to save automatically.
	 * 
	 * @param backupFile Backup File to set.
	 */
	public static void setBackupFile(final String backupFile) {
		setProperty(Keys.BACKUP_FILE, backupFile);
	}
	

	/**
	 * Defines the type of balance to show in accounts list.
	 * 
	 * @param balanceType Balance Type.
	 */
	public static void setBalanceType(final BalanceTypeKeys balanceType) {
		setProperty(Keys.BALANCE_TYPE, balanceType.name());
	}


	/**
	 * Define in which order the CSV file columns will be presented.
	 * 
	 * @param csvColumnOrder Order of the the CSV file columns.
	 */
	public static void setCSVColumnOrder(final CSVColumnKeys[] csvColumnOrder) {

		String strCSVOrder = "";

		for (int iIdx = 0; iIdx < csvColumnOrder.length; iIdx++) {
			// Each ordinal is followed by a comma: ordinals 2, 0, 1 become "2,0,1,". An empty
			// array stores an empty string, which reads back as the identity order.
			strCSVOrder += csvColumnOrder[iIdx].ordinal() + ",";
		}

		setProperty(Keys.CSV_COLUMN_ORDER, strCSVOrder);

	}


	/**
	 * Set the default currency.
	 * 
	 * @param currency Default currency.
	 */
	public static void setCurrency(final CurrencyKeys currency) {
		UI_CURRENCY = currency;
		setProperty(Keys.CURRENCY, currency.name());
	}


	/**
	 * Set the default currency to exchange (from).
	 * 
	 * @param currency Default currency to exchange.
	 */
	public static void setCurrencyExchangeFrom(final CurrencyKeys currency) {
		setProperty(Keys.CURRENCY_EXCHANGE_FROM, currency.name());
	}


	/**
	 * Set the default currency to exchange (to).
	 * 
	 * @param currency Default currency rate to exchange.
	 */
	public static void setCurrencyExchangeTo(final CurrencyKeys currency) {
		setProperty(Keys.CURRENCY_EXCHANGE_TO, currency.name());
	}


	/**
	 * Set the default currency rate value.
	 * 
	 * @param currencyRate Default currency rate value.
	 */
	public static void setCurrencyExchangeValue(final String currencyRate) {
		setProperty(Keys.CURRENCY_EXCHANGE_VALUE, currencyRate);
	}
	

	/**
	 * Set the default data filename.
	 * 
	 * @param dataFilename Default data filename.
	 */
	public static void setDataFile(final File dataFilename) {
		setProperty(Keys.DATA_FILE, dataFilename.toString());
	}


	/**
	 * Define the default date format.
	 * 
	 * @param dateFormat Default Date Format.
	 */
	public static void setDateFormat(final DateFormatKeys dateFormat) {
		UI_DATE_FORMAT = dateFormat;
		setProperty(Keys.DATE_FORMAT, dateFormat.name());
	}


	/**
	 * Indicates when event is in future to display date or days.
	 * 
	 * @param displayEventDate <code>true</code> if should display date.
	 */
	public static void setDisplayEventDate(final boolean displayEventDate) {
		setProperty(Keys.DISPLAY_EVENT_DATE, displayEventDate);
	}


	/**
	 * Indicates if the category must be added to exported transactions.
	 * 
	 * @param exportCategory <code>true</code> if the category suppose to be added.
	 */
	public static void setExportCategoryForCSV(final boolean exportCategory) {
		setProperty(Keys.CSV_EXPORT_CATEGORY, exportCategory);
	}


	/**
	 * Set main screen bounds.
	 * 
	 * @param frameBounds Main screen bounds.
	 */
	public static void setFrameBounds(final Rectangle frameBounds) {
		setProperty(Keys.FRAME_BOUNDS_H, frameBounds.height);
		setProperty(Keys.FRAME_BOUNDS_W, frameBounds.width);
		setProperty(Keys.FRAME_BOUNDS_X, frameBounds.x);
		setProperty(Keys.FRAME_BOUNDS_Y, frameBounds.y);
	}


	/**
	 * Set main screen state.
	 * 
	 * @param frameState Main screen state.
	 * @see Frame#getState() Use to set windows state.
	 */
	public static void setFrameState(final int frameState) {
		setProperty(Keys.FRAME_STATE, frameState);
	}
	

	/**
	 * Indicates if empty accounts will be shown in Overview.
	 * 
	 * @param hideEmptyAccounts <code>true</code> if should hide empty account widgets in overview.
	 */
	public static void setHideEmptyAccountWidgets(final boolean hideEmptyAccounts) {
		// The argument is stored as the hide flag exactly as given, with no inversion.
		setProperty(Keys.HIDE_EMPTY_ACCOUNT_WIDGETS, hideEmptyAccounts);
	}
	

	/**
	 * Indicates if to import a balance value in CSV import.
	 * 
	 * @param isImported <code>true</code> if to import balance.
	 */
	public static void setImportBalance(final boolean isImported) {
		setProperty(Keys.IMPORT_BALANCE, isImported);
	}


	/**
	 * Define the default amount format to import/export.
	 * 
	 * @param amountFormat Default Amount Format.
	 */
	public static void setImportExportAmountFormat(final AmountFormatKeys amountFormat) {
		setProperty(Keys.IMPORT_EXPORT_CURRENCY_FORMAT, amountFormat.name());
	}


	/**
	 * Define the default date format to import/export.
	 * 
	 * @param dateFormat Default Date Format.
	 */
	public static void setImportExportDateFormat(final DateFormatKeys dateFormat) {
		setProperty(Keys.IMPORT_EXPORT_DATE_FORMAT, dateFormat.name());
	}


	/**
	 * Includes the Category in the statement.
	 * 
	 * @param value <code>true</code> to include the Category in the statement.
	 */
	public static void setIncludeCategoriesInStatement(final boolean value) {
		setProperty(Keys.STATEMENT_INCLUDE_CATEGORIES, value);
	}

	

	/**
	 * Includes the Check in the statement.
	 * 
	 * @param value <code>true</code> to include the Check in the statement.
	 */
	public static void setIncludeCheckInStatement(final boolean value) {
		setProperty(Keys.STATEMENT_INCLUDE_CHECK, value);
	}


	/**
	 * Includes the Note in the statement.
	 * 
	 * @param value <code>true</code> to include the Note in the statement.
	 */
	public static void setIncludeNotesInStatement(final boolean value) {
		setProperty(Keys.STATEMENT_INCLUDE_NOTES, value);
	}
	

	/**
	 * Define if the credit balance is positive. If disabled a positive credit balance is excepted to be negative.
	 * 
	 * @param creditBalanceIsPositive <code>true</code> if the credit balance is positive.
	 */
	public static void setInvertCreditBalance(final boolean creditBalanceIsPositive) {
		// Written to CREDIT_BALANCE_IS_POSITIVE and returned unchanged by invertCreditBalance().
		setProperty(Keys.CREDIT_BALANCE_IS_POSITIVE, creditBalanceIsPositive);
	}


    /**
     * Define if the register transactions should be sorted descending by default.
     * 
     * @param invertSort <code>true</code> if the register transactions should be sorted descending by default.
     */
    public static void setInvertSortForRegister(final boolean invertSort) {
        setProperty(Keys.INVERT_SORT_FOR_REGISTER, invertSort);
    }
	

	/**
	 * Set the last used directory.
	 * 
	 * @param lastDirectory Last used directory.
	 */
	public static void setLastSelectedDirectory(final File lastDirectory) {
		setProperty(Keys.LAST_SELECTED_DIR, lastDirectory.toString());
	}
	

	/**
	 * Set the last date used.
	 * 
	 * @param dateRange Last date used.
	 */
	public static void setLastUsedDateRange(final DateRangeKeys dateRange) {
		setProperty(Keys.DATE_RANGE, dateRange.name());
	}


	/**
	 * Set the last used end date in custom date range.
	 * 
	 * @param lastDateEnd Last end date used.
	 */
	public static void setLastUsedDateRangeEnd(final Date lastDateEnd) {
		// Must use the same MONTH_FIRST format that getLastUsedDateRangeEnd parses.
		setProperty(Keys.DATE_RANGE_END, DateFormatKeys.MONTH_FIRST.format(lastDateEnd));
	}
	

	/**
	 * Set the last used start date in custom date range.
	 * 
	 * @param lastDateStart Last start date used.
	 */
	public static void setLastUsedDateRangeStart(final Date lastDateStart) {
		// Must match the MONTH_FIRST format parsed by getLastUsedDateRangeStart.
		setProperty(Keys.DATE_RANGE_START, DateFormatKeys.MONTH_FIRST.format(lastDateStart));
	}
	
	
	/**
	 * Indicates if empty widgets for events will be minimized.
	 * 
	 * @param hideEmptyEvents <code>true</code> if should minimize empty widgets in upcoming events.
	 */
	public static void setMinimizeEmptyEventWidgets(final boolean hideEmptyEvents) {
		setProperty(Keys.MINIMIZE_EMPTY_EVENT_WIDGETS, hideEmptyEvents);
	}

	
	/**
	 * Indicates if the future events widget will be minimized.
	 * 
	 * @param minimizeFutureEventsWidget <code>true</code> if should minimize the Future Events Widget in overview.
	 */
	public static void setMinimizeFutureEventsWidget(final boolean minimizeFutureEventsWidget) {
		setProperty(Keys.MINIMIZE_FUTURE_EVENTS_WIDGET, minimizeFutureEventsWidget);
	}
	

	/**
	 * Indicates if the created transactions will be pending.
	 * 
	 * @param pendingTransactions <code>true</code> if the created transactions will be pending.
	 */
	public static void setNewTransactionsArePending(final boolean pendingTransactions) {
		setProperty(Keys.NEW_TRANSACTIONS_PENDING, pendingTransactions);
	}
	

	/**
	 * Set if the next backup should overwrite or not the previous one.
	 * 
	 * @param overwriteBackup <code>true</code> if to overwrite.
	 */
	public static void setOverwriteBackup(final boolean overwriteBackup) {
		setProperty(Keys.OVERWRITE_BACKUP, overwriteBackup);
	}


	/**
	 * Define a binding of a key action/definition.
	 * 
	 * @param key Property Key.
	 * @param value Property Value.
	 */
	private static void setProperty(final Enum<?> key, final boolean value) {
		// Stores "true" or "false", which parseBoolean reads back.
		setProperty(key, new Boolean(value).toString());
	}


	/**
	 * Define a binding of a key action/definition.
	 * 
	 * @param key Property Key.
	 * @param value Property Value.
	 */
	private static void setProperty(final Enum<?> key, final int value) {
		// Stored as decimal text, which parseInteger reads back.
		setProperty(key, new Integer(value).toString());
	}


	/**
	 * Define a binding of a key action/definition.
	 * 
	 * @param key Property Key.
	 * @param value Property Value.
	 */
	private static void setProperty(final Enum<?> key, final String value) {
		// Properties rejects null values with a NullPointerException, so every String setter needs
		// a non-null argument.
		getProperties().setProperty(key.name(), value);
	}


	/**
	 * Set default proxy address.
	 * 
	 * @param proxyAddress Server address used in proxy.
	 */
	public static void setProxyAddress(final String proxyAddress) {
		setProperty(Keys.PROXY_ADDRESS, proxyAddress);
	}


	/**
	 * Set default proxy connection type.
	 * 
	 * @param proxyConnectionType Proxy connection type.
	 */
	public static void setProxyConnectionType(final ProxyConnectionKeys proxyConnectionType) {
		// The getter parses with valueOf, which expects the constant name. If toString returned
		// anything else, the value would read back as DIRECT.
		setProperty(Keys.PROXY_CONNECTION_TYPE, proxyConnectionType.toString());
	}


	/**
	 * Set proxy port.
	 * 
	 * @param proxyPort Proxy Port
	 */
	public static void setProxyPort(final int proxyPort) {
		setProperty(Keys.PROXY_PORT, proxyPort);
	}


	/**
	 * Set default proxy type.
	 * 
	 * @param proxyType Proxy type.
	 */
	public static void setProxyType(final Proxy.Type proxyType) {
		// Proxy.Type does not override toString, so this stores the constant name that
		// getProxyType parses.
		setProperty(Keys.PROXY_TYPE, proxyType.toString());
	}


	/**
	 * Set the default registers columns to display.
	 * 
	 * @param columnKey Column Key to look for.
	 * @param displayed <code>true</code> if the column is displayed.
	 */
	public static void setRegisterColumnDisplayed(final RegisterTableColumnKeys columnKey, final boolean displayed) {
		// Stored under the column constant's own name; see getProperty.
		setProperty(columnKey, displayed);
	}
	
	
	/**
	 * Set the default column to sort in register.
	 * 
	 * @param columnToSort Default column to sort in register.
	 */
	public static void setRegisterColumnToSort(final int columnToSort) {
		// Expects an ordinal of RegisterTableColumnKeys, as getRegisterColumnToSort returns.
		setProperty(Keys.REGISTER_COLUMN_TO_SORT, columnToSort);
	}
	

	/**
	 * Indicates if the register will show together transactions separated by pending, over the next month, etc.
	 * 
	 * @param viewByMonth <code>true</code> if the register will show.
	 */
	public static void setRegisterViewsByMonth(final boolean viewByMonth) {
		setProperty(Keys.VIEW_BY_MONTH, viewByMonth);
	}
	

	/**
	 * Set if the currency symbol should be displayed.
	 * 
	 * @param currencySymbol <code>true</code> if currency symbol should be displayed.
	 */
	public static void setShowCurrencySymbol(final boolean currencySymbol) {
		setProperty(Keys.SHOW_CURRENCY_SYMBOL, currencySymbol);
	}


	/**
	 * Set whether the expense categories are to be displayed in totals.
	 * 
	 * @param expenseCategoriesInTotals <code>true</code> if expense categories in totals show.
	 */
	public static void setShowExpenseCategoriesInTotals(final boolean expenseCategoriesInTotals) {
		setProperty(Keys.SHOW_CATEGORY_EXPENSES, expenseCategoriesInTotals);
	}


	/**
	 * Set whether the income categories are to be displayed in totals.
	 * 
	 * @param incomeCategoriesInTotals <code>true</code> if income categories in totals show.
	 */
	public static void setShowIncomeCategoriesInTotals(final boolean incomeCategoriesInTotals) {
		setProperty(Keys.SHOW_CATEGORY_INCOME, incomeCategoriesInTotals);
	}
	
	
	/**
	 * Set for how many days to include when calculating upcoming events.
	 * 
	 * @param daysLimit Limit in days to include when calculating upcoming events.
	 */
	public static void setUpcomingDaysLimit(final int daysLimit) {
		setProperty(Keys.UPCOMING_DAYS_LIMIT, daysLimit);
	}


	/**
	 * Define if parenthesis should be used in amount formats for registers and reports.
	 * 
	 * @param useParentheses <code>true</code> if parenthesis must be used.
	 */
	public static void setUseParentheses(final boolean useParentheses) {
		setProperty(Keys.USE_PARENTHESES, useParentheses);
	}


	/**
	 * Indicates if to show the entire year in register.
	 * 
	 * @param viewEntireYearForRegister <code>true</code> if the register will show entire year, otherwise <code>false</code>.
	 */
	public static void setViewEntireYearForRegister(final boolean viewEntireYearForRegister) {
		setProperty(Keys.VIEW_YEAR_REGISTER, viewEntireYearForRegister);
	}
	

	/**
	 * Set the day of the start of the week.
	 * 
	 * @param weekdayStart Day of the start of the week.
	 */
	public static void setWeekdayStart(final int weekdayStart) {
		setProperty(Keys.DATE_WEEKDAY, weekdayStart);
	}


	/**
	 * Indicates if the currency symbol to display.
	 * 
	 * @return <code>true</code> if currency symbol should be displayed, otherwise <code>false</code>.
	 */
	public static boolean showCurrencySymbol() {
		return parseBoolean(Keys.SHOW_CURRENCY_SYMBOL, "false");
	}


	/**
	 * Return whether the expense categories are to be displayed in totals.
	 * 
	 * @return <code>true</code> if expense categories should be shown in totals, otherwise <code>false</code>.
	 */
	public static boolean showExpenseCategoriesInTotals() {
		return parseBoolean(Keys.SHOW_CATEGORY_EXPENSES, "true");
	}


	/**
	 * Return whether the income categories are to be displayed in totals.
	 * 
	 * @return <code>true</code> if income categories should be shown in totals, otherwise <code>false</code>.
	 */
	public static boolean showIncomeCategoriesInTotals() {
		return parseBoolean(Keys.SHOW_CATEGORY_INCOME, "true");
	}


	/**
	 * Define if parenthesis should be used in amount formats for registers and reports.
	 * 
	 * @return <code>true</code> if parenthesis must be used.
	 */
	public static boolean useParentheses() {
		return parseBoolean(Keys.USE_PARENTHESES, "true");
	}
	

	/**
	 * Indicates if to show the entire year in register.
	 * 
	 * @return <code>true</code> if the register will show entire year, otherwise <code>false</code>.
	 */
	public static boolean viewEntireYearForRegister() {
		return parseBoolean(Keys.VIEW_YEAR_REGISTER, "false");
	}


	/**
	 * Write all data properties to XML file.
	 * 
	 * @return Any Writing Exception (<b>null</b> if none)
	 */
	public static Exception write() {

		Exception exception = null;
		
		// Opening the stream empties any existing file, and the whole property set is then
		// written again.
		try (FileOutputStream storage = new FileOutputStream(getPreferences())) {
			// The class name goes only into the XML comment element; loadFromXML does not read it
			// back as a property.
			getProperties().storeToXML(storage, ApplicationProperties.class.getSimpleName());
			storage.flush();
		} catch (final Exception writeException) {
			exception = writeException;
		}

		return exception;
		
	}

}
