package org.velbelio.minimoney.ui.dialog.preferences;

import java.awt.Insets;

import org.velbelio.minimoney.ui.Panel;

/**
 * Base class for the preferences panels.
 * 
 */
public abstract class PreferencesPanel extends Panel {

	/**
	 * Constructor of <code>PreferencesPanel.</code>
	 */
	protected PreferencesPanel() {
		super();
		// Leaves 10 on the left and right and none at the top and bottom.
		setInsets(new Insets(0, 10, 0, 10));
	}
}
