package org.velbelio.minimoney.core.model.budget;

import org.velbelio.minimoney.core.model.DataCollection;

/**
 * A collection of budgets.
 */
public final class BudgetCollection extends DataCollection {

}
