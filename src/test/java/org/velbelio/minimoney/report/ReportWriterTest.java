/*
 * Writes three HTML reports from a Checking account that opens at 1000 and holds four
 * transactions, saving each through the file chooser. The category report and the transaction
 * report come from a job run through UserRobot. The account statement comes from StatementDialog
 * with the last 30 days chosen. Values in the HTML are found by label with regular expressions.
 */
package org.velbelio.minimoney.report;

import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.report.TransactionTotalsReport;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.ui.ComboBox;
import org.velbelio.minimoney.ui.chooser.DateRangeChooser;
import org.velbelio.minimoney.ui.chooser.DateRangeKeys;
import org.velbelio.minimoney.ui.dialog.StatementDialog;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * The category report, the transaction report and the account statement written as HTML files.
 */
public class ReportWriterTest {

    private Account checking;

    @Before
    public void setUp() throws Exception {
        UserRobot.start();
        ModelWrapper.getExpenses().add(new Category("Food"));
        ModelWrapper.getIncome().add(new Category("Salary"));
        this.checking = new Account(AccountTypeKeys.DEPOSIT, "Checking", 1000);
        ModelWrapper.getAccounts().add(this.checking);
        // 60 days ago, 10 and 5 days ago, and post-dated in 3 days.
        add(-100, "Food", DateFactory.getXDaysBefore(60));
        add(500, "Salary", DateFactory.getXDaysBefore(10));
        add(-20, "Food", DateFactory.getXDaysBefore(5));
        add(7, "Salary", DateFactory.getXDaysAfter(3));
    }

    /**
     * The payee is built from the amount's text, for example "Payee-100.0", so each transaction
     * has its own payee.
     */
    private void add(double amount, String category, Date date) {
        Transaction trans = new Transaction();
        trans.setAmount(amount);
        trans.setCategory(category);
        trans.setDate(date);
        trans.setPayee("Payee" + amount);
        this.checking.addTransaction(trans);
    }

    /**
     * Saves the report the job writes, declines to open it and returns its text.
     */
    private static String save(String name) throws Exception {
        // Answers the save chooser with the file, then declines the offer to open the report. That
        // message must name the file before the written text is read back.
        File file = UserRobot.file(name);
        UserRobot.chooseFile(file);
        String message = UserRobot.answer(JOptionPane.NO_OPTION);
        assertTrue(message, message.contains(file.getName()));
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The (?s) flag lets the match cross lines. After the label's cell it allows an optional bold
     * tag and dollar sign around the amount, and escapes the amount's dots so "507.00" matches
     * only as written. The label is used as a regular expression as it stands.
     */
    private static void assertRow(String html, String label, String amount) {
        assertTrue(label + " " + amount + " in " + html,
            html.matches("(?s).*" + label + ":</td>\\s*<td>(<b>)?\\$?" + amount.replace(".", "\\.") + "(</b>)?</td>.*"));
    }

    @Test
    public void categoryReportHoldsIncomeExpensesAndNet() throws Exception {
        UserRobot.run(() -> CategoryReportWriter.generate(TransactionTotalsReport.createReport(null, null, null, true, true),
            new org.velbelio.minimoney.ui.table.comparator.CategoryTotalComparator()));
        String html = save("categories.html");
        UserRobot.awaitDone();

        // Income is 500 + 7 = 507, including the post-dated entry, and expenses are 100 + 20 =
        // 120, which gives a net of 387.
        assertRow(html, I18NSharedText.INCOME, "507.00");
        assertRow(html, I18NSharedText.EXPENSES, "120.00");
        assertRow(html, I18NSharedText.NET, "387.00");
        assertTrue(html.contains(I18NHelper.getProperty("CategoryReportWriter.group_totals")));
    }

    @Test
    public void transactionReportHoldsCountAndTotal() throws Exception {
        UserRobot.run(() -> TransactionWriter.generate(this.checking.getTransactions()));
        String html = save("transactions.html");
        UserRobot.awaitDone();

        // All four transactions are counted, and their total is 1000's opening left aside: -100 +
        // 500 - 20 + 7 = 387.
        assertTrue(html.matches("(?s).*" + I18NSharedText.TRANSACTIONS + ":</td>\\s*<td width=150>4</td>.*"));
        assertRow(html, I18NSharedText.TOTAL, "387.00");
    }

    @Test
    public void statementOfTheLast30DaysFromTheStatementDialog() throws Exception {
        UserRobot.run(() -> new StatementDialog(this.checking).showDialog());
        StatementDialog dialog = UserRobot.waitFor(StatementDialog.class);
        DateRangeChooser period = UserRobot.find(dialog, DateRangeChooser.class, null);
        UserRobot.onEventThread(() -> UserRobot.find(period, ComboBox.class, null).setSelectedItem(DateRangeKeys.LAST_30_DAYS));
        // The click is queued on the event thread so that this thread is free to answer the file
        // chooser the click opens.
        EventQueue.invokeLater(UserRobot.button(dialog, I18NSharedText.CREATE)::doClick);
        String html = save("statement.html");
        // The dialog stays open for another statement until it is closed.
        UserRobot.close(dialog);

        // The last 30 days start after the -100 of 60 days ago, so the start is 1000 - 100 = 900.
        // The end adds 500 - 20 to make 1,380, leaving out the 7 post-dated three days ahead, so
        // two transactions are listed.
        assertRow(html, I18NHelper.getProperty("AccountStatementWriter.starting_balance"), "900.00");
        assertRow(html, I18NHelper.getProperty("AccountStatementWriter.ending_balance"), "1,380.00");
        assertTrue(html.matches("(?s).*" + I18NSharedText.TRANSACTIONS + ":</td>\\s*<td>2</td>.*"));
    }
}
