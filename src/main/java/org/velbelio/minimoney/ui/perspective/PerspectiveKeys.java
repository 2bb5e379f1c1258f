package org.velbelio.minimoney.ui.perspective;

/**
 * The keys identifying the available perspectives.
 * 
 */
public enum PerspectiveKeys {

	/**
	 * The 'Budget' Key.
	 */
	BUDGET,

	/**
	 * The 'Home' Key.
	 */
	HOME,

	/**
	 * The 'Register' Key.
	 */
	REGISTER,

	/**
	 * The 'Total' Key.
	 */
	TOTAL
}
