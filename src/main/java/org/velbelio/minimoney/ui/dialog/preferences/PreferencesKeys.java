package org.velbelio.minimoney.ui.dialog.preferences;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * The keys representing the different types of preferences.
 */
public enum PreferencesKeys {

	/**
	 * The Key '<code>GENERAL</code>'.
	 */
	GENERAL(getProperty("general"), getProperty("general.description"),
			Icons.PREFERENCES_GENERAL),


	/**
	 * The Key '<code>HOME</code>'.
	 */
	HOME(I18NSharedText.HOME, getProperty("home.description"),
			Icons.PREFERENCES_HOME),


	/**
	 * The Key '<code>NETWORK</code>'.
	 */
	NETWORK(getProperty("network"), getProperty("network.description"),
			Icons.PREFERENCES_NETWORK);


	/**
	 * Cached because values() returns a new array on every call; entries follow declaration order,
	 * so GENERAL is 0, HOME 1 and NETWORK 2.
	 */
	private static final PreferencesKeys[] KEYS = values();


	/**
	 * @param aIndex
	 *            an index
	 * @return the <code>PreferencesKeys</code> associated to the given index.
	 */
	public static PreferencesKeys getKey(final int aIndex) {
		// An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return KEYS[aIndex];
	}


	/**
	 * Internationalization helper.
	 * 
	 * @param key
	 *            the key to find the associated property for
	 * @return the value of the property specified by this key, according to the
	 *         current locale
	 */
	private static String getProperty(final String key) {
		// Keys are read under a class prefix, e.g. "general" looks up "PreferencesKeys.general".
		return I18NHelper.getProperty("PreferencesKeys." + key); //$NON-NLS-1$
	}

	private String description;
	private String displayString;
	private Icon icon;
	private String title;

	private PreferencesKeys(final String displayText,
			final String newDescription, final ImageIcon newIcon) {
		description = newDescription;
		displayString = displayText;
		icon = newIcon;
		// Built once when the enum initializes, so later locale changes do not reach it.
		title = I18NSharedText.OPTIONS_FOR + " " + displayText + "."; //$NON-NLS-1$ //$NON-NLS-2$
	}


	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}


	/**
	 * @return the icon
	 */
	public Icon getIcon() {
		return icon;
	}


	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}


	@Override
	public String toString() {
		// Returns the localized display text rather than the constant name.
		return displayString;
	}
}
