package org.velbelio.minimoney.core.model.payee;

import org.velbelio.minimoney.core.model.DataElement;

/**
 * An individual payee.
 */
public final class Payee extends DataElement {

    /**
     * Create a new payee.
     * @param identifier The payee name.
     */
    public Payee(String identifier) {
        // The name is used unchanged as the element identifier.
        super(identifier);
    }

}
