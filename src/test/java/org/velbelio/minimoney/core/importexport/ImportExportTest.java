/*
 * Exports accounts to QIF and CSV files in a temporary folder and reads them back with the
 * matching importer. It also reads a QIF file written by hand and an OFX statement from the test
 * resources. Every exporter and importer call returns null on success, and each test asserts this
 * before reading the importer's account, balance and transactions. An import must use the same
 * amount format, date format and, for CSV, column order that the export used, or the values are
 * read differently.
 */
package org.velbelio.minimoney.core.importexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.velbelio.minimoney.core.model.ModelFixture.add;
import static org.velbelio.minimoney.core.model.ModelFixture.date;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.locale.DateFormatKeys;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.util.DateRange;

/**
 * QIF and CSV round trips through the exporters and importers, a QIF file of another program and
 * an OFX statement.
 */
public class ImportExportTest {

    /**
     * JUnit gives every test a new empty folder and deletes it afterwards, so files written by one
     * test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Compares position by position with Transaction.compareTo, so both lists must be in the same
     * order. Two transactions count as equal when compareTo returns 0, not by identity.
     */
    private static void assertSameTransactions(List<Transaction> expected, List<Transaction> actual) {
        assertEquals(expected.size(), actual.size());
        for (int index = 0; index < expected.size(); index++) {
            assertEquals(0, expected.get(index).compareTo(actual.get(index)));
        }
    }

