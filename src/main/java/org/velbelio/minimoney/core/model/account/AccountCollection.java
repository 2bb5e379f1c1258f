package org.velbelio.minimoney.core.model.account;

import org.velbelio.minimoney.core.model.DataCollection;

/**
 * A collection of accounts.
 */
public final class AccountCollection extends DataCollection {

}
