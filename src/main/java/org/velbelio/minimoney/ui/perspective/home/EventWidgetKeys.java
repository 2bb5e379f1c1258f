/*
 * Names the three sections of the events view, each holding a localized title. toString returns
 * that title, so a constant shows as its title wherever its string form is used.
 */
package org.velbelio.minimoney.ui.perspective.home;

import org.velbelio.minimoney.util.I18NHelper;

/**
 * The widgets of the events view, each showing the title of its section.
 */
enum EventWidgetKeys {
	/**
	 * Display strings are resolved once, when the enum class initializes.
	 */
	ALERT_EVENTS(getProperty("alert_events")),

	FUTURE_EVENTS(getProperty("future_events")),

	UPCOMING_EVENTS(getProperty("upcoming_events"));

	/**
	 * Get a property from the property file with a 'chunk' key.
	 *
	 * @param key
	 *            the key to get
	 *
	 * @return the value of the key
	 */
	private static String getProperty(String key) {
		// The lookup key is the class prefix plus the chunk, so "alert_events" is looked up as
		// "EventWidgetKeys.alert_events".
		return I18NHelper.getProperty(new StringBuilder("EventWidgetKeys.").append(key).toString());
	}

	/**
	 * The title of the widget.
	 */
	private String displayString;

	/**
	 * Create a widget key.
	 *
	 * @param displayString
	 *            the title of the widget
	 */
	EventWidgetKeys(String displayString) {
		this.displayString = displayString;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return this.displayString;
	}
}
