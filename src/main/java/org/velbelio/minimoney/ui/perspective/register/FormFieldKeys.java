/*
 * Keys the four text fields of a Form, by which Form stores and returns them.
 */
package org.velbelio.minimoney.ui.perspective.register;

/**
 * Class <code>FormFieldKeys</code> enumerates the text fields of a
 * <code>Form</code>.
 */
enum FormFieldKeys {
	AMOUNT,

	CHECK_NUMBER,

	DATE,

	NOTES
}
