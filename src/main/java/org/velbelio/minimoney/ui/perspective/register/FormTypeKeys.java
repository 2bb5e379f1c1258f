/*
 * Selects the kind of Form; it decides the choosers, labels and handlers that Form builds.
 */
package org.velbelio.minimoney.ui.perspective.register;

/**
 * Class <code>FormTypeKeys</code> enumerates the kinds of transaction a
 * <code>Form</code> enters.
 */
enum FormTypeKeys {
	EXPENSE,

	INCOME,

	TRANSFER
}
