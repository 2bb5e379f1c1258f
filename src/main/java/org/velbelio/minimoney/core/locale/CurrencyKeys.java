/*
 * Lists the currencies the program knows, each with its display symbol. toString returns the
 * symbol rather than the constant name, so wherever a constant is turned into text, "$" appears
 * instead of "US_DOLLAR".
 */
package org.velbelio.minimoney.core.locale;

/**
 * The currencies amounts can be shown in and exchanged between.
 */
public enum CurrencyKeys {

    /** The US dollar. */
    US_DOLLAR("$"),

    /** The euro. */
    EURO("\u20ac");

    /**
     * The currency symbol.
     */
    private final String symbol;

    /**
     * Create a currency.
     * @param symbol The currency symbol.
     */
    private CurrencyKeys(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Return the currency symbol, e.g. "$".
     * @return The currency symbol.
     */
    public String getSymbol() {
        return symbol;
    }

    /**
     * Return the currency symbol; it is the label the currency is chosen by.
     * @return The currency symbol, e.g. "$".
     */
    @Override
    public String toString() {
        return symbol;
    }
}
