/*
 * Checks single search criteria against one split purchase through SearchFactory.matches, covering
 * payee prefixes and suffixes, several ways of writing an amount, a split part's category and
 * note, dates, and missing fields. A cloned, reconciled transfer with an attachment covers
 * category and attachment matching. A criteria holding only a reconciled state then filters a list
 * through getResults.
 */
package org.velbelio.minimoney.core.search;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.velbelio.minimoney.core.model.Transaction;

/**
 * Register and totals rows are filtered by field, operator and reconciled state; amounts match in
 * the forms the register may show and splits match by their parts.
 */
public class SearchFactoryTest {

    /**
     * Builds criteria from one field, operator and text, leaving everything else at its defaults.
     */
    private static boolean matches(Transaction transaction, SearchFieldKeys field, SearchOperatorKeys operator, String text) {
        SearchCriteria criteria = new SearchCriteria();
        criteria.setField(field);
        criteria.setOperator(operator);
        criteria.setText(text);
        return SearchFactory.matches(criteria, transaction);
    }

    @Test
    public void matchesByFieldAndOperator() {
        Transaction purchase = new Transaction();
        purchase.setDate(new GregorianCalendar(2024, Calendar.MARCH, 15).getTime());
        purchase.setAmount(-1234.56);
        purchase.setPayee("Walmart");
        // Parts of the split are separated by ';', each part's amount follows '=' and may have
        // grouping commas, and the text after '*' is matched as that part's note ("week").
        purchase.setCategory("Food:Groceries=1,200.00*weekly;Gifts=34.56");
        purchase.setCategoryType(Transaction.CategoryTypeKeys.SPLIT);

        // Matching ignores case, so "wal" begins "Walmart" but does not end it.
        assertEquals(true, matches(purchase, SearchFieldKeys.PAYEE, SearchOperatorKeys.BEGINS, "wal"));
        assertEquals(false, matches(purchase, SearchFieldKeys.PAYEE, SearchOperatorKeys.ENDS, "wal"));
        // The amount -1234.56 is matched whether written with grouping commas, in parentheses or
        // as a plain signed number. The 34.56 on the next assertions matches the Gifts part of the
        // split.
        assertEquals(true, matches(purchase, SearchFieldKeys.AMOUNT, SearchOperatorKeys.EQUALS, "1,234.56"));
        assertEquals(true, matches(purchase, SearchFieldKeys.AMOUNT, SearchOperatorKeys.EQUALS, "(1,234.56)"));
        assertEquals(true, matches(purchase, SearchFieldKeys.AMOUNT, SearchOperatorKeys.EQUALS, "-1234.56"));
        assertEquals(true, matches(purchase, SearchFieldKeys.AMOUNT, SearchOperatorKeys.EQUALS, "34.56"));
        assertEquals(true, matches(purchase, SearchFieldKeys.CATEGORY, SearchOperatorKeys.EQUALS, "gifts"));
        assertEquals(true, matches(purchase, SearchFieldKeys.NOTES, SearchOperatorKeys.CONTAINS, "week"));
        // The date text is matched in month/day/year order.
        assertEquals(true, matches(purchase, SearchFieldKeys.DATE, SearchOperatorKeys.EQUALS, "03/15/2024"));
        // No attachment or check number was set, so MISSING holds for the attachment and
        // NOT_MISSING fails for the check number.
        assertEquals(true, matches(purchase, SearchFieldKeys.ATTACHMENT, SearchOperatorKeys.MISSING, null));
        assertEquals(true, matches(purchase, SearchFieldKeys.ALL, SearchOperatorKeys.CONTAINS, "groceries"));
        assertEquals(false, matches(purchase, SearchFieldKeys.CHECK_NUMBER, SearchOperatorKeys.NOT_MISSING, null));

        // Changing the clone's category, attachment and reconciled state leaves the purchase as it
        // was, so the two remain distinct for getResults.
        Transaction transfer = purchase.clone();
        transfer.setCategory("");
        transfer.setCategoryType(Transaction.CategoryTypeKeys.TRANSFER_TO);
        transfer.setAttachment(new File("receipt.pdf"));
        transfer.setReconciled(true);
        // A transfer's category counts as present even when its category text is empty.
        assertEquals(false, matches(transfer, SearchFieldKeys.CATEGORY, SearchOperatorKeys.MISSING, null));
        // The attachment is matched by its file name.
        assertEquals(true, matches(transfer, SearchFieldKeys.ATTACHMENT, SearchOperatorKeys.EQUALS, "receipt.pdf"));

        // These criteria set only the reconciled state. The transfer is reconciled, so only the
        // purchase is returned.
        SearchCriteria pending = new SearchCriteria();
        pending.setReconciledState(ReconciledStateKeys.NO);
        assertEquals(Arrays.asList(purchase), SearchFactory.getResults(pending, Arrays.asList(purchase, transfer)));
    }
}
