/*
 * Fills PayeeCollection instances and checks that add and changeIdentifier refuse a name already
 * held, ignoring case. It also checks that get finds a payee by any case of its name.
 */
package org.velbelio.minimoney.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.velbelio.minimoney.core.model.payee.Payee;
import org.velbelio.minimoney.core.model.payee.PayeeCollection;

/**
 * Identifiers are unique within a collection, ignoring case, and the edit panels rely on add and
 * changeIdentifier refusing a name in use.
 */
public class DataCollectionTest {

    @Test
    public void duplicateIdentifierRefusedAndStoredNameFound() {
        PayeeCollection payees = new PayeeCollection();
        Payee walmart = new Payee("Walmart");
        assertTrue(payees.add(walmart));
        assertTrue(payees.add(new Payee("Acme")));

        assertFalse(payees.add(new Payee("Walmart")));
        // A name that differs only in case counts as taken, so size stays 2.
        assertFalse(payees.add(new Payee("walmart")));
        assertEquals(2, payees.size());
        // TransactionCreator replaces a typed payee by the stored one's identifier.
        assertEquals("Walmart", payees.get("walmart").getIdentifier());
        // get(null) returns null rather than failing.
        assertNull(payees.get(null));
        // A new Payee with a held name is not the stored instance, so remove refuses it.
        assertFalse(payees.remove(new Payee("Acme")));
    }

    @Test
    public void renameRefusesTakenNameButAllowsCaseChangeAndKeepsOrder() {
        PayeeCollection payees = new PayeeCollection();
        Payee bank = new Payee("bank");
        Payee zoo = new Payee("Zoo");
        payees.add(bank);
        payees.add(zoo);
        payees.add(new Payee("Cafe"));

        // Refused because Cafe is taken when case is ignored; the identifier is left as it was.
        assertFalse(payees.changeIdentifier(zoo, "CAFE"));
        assertEquals("Zoo", zoo.getIdentifier());
        // Changing only the case of a payee's own name does not clash with itself.
        assertTrue(payees.changeIdentifier(bank, "Bank"));
        assertTrue(payees.changeIdentifier(zoo, "Apple"));
        assertSame(zoo, payees.get("apple"));
        assertNull(payees.get("Zoo"));

        List<String> names = new ArrayList<String>();
        for (DataElement element : payees.getCollection()) {
            names.add(element.getIdentifier());
        }
        // getCollection lists payees in name order, so the renamed payee moves from last to first.
        assertEquals(Arrays.asList("Apple", "Bank", "Cafe"), names);
    }
}
