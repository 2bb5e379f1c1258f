/*
 * The sort helper makes blank transactions with only a payee or a check number set, sorts them
 * with the comparator, and returns that field in the sorted order. The column constants must match
 * the indexes at which ImportDuplicateComparator reads those fields.
 */
package org.velbelio.minimoney.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.ui.table.comparator.ImportDuplicateComparator;

/**
 * The orders the table comparators get from {@link CompareHelper}, shown through the import duplicates table's
 * comparator, which sorts plain transactions.
 */
public class CompareHelperTest {
    /**
     * Column indexes the comparator uses for check number and payee; they must match its columns
     * for the tests to sort the right field.
     */
    private static final int COLUMN_CHECK_NUMBER = 2;
    private static final int COLUMN_PAYEE = 3;

    /**
     * byPayee chooses which field each value is stored in and read back from, so a single helper
     * covers both columns.
     */
    private static List<String> sort(ImportDuplicateComparator comparator, boolean byPayee, String... values) {
        List<Transaction> transactions = new ArrayList<>();
        for (String value : values) {
            Transaction transaction = new Transaction();
            if (byPayee) {
                transaction.setPayee(value);
            } else {
                transaction.setCheckNumber(value);
            }
            transactions.add(transaction);
        }
        transactions.sort(comparator);
        List<String> sorted = new ArrayList<>();
        for (Transaction transaction : transactions) {
            sorted.add(byPayee ? transaction.getPayee() : transaction.getCheckNumber());
        }
        return sorted;
    }

    @Test
    public void checkNumbersSortByValueWithBlankLast() {
        ImportDuplicateComparator comparator = new ImportDuplicateComparator();
        comparator.setColumn(COLUMN_CHECK_NUMBER);
        // Numeric check numbers sort by value, so 9 < 10 < 101 rather than by text. The
        // non-numeric "A7" comes after them and the blank one comes last.
        assertEquals(Arrays.asList("9", "10", "101", "A7", ""), sort(comparator, false, "10", "", "A7", "101", "9"));

        comparator.setInvertSort(true);
        // Inverting reverses the whole order, so the blank check number now comes first.
        assertEquals(Arrays.asList("", "A7", "101", "10", "9"), sort(comparator, false, "10", "", "A7", "101", "9"));
    }

    @Test
    public void textsSortAlphabeticallyWhateverTheirCase() {
        ImportDuplicateComparator comparator = new ImportDuplicateComparator();
        comparator.setColumn(COLUMN_PAYEE);
        // Case is ignored; a plain String comparison would put "Bank" and "Zoo" ahead of the
        // lowercase names.
        assertEquals(Arrays.asList("apple", "Bank", "cafe", "Zoo"),
            sort(comparator, true, "Zoo", "cafe", "apple", "Bank"));
    }
}
