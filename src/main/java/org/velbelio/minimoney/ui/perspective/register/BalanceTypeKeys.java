package org.velbelio.minimoney.ui.perspective.register;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Class <code>BalanceTypeKeys</code> enumerates the possible selectable
 * <i>Balance Type</i> values.
 */
public enum BalanceTypeKeys {
	/**
	 * Display strings are resolved once, when the enum class initializes.
	 */
	CURRENT(getProperty("current")),

	PENDING(I18NSharedText.PENDING),

	POSTDATED(getProperty("post_dated")),

	RECONCILED(I18NSharedText.RECONCILED),

	TOTAL(I18NSharedText.TOTAL);

	private static String getProperty(String key) {
		// For example, "post_dated" becomes the key "BalanceTypeKeys.post_dated".
		return I18NHelper.getProperty(new StringBuilder().append(
				"BalanceTypeKeys").append('.').append(key).toString());
	}

	private String displayString;

	/**
	 * Build a <code>BalanceTypeKeys</code> enumerator instance.
	 * 
	 * @param displayString
	 *            Displayable value
	 */
	BalanceTypeKeys(String displayString) {
		this.displayString = displayString;
	}

	/**
	 * Return a String representation of the object.
	 * 
	 * @see java.lang.Enum#toString()
	 */
	@Override
	public String toString() {
		// Returns the localized text, so code needing the constant's name must use name().
		return this.displayString;
	}
}
