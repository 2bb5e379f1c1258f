/*
 * Writes an HTML report of a list of transactions to a file the user picks, using the shared
 * ReportWriter helpers. The public generate asks for the file, and the private generate writes a
 * summary with the count and summed amount, then one table holding every transaction with its
 * detail rows. Any exception while writing is passed to the error message, and the success message
 * appears only after the stream is closed.
 */
package org.velbelio.minimoney.report;

import java.io.File;
import java.io.PrintStream;
import java.util.List;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.Transaction;

public final class TransactionWriter extends ReportWriter {

	public static void generate(final List<Transaction> transactions) {
		// A null file means the choice was cancelled, so no report is produced.
		File file = chooseFile(I18NSharedText.REPORT);
		if (file != null) {
			generate(transactions, file);
		}
	}

	private static void generate(final List<Transaction> transactions, final File file) {

		try {
			/*
			 * Open the file.
			 */
			PrintStream stream = createPrintStream(file);

			/*
			 * Begin constructing the report.
			 */
			stream.println("<html>");
			printHeadTag(stream);
			stream.println("<body>");
			/*
			 * Report header
			 */
			printPreparedOn(stream);
			printSectionHeader(stream, I18NSharedText.ACTIVITY_SUMMARY);
			printSummary(stream, transactions);
			printSectionHeader(stream, I18NSharedText.TRANSACTION_DETAILS);
			printTransactions(stream, transactions);
			stream.println("</body></html>");

			/*
			 * Write the report to a file and be over.
			 */
			stream.flush();
			stream.close();
			showSuccessMessage(file);

		} catch (Exception exception) {
			showErrorMessage(exception);
		}
	}

	private static void printSummary(final PrintStream stream, final List<Transaction> transactions) {

		double total = 0D;
		// Amounts are added as doubles, so signed values offset each other; for example 50 and -20
		// give a total of 30.
		for (Transaction trans : transactions) {
			total += trans.getAmount();
		}

		stream.println("<table>");
		stream.println("<tr>");
		stream.println(new StringBuilder("<td>").append(I18NSharedText.TRANSACTIONS).append(":</td>").toString());
		stream.println(new StringBuilder("<td width=150>").append(transactions.size()).append("</td>").toString());
		stream.println("</tr>");
		stream.println("<tr>");
		stream.println(new StringBuilder("<td>").append(I18NSharedText.TOTAL).append(":</td>").toString());
		stream.println(new StringBuilder("<td><b>").append(formatAmount(total)).append("</b></td>").toString());
		stream.println("</tr>");
		/*
		 * Blank line
		 */
		stream.println("<tr><td>&nbsp;</td></tr>");
		stream.println("</table>");
	}

	/**
	 * Writes one transaction as a date and amount row followed by payee, category, check number,
	 * notes, reconciled and attachment rows, all inside the table opened by printTransactions.
	 */
	private static void printTransaction(final PrintStream stream, final Transaction trans) {
		/*
		 * Transaction table
		 */
		stream.println("<tr>");
		stream.println(new StringBuilder("<td align=center>").append(ApplicationProperties.UI_DATE_FORMAT.format(trans.getDate())).append("</td>").toString());
		stream.println("<td>&nbsp;</td>");
		stream.println(new StringBuilder("<td align=center>").append(formatAmount(trans.getAmount())).append("</td>").toString());
		stream.println("</tr>");
		/*
		 * Detailed data
		 */
		printTransactionDetailField(stream, I18NSharedText.PAYEE, trans.getPayee());
		printCategory(stream, trans);
		printTransactionDetailField(stream, I18NSharedText.CHECK_NUMBER, trans.getCheckNumber());
		printTransactionDetailField(stream, I18NSharedText.NOTES, trans.getNotes());
		printReconciledStatus(stream, trans);
		printAttachmentStatus(stream, trans);
		/*
		 * Two extra line feeds
		 */
		stream.println("<tr><td>&nbsp;</td></tr>");
		stream.println("<tr><td>&nbsp;</td></tr>");
	}

	private static void printTransactions(final PrintStream stream, final List<Transaction> transactions) {

		/*
		 * All transactions within one table.
		 */
		stream.println("<table>");
		// An empty list still produces this header inside an empty table, and no no-transactions
		// message is written.
		printTransactionsHeader(stream);
		for (Transaction transaction : transactions) {
			printTransaction(stream, transaction);
		}
		stream.println("</table>");
	}
}
