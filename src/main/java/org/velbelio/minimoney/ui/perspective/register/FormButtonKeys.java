/*
 * Keys the buttons of a Form. Form builds one button per constant and looks each up by its key.
 */
package org.velbelio.minimoney.ui.perspective.register;

/**
 * Class <code>FormButtonKeys</code> enumerates the buttons of a
 * <code>Form</code>; <i>Attachment</i> and <i>Pending</i> are toggles.
 */
enum FormButtonKeys {
	ATTACHMENT,

	CANCEL,

	DATE_CHOOSER,

	EDIT,

	ENTER,

	NEW,

	NEXT,

	PENDING,

	SPLIT,

	VIEW_ATTACHMENT
}
