/*
 * Drives the running application the way a user would through UserRobot. Each test clicks an
 * Import/Export menu item, chooses a file, fills in and answers each option pane in the order the
 * dialogs appear, and then waits for the background work before checking the model or the file
 * written. The answer calls must match that order: one answer too many or too few leaves a dialog
 * open or answers the wrong one. setUp registers Checking, holding one grocery purchase of
 * 01/16/2024, and an empty Savings.
 */
package org.velbelio.minimoney.importexport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.importexport.CSVColumnKeys;
import org.velbelio.minimoney.core.locale.DateFormatKeys;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.ui.CheckBox;
import org.velbelio.minimoney.ui.ComboBox;
import org.velbelio.minimoney.ui.chooser.DateRangeChooser;
import org.velbelio.minimoney.ui.chooser.DateRangeKeys;
import org.velbelio.minimoney.ui.table.AccountChooserTable;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Imports and exports from the Import/Export menu, with the dialogs answered as a user would.
 */
public class ImportExportHandlerTest {

    /**
     * The one transaction in Checking is what the CSV import compares for duplicates and what both
     * exports write out.
     */
    private Account checking;

    private Account savings;

    @Before
    public void setUp() throws Exception {
        // The import/export date format is set to month-first so the dates in the test files parse
        // and the exported text can be compared as written.
        UserRobot.start();
        ApplicationProperties.setImportExportDateFormat(DateFormatKeys.MONTH_FIRST);
        this.checking = new Account(AccountTypeKeys.DEPOSIT, "Checking");
        this.savings = new Account(AccountTypeKeys.DEPOSIT, "Savings");
        ModelWrapper.getAccounts().add(this.checking);
        ModelWrapper.getAccounts().add(this.savings);

        Transaction trans = new Transaction();
        trans.setAmount(-45.10);
        trans.setPayee("Grocer");
        trans.setCategory("Food");
        trans.setDate(DateFormatKeys.MONTH_FIRST.parse("01/16/2024"));
        this.checking.addTransaction(trans);
    }

    /**
     * Writes the text as UTF-8 to a file named by UserRobot and returns that file for the file
     * chooser.
     */
    private static File write(String name, String text) throws Exception {
        File file = UserRobot.file(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Ticks the account in the account chooser of the pane.
     */
    private static void tick(JOptionPane pane, String account) throws Exception {
        // Finds the first account chooser table in the pane. On the event thread, it selects every
        // row whose ID column equals the account name and sets that row's select column to true,
        // which ticks the account.
        AccountChooserTable table = UserRobot.find(pane, AccountChooserTable.class, null);
        UserRobot.onEventThread(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                if (account.equals(table.getModel().getValueAt(row, AccountChooserTable.COLUMN_ID))) {
                    table.setRowSelectionInterval(row, row);
                    table.getModel().setValueAt(Boolean.TRUE, row, AccountChooserTable.COLUMN_SELECT);
                }
            }
        });
    }

    /**
     * Returns the last transaction with the payee and fails with the payee as the message when
     * there is none. Every transaction in the account must have a payee, because equals is called
     * on it.
     */
    private static Transaction find(Account account, String payee) {
        Transaction result = null;
        for (Transaction trans : account.getTransactions()) {
            if (trans.getPayee().equals(payee)) {
                result = trans;
            }
        }
        assertNotNull(payee, result);
        return result;
    }

    @Test
    public void qifFileBringsItsAccountBalanceAndTransfer() throws Exception {
        // The !Account block names the account Visa, gives it the type CCard and a balance of
        // -150.00. A -12.50 purchase at Cafe in Food follows, then a 200.00 transfer with
        // Checking, marked cleared.
        File file = write("card.qif", "!Account\nNVisa\nTCCard\nDCard\nX\nB-150.00\n^\n!Type:CCard\n"
            + "D01/15/2024\nMLunch\nT-12.50\nN\nPCafe\nLFood\n^\n"
            + "D01/20/2024\nM\nT200.00\nN\nPChecking\nL[Checking]\nCX\n^\n");

        UserRobot.clickMenu("option.import_qif");
        UserRobot.chooseFile(file);
        UserRobot.answer(JOptionPane.OK_OPTION);
        UserRobot.answer(JOptionPane.OK_OPTION);
        UserRobot.awaitDone();

        Account visa = (Account) ModelWrapper.getAccounts().get("Visa");
        // CCard becomes a credit account. The balance is the -150 from the account block, not the
        // 187.50 the two transactions add up to.
        assertEquals(AccountTypeKeys.CREDIT, visa.getType());
        assertEquals(2, visa.getTransactions().size());
        assertEquals(-150, visa.getBalance(), 0.001);
        assertEquals("Food", find(visa, "Cafe").getCategory());
        assertNotNull(ModelWrapper.getPayees().get("Cafe"));
        // The transfer from Checking comes with its back transfer.
        assertEquals(-200, find(this.checking, "Visa").getAmount(), 0.001);
    }