    private File write(String name, String text) throws Exception {
        // newFile fails if the name already exists in this test's folder, so each call needs its
        // own name.
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void qifRoundTrip() throws Exception {
        Account account = new Account(AccountTypeKeys.CREDIT, "Visa", 500);
        Transaction food = add(account, date(2024, 3, 1), -1234.56, "Grocer", "Food:Dining", Transaction.CategoryTypeKeys.SINGLE);
        food.setCheckNumber("101");
        food.setNotes("weekly");
        food.setReconciled(true);
        add(account, date(2024, 3, 2), -20, "Mall", "Food=12.50*lunch;Gifts=7.50;", Transaction.CategoryTypeKeys.SPLIT);
        add(account, date(2024, 3, 3), -100, "Savings", "", Transaction.CategoryTypeKeys.TRANSFER_TO);
        add(account, date(2024, 3, 4), 50, "Savings", "", Transaction.CategoryTypeKeys.TRANSFER_FROM);
        // The comparison below takes subList(0, 4), which keeps to the four March transactions
        // whether or not this list follows the later add.
        List<Transaction> expected = account.getTransactions();
        // This transaction is dated April, outside the exported March range, so it is not written.
        // The balance check below still compares the whole account balance, including this -5,
        // with the imported balance.
        add(account, date(2024, 4, 10), -5, "Kiosk", "Food", Transaction.CategoryTypeKeys.SINGLE);

        File file = folder.newFile("visa.qif");
        assertNull(QIFExporter.exportAccount(account, file, new DateRange(date(2024, 3, 1), date(2024, 3, 31)),
            AmountFormatKeys.OTHER, DateFormatKeys.DAY_FIRST, "Visa"));
        QIFImporter importer = new QIFImporter();
        // Reads with AmountFormatKeys.OTHER and DAY_FIRST, as written. The account's identifier
        // and type are also expected back from the file.
        assertNull(importer.doImport(file, AmountFormatKeys.OTHER, DateFormatKeys.DAY_FIRST));

        assertEquals("Visa", importer.getAccount().getIdentifier());
        assertEquals(AccountTypeKeys.CREDIT, importer.getAccount().getType());
        assertEquals(account.getBalance(), importer.getAccountBalance(), 0.001);
        assertSameTransactions(expected.subList(0, 4), importer.getTransactions());
        // The reconciled flag is carried per transaction: it is set on the first transaction and
        // unset on the second.
        assertTrue(importer.getTransactions().get(0).isReconciled());
        assertFalse(importer.getTransactions().get(1).isReconciled());
    }

    @Test
    public void qifOfAnotherProgram() throws Exception {
        // A category list comes before the bank transactions and there is no account block, so
        // only two transactions are expected. The first date uses a space and an apostrophe before
        // a two-digit year. The second amount comes on a U line with a thousands separator.
        File file = write("other.qif", "!Type:Cat\nNFood\nE\n^\n!Type:Bank\nD1/ 5'24\nT-12.34\nC*\nPShop\nLFood\n^\n"
            + "D01/06/2024\nU1,000.00\nCR\nN102\nPEmployer\nLSalary\n^\n");
        QIFImporter importer = new QIFImporter();
        assertNull(importer.doImport(file, AmountFormatKeys.US_DOLLAR, DateFormatKeys.MONTH_FIRST));

        // With no account in the file, getAccount stays null.
        assertNull(importer.getAccount());
        List<Transaction> transactions = importer.getTransactions();
        assertEquals(2, transactions.size());
        assertEquals(date(2024, 1, 5), transactions.get(0).getDate());
        assertEquals("Food", transactions.get(0).getCategory());
        // C* leaves a transaction unreconciled, while CR marks it reconciled, as the second
        // transaction shows.
        assertFalse(transactions.get(0).isReconciled());
        assertEquals(1000, transactions.get(1).getAmount(), 0.001);
        assertEquals("102", transactions.get(1).getCheckNumber());
        assertTrue(transactions.get(1).isReconciled());
    }

    @Test
    public void csvRoundTripInChosenColumnOrder() throws Exception {
        Account account = new Account(AccountTypeKeys.DEPOSIT, "Checking");
        // The comma in the payee must survive CSV quoting so it is not read as a column break.
        Transaction rent = add(account, date(2024, 3, 1), -1234.56, "Smith, John", "", Transaction.CategoryTypeKeys.SINGLE);
        rent.setCheckNumber("512");
        // A quote in a value is doubled on export and read back as one.
        rent.setNotes("March \"rent\"");
        add(account, date(2024, 3, 2), -100, "Savings", "", Transaction.CategoryTypeKeys.TRANSFER_TO);
        add(account, date(2024, 3, 3), 2000, "Acme", "", Transaction.CategoryTypeKeys.SINGLE);
        // No category column is listed, so every transaction here has an empty category, which
        // lets the round trip compare equal.
        CSVColumnKeys[] order = {CSVColumnKeys.DATE, CSVColumnKeys.PAYEE, CSVColumnKeys.AMOUNT, CSVColumnKeys.NOTES,
            CSVColumnKeys.CHECK_NUMBER};

        File file = folder.newFile("checking.csv");
        // A DateRange of two nulls exports every transaction of the account, as the full
        // comparison below requires.
        assertNull(CSVExporter.exportAccount(account, file, new DateRange(null, null), AmountFormatKeys.US_DOLLAR,
            DateFormatKeys.YEAR_FIRST, order, true));
        CSVImporter importer = new CSVImporter();
        // The importer must get the same column order before doImport so that it maps the columns
        // as they were written.
        importer.setColumnOrder(order);
        assertNull(importer.doImport(file, AmountFormatKeys.US_DOLLAR, DateFormatKeys.YEAR_FIRST));

        assertSameTransactions(account.getTransactions(), importer.getTransactions());
    }

    @Test
    public void ofxStatementWithBalance() throws Exception {
        OFXImporter importer = new OFXImporter();
        // statement.ofx is loaded from the classpath beside this class; getResource returns null
        // if the file is absent.
        assertNull(importer.doImport(new File(getClass().getResource("statement.ofx").toURI())));

        List<Transaction> transactions = importer.getTransactions();
        assertEquals(3, transactions.size());
        assertEquals(date(2024, 3, 5), transactions.get(0).getDate());
        assertEquals(-42.5, transactions.get(0).getAmount(), 0.001);
        assertEquals("Smith & Sons", transactions.get(0).getPayee());
        assertEquals("Groceries", transactions.get(0).getNotes());
        assertEquals("512", transactions.get(1).getCheckNumber());
        assertEquals(1500, transactions.get(2).getAmount(), 0.001);
        assertEquals(2357.5, importer.getAccountBalance(), 0.001);
    }
}
