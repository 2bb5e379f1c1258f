package org.velbelio.minimoney.core.importexport;

/**
 * Keys used for mapping CSV columns
 */
public enum CSVColumnKeys {
    /**
     * Declaration order matters: CSVImporter's default column order and CSVExporter's ordinal
     * mapping both follow it.
     */
    AMOUNT, CHECK_NUMBER, DATE, NOTES, PAYEE
}
