package org.velbelio.minimoney.core.model.payee;

import org.velbelio.minimoney.core.model.DataCollection;

/**
 * A collection of payees.
 */
public final class PayeeCollection extends DataCollection {

}
