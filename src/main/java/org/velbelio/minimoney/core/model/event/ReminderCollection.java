package org.velbelio.minimoney.core.model.event;

import org.velbelio.minimoney.core.model.DataCollection;

/**
 * A collection of reminders.
 */
public final class ReminderCollection extends DataCollection {

}