    @Test
    public void csvFileInChosenColumnOrderLeavesOutDuplicates() throws Exception {
        // The column order chosen in the options pane, which matches the order of the fields in
        // each line of the file.
        CSVColumnKeys[] order = { CSVColumnKeys.DATE, CSVColumnKeys.PAYEE, CSVColumnKeys.AMOUNT,
            CSVColumnKeys.CHECK_NUMBER, CSVColumnKeys.NOTES };
        // The amount 1,000.00 carries a grouping comma, and the Employer row has an empty check
        // number.
        File file = write("bank.csv", "\"01/15/2024\",\"Grocer\",\"-45.10\",\"101\",\"weekly\"\n"
            + "\"01/31/2024\",\"Employer\",\"1,000.00\",\"\",\"pay\"\n");

        UserRobot.clickMenu("option.import_csv");
        UserRobot.chooseFile(file);
        JOptionPane options = UserRobot.pane();
        List<ComboBox> choosers = UserRobot.findAll(options, ComboBox.class);
        UserRobot.onEventThread(() -> {
            // The amount and date formats come first, then the five columns.
            for (int index = 0; index < order.length; index++) {
                choosers.get(2 + index).setSelectedItem(order[index]);
            }
        });
        UserRobot.answer(options, JOptionPane.OK_OPTION);
        JOptionPane accounts = UserRobot.pane();
        tick(accounts, "Checking");
        UserRobot.answer(accounts, JOptionPane.OK_OPTION);
        // Grocer -45.10 on 01/15 may be the one of 01/16 already there: leave it out.
        String duplicates = UserRobot.answer(JOptionPane.YES_OPTION);
        UserRobot.answer(JOptionPane.OK_OPTION);
        UserRobot.awaitDone();

        // The duplicates message names Grocer. The chosen column order is saved, and Checking
        // holds only the earlier grocery purchase and the new Employer income, with the notes
        // taken from the last column.
        assertTrue(duplicates, duplicates.contains("Grocer"));
        assertArrayEquals(order, ApplicationProperties.getCSVColumnOrder());
        assertEquals(2, this.checking.getTransactions().size());
        assertEquals(1000, find(this.checking, "Employer").getAmount(), 0.001);
        assertEquals("pay", find(this.checking, "Employer").getNotes());
        assertNotNull(ModelWrapper.getPayees().get("Employer"));
    }

    @Test
    public void ofxStatementIntoChosenAccountWithLedgerBalance() throws Exception {
        // An OFX 1.02 SGML file. It holds a savings statement with a 250.00 credit, whose date
        // carries a time and zone and whose name has an &amp; entity, a -20.00 fee with check
        // number 7, and a ledger balance of 500.00.
        File file = write("bank.ofx", "OFXHEADER:100\nDATA:OFXSGML\nVERSION:102\nSECURITY:NONE\nENCODING:USASCII\n"
            + "CHARSET:1252\nCOMPRESSION:NONE\nOLDFILEUID:NONE\nNEWFILEUID:NONE\n\n<OFX>\n"
            + "<BANKMSGSRSV1><STMTTRNRS><TRNUID>1<STATUS><CODE>0<SEVERITY>INFO</STATUS>\n"
            + "<STMTRS><CURDEF>USD<BANKACCTFROM><BANKID>1<ACCTID>2<ACCTTYPE>SAVINGS</BANKACCTFROM>\n"
            + "<BANKTRANLIST><DTSTART>20240101<DTEND>20240131\n"
            + "<STMTTRN><TRNTYPE>CREDIT<DTPOSTED>20240105120000[-5:EST]<TRNAMT>250.00<FITID>1"
            + "<NAME>Interest &amp; Co<MEMO>monthly</STMTTRN>\n"
            + "<STMTTRN><TRNTYPE>DEBIT<DTPOSTED>20240110<TRNAMT>-20.00<FITID>2<NAME>Fee<CHECKNUM>7</STMTTRN>\n"
            + "</BANKTRANLIST>\n<LEDGERBAL><BALAMT>500.00<DTASOF>20240131</LEDGERBAL>\n"
            + "</STMTRS></STMTTRNRS></BANKMSGSRSV1>\n</OFX>\n");

        UserRobot.clickMenu("option.import_ofx");
        UserRobot.chooseFile(file);
        JOptionPane options = UserRobot.pane();
        // The check box in the options pane is the import-balance option, which is asserted as
        // saved below.
        UserRobot.onEventThread(() -> UserRobot.find(options, CheckBox.class, null).setSelected(true));
        UserRobot.answer(options, JOptionPane.OK_OPTION);
        JOptionPane accounts = UserRobot.pane();
        tick(accounts, "Savings");
        UserRobot.answer(accounts, JOptionPane.OK_OPTION);
        UserRobot.answer(JOptionPane.OK_OPTION);
        UserRobot.awaitDone();

        assertTrue(ApplicationProperties.importBalance());
        // The &amp; is decoded to "&", MEMO becomes the notes and CHECKNUM the check number. The
        // balance is the ledger 500, not the 230 the two transactions add up to.
        assertEquals(2, this.savings.getTransactions().size());
        assertEquals("monthly", find(this.savings, "Interest & Co").getNotes());
        assertEquals("7", find(this.savings, "Fee").getCheckNumber());
        assertEquals(500, this.savings.getBalance(), 0.001);
    }

