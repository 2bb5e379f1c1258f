/*
 * Builds an HTML page for one account statement: first a file dialog, then the page written in
 * order through the shared pieces of ReportWriter. The transaction rows carry a running balance
 * that starts at the statement's starting balance. Any exception while writing ends with an error
 * dialog instead of the success one.
 */
package org.velbelio.minimoney.report;

import java.io.File;
import java.io.PrintStream;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.report.AccountStatement;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Writes the statement of one account for a period as an HTML report: the balances at the start
 * and end of the period, then every transaction with the balance after it. Check numbers,
 * categories and notes are included as the statement settings say.
 */
public final class AccountStatementWriter extends ReportWriter {

	/**
	 * Does nothing when chooseFile returns null.
	 */
	public static void generate(final AccountStatement statement) {
		// The suggested file name is the account name.
		File file = chooseFile(statement.getAccount().getIdentifier());
		if (file != null) {
			generate(statement, file);
		}
	}

	private static void generate(final AccountStatement statement, final File file) {

		try {
			// Opened in UTF-8, the charset that the head tag declares.
			PrintStream stream = createPrintStream(file);

			stream.println("<html>");
			printHeadTag(stream);
			stream.println("<body>");
			printPreparedOn(stream);
			// The section title reads as the account label, a colon and the account name.
			printSectionHeader(stream, new StringBuilder(I18NSharedText.ACCOUNT).append(": ").append(statement.getAccount().getIdentifier()).toString());
			printPeriodInfo(stream, statement.getDateRange());
			printBalances(stream, statement);
			printSectionHeader(stream, I18NSharedText.TRANSACTION_DETAILS);
			printTransactions(stream, statement);
			stream.println("</body></html>");

			// Flushed and closed before the success dialog, so the file is complete when the user
			// opens it.
			stream.flush();
			stream.close();
			showSuccessMessage(file);

		} catch (Exception exception) {
			// Any failure, opening the file included, shows the error dialog and no success
			// dialog.
			showErrorMessage(exception);
		}
	}

	/**
	 * Keys get this class's prefix, so "starting_balance" is looked up as
	 * "AccountStatementWriter.starting_balance".
	 */
	private static String getProperty(final String key) {
		return I18NHelper.getProperty(new StringBuilder("AccountStatementWriter.").append(key).toString());
	}

	/**
	 * Three rows (the starting balance, the ending balance in bold and the number of
	 * transactions), then an empty row as a gap.
	 */
	private static void printBalances(final PrintStream stream, final AccountStatement statement) {
		stream.println("<table>");
		stream.println("<tr>");
		stream.println(new StringBuilder("<td>").append(getProperty("starting_balance")).append(":</td>").toString());
		stream.println(new StringBuilder("<td>").append(formatAmount(statement.getStartingBalance())).append("</td>").toString());
		stream.println("</tr>");
		stream.println("<tr>");
		stream.println(new StringBuilder("<td>").append(getProperty("ending_balance")).append(":</td>").toString());
		stream.println(new StringBuilder("<td><b>").append(formatAmount(statement.getEndingBalance())).append("</b></td>").toString());
		stream.println("</tr>");
		stream.println("<tr>");
		stream.println(new StringBuilder("<td>").append(I18NSharedText.TRANSACTIONS).append(":</td>").toString());
		// The count is the size of the statement's list, so it matches the rows printed below.
		stream.println(new StringBuilder("<td>").append(statement.getTransactions().size()).append("</td>").toString());
		stream.println("</tr>");
		stream.println("<tr><td>&nbsp;</td></tr>");
		stream.println("</table>");
	}

	/**
	 * One date and amount row per transaction, then its payee, the optional fields and the
	 * balance after it.
	 */
	private static void printTransactions(final PrintStream stream, final AccountStatement statement) {
		// Running balance: with a starting balance of 100, amounts of -30 and then 50 show
		// balances of 70 and 120.
		double balance = statement.getStartingBalance();

		stream.println("<table>");
		printTransactionsHeader(stream);
		for (Transaction trans : statement.getTransactions()) {
			// Added before the rows are printed, so the balance shown is the one after this
			// transaction.
			balance += trans.getAmount();

			stream.println("<tr>");
			stream.println(new StringBuilder("<td align=center>").append(ApplicationProperties.UI_DATE_FORMAT.format(trans.getDate())).append("</td>").toString());
			stream.println("<td>&nbsp;</td>");
			stream.println(new StringBuilder("<td align=center>").append(formatAmount(trans.getAmount())).append("</td>").toString());
			stream.println("</tr>");
			printTransactionDetailField(stream, I18NSharedText.PAYEE, trans.getPayee());
			// Each optional row is printed only when its statement setting is on.
			if (ApplicationProperties.includeCheckInStatement()) {
				printTransactionDetailField(stream, I18NSharedText.CHECK_NUMBER, trans.getCheckNumber());
			}
			if (ApplicationProperties.includeCategoriesInStatement()) {
				printCategory(stream, trans);
			}
			if (ApplicationProperties.includeNotesInStatement()) {
				printTransactionDetailField(stream, I18NSharedText.NOTES, trans.getNotes());
			}
			// The balance row always comes last for each transaction.
			printTransactionDetailField(stream, I18NSharedText.BALANCE, formatAmount(balance));
			stream.println("<tr><td>&nbsp;</td></tr>");
		}
		stream.println("</table>");
		// An empty statement still gets the header table, followed by a message.
		if (statement.getTransactions().size() == 0) {
			printNoTransactionsMessage(stream);
		}
	}
}
