package org.velbelio.minimoney.core.model.event;

import org.velbelio.minimoney.core.model.DataCollection;

/**
 * A collection of scheduled transactions.
 */
public final class ScheduledTransactionCollection extends DataCollection {

}
