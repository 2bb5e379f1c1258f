/*
 * Stacks the display options above the backup options, with empty cells around them and a spacer
 * below that holds half the vertical weight.
 */
package org.velbelio.minimoney.ui.dialog.preferences;

import java.awt.GridBagConstraints;

/**
 * Set general options panel
 */
public final class GeneralOptionsPanel extends PreferencesPanel {
	
	/**
	 * Constructor
	 */
	public GeneralOptionsPanel() {
		super();
		
		this.setFill(GridBagConstraints.BOTH);
		this.addEmptyCellAt(0, 0);
		this.add(new DisplayOptionsPanel(), 0, 1, 1, 1, 100, 25);
		this.addEmptyCellAt(0, 2);
		this.add(new BackupPanel(), 0, 3, 1, 1,    0, 25);
		this.addSpacer(0, 4, 1, 1,                 0, 50);
	}

}
