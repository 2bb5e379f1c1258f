/*
 * Reads split strings made of a category, '=' and an amount, with optional '*' and notes, and
 * parts separated by ';'. It checks each part's category, amount and notes.
 */
package org.velbelio.minimoney.core.model.category;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Split strings are read in both forms the code writes: MassUpdate's (US dollar amounts, no
 * trailing ';') and ImportCategorySplit's (import amount format, trailing ';').
 */
public class CategorySplitTest {

    @Test
    public void massUpdateFormTakesTransactionSign() {
        // Amounts in the string carry no sign and take the sign of the transaction total, -1254.5,
        // so 1,234.50 becomes -1234.5 and 20.00 becomes -20.
        CategorySplit split = new CategorySplit("Food:Dining=1,234.50*lunch;Gifts=20.00", -1254.5);
        assertEquals(2, split.size());
        assertEquals("Food:Dining", split.getCategory(0));
        assertEquals(-1234.5, split.getAmount(0), 0.001);
        assertEquals("lunch", split.getNotes(0));
        assertEquals("Gifts", split.getCategory(1));
        assertEquals(-20, split.getAmount(1), 0.001);
        assertEquals("", split.getNotes(1));
    }

    @Test
    public void importFormInOtherFormatsWithTrailingSeparator() {
        // Three amount forms in one string are all read: '.' grouping with ',' decimals, ','
        // decimals alone, and '.' decimals. The trailing ';' adds no empty part, and an empty
        // category is kept.
        CategorySplit split = new CategorySplit("Salary=1.234,56;=5,00*tip;Bonus=1234.00;", 1244.56);
        assertEquals(3, split.size());
        assertEquals(1234.56, split.getAmount(0), 0.001);
        assertEquals("", split.getCategory(1));
        assertEquals(5, split.getAmount(1), 0.001);
        assertEquals("tip", split.getNotes(1));
        assertEquals(1234, split.getAmount(2), 0.001);

        // An unreadable amount counts as 0, so reports and search never fail on it.
        assertEquals(0, new CategorySplit("Food=abc", -3).getAmount(0), 0.001);
    }
}