    @Test
    public void emptyOrMalformedFileGivesTheErrorMessage() throws Exception {
        // The title of the error message, read from the same resources the application uses, so
        // the check holds in any language.
        String title = I18NHelper.getProperty("ImportHandler.error.title");

        // One file is empty and one holds text that does not split into the expected quoted
        // fields. Each goes through the same menu, file and options steps, and the next pane
        // answered is the error message.
        for (File file : new File[] { write("empty.csv", ""), write("letter.csv", "Dear bank,\nthank you.\n") }) {
            UserRobot.clickMenu("option.import_csv");
            UserRobot.chooseFile(file);
            UserRobot.answer(JOptionPane.OK_OPTION);
            String message = UserRobot.answer(JOptionPane.OK_OPTION);
            UserRobot.awaitDone();
            assertTrue(message, message.contains(title));
        }
        // Neither file adds anything, so Checking holds only the transaction from setUp.
        assertEquals(1, this.checking.getTransactions().size());
    }

    /**
     * Ticks Checking, all dates and the given check box (if any) in the export options, then
     * saves to the file.
     */
    private void export(String menu, File file, boolean category) throws Exception {
        // Dialog order: the options pane, where the account, all dates and the check box are set
        // on the event thread, then the save file chooser, then a final message.
        UserRobot.clickMenu(menu);
        JOptionPane options = UserRobot.pane();
        tick(options, "Checking");
        UserRobot.onEventThread(() -> {
            UserRobot.find(UserRobot.find(options, DateRangeChooser.class, null), ComboBox.class, null)
                .setSelectedItem(DateRangeKeys.ALL_DATES);
            if (category) {
                UserRobot.find(options, CheckBox.class, null).setSelected(true);
            }
        });
        UserRobot.answer(options, JOptionPane.OK_OPTION);
        UserRobot.chooseFile(file);
        UserRobot.answer(JOptionPane.OK_OPTION);
        UserRobot.awaitDone();
    }

    @Test
    public void accountExportedToQIF() throws Exception {
        File file = UserRobot.file("checking.qif");

        export("option.export_qif", file, false);

        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The account header comes first, followed by the transaction's date, amount, payee and
        // category lines in month-first QIF form.
        assertTrue(text, text.startsWith("!Account\nNChecking\n"));
        assertTrue(text, text.contains("D01/16/2024\n"));
        assertTrue(text, text.contains("T-45.10\n"));
        assertTrue(text, text.contains("PGrocer\nLFood\n"));
    }

    @Test
    public void accountExportedToCSVWithCategory() throws Exception {
        File file = UserRobot.file("checking.csv");

        export("option.export_csv", file, true);

        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Each value is quoted, and the category is the last field on its line because the
        // category check box was ticked; that choice is saved as well.
        for (String value : new String[] { "\"01/16/2024\"", "\"-45.10\"", "\"Grocer\"", ",\"Food\"\n" }) {
            assertTrue(text, text.contains(value));
        }
        assertTrue(ApplicationProperties.exportCategoryForCSV());
    }
}
