/*
 * Lists the register columns in model order, each with its localized header. RegisterTable builds
 * its headers from values() and matches columns against ordinals.
 */
package org.velbelio.minimoney.ui.table;

import org.velbelio.minimoney.I18NSharedText;

/**
 * Class <code>RegisterTableColumnKeys</code> enumerates the columns of the
 * register table.<br/>
 * The ordinal is the column's index in the register model and is saved in the
 * preferences (column to sort), and the name is the preference key telling if
 * the column is displayed: do not reorder nor rename the constants.
 */
public enum RegisterTableColumnKeys {
    /** Date of the transaction. */
    DATE(I18NSharedText.DATE),

    /** Check number of the transaction. */
    CHECK_NUMBER(I18NSharedText.CHECK_NUMBER),

    /** Payee of the transaction. */
    PAYEE(I18NSharedText.PAYEE),

    /** Reconciled mark of the transaction. */
    RECONCILED(I18NSharedText.RECONCILED),

    /** Amount of the transaction. */
    AMOUNT(I18NSharedText.AMOUNT),

    /** Balance of the account after the transaction. */
    BALANCE(I18NSharedText.BALANCE);

    /**
     * The header text, fixed when the constant is built.
     */
    private String displayString;

    /**
     * Build a <code>RegisterTableColumnKeys</code> enumerator instance.
     *
     * @param displayString
     *            Displayable value (column header)
     */
    RegisterTableColumnKeys(final String displayString) {
        this.displayString = displayString;
    }

    /**
     * Return the column header text.
     *
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        // Because this returns the header rather than the constant's name, code that needs the
        // identifier for a preference key must call name().
        return this.displayString;
    }
}
