package org.velbelio.minimoney.ui.perspective;

import org.velbelio.minimoney.ui.Panel;

/**
 * Base class for UX perspective panels.
 * 
 */
public abstract class Perspective extends Panel {

	/**
	 * Key of this perspective.
	 */
	private PerspectiveKeys key;


	/**
	 * @param newKey the key to set
	 */
	private void setKey(final PerspectiveKeys newKey) {
		key = newKey;
	}


	/**
	 * Create the perspective for the given key.
	 * 
	 * @param newKey
	 *            the key of this perspective
	 */
	protected Perspective(final PerspectiveKeys newKey) {
		super();
		// The key is set only here: setKey is private and getKey is final, so subclasses cannot
		// change it.
		setKey(newKey);
	}


	/**
	 * @return the perspective key
	 */
	public final PerspectiveKeys getKey() {
		return key;
	}


	/**
	 * Update this perspective status, ie by repainting some graphs, tables, etc.
	 */
	public abstract void updateViews(); 
}
