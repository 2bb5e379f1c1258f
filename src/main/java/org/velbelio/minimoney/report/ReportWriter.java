/*
 * Shared by the report writers: the file dialog, a UTF-8 print stream, the page head and the HTML
 * pieces that each report prints in its own order. Every helper writes straight to the stream it
 * is given and keeps no state, so the writer decides the order and the closing tags. A transaction
 * is printed as a date and amount row under the three columns of printTransactionsHeader, followed
 * by label and value rows from printTransactionDetailField. Anchors and links go through the same
 * encoding, so a name given to both makes the link point at the anchor.
 */
package org.velbelio.minimoney.report;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.velbelio.minimoney.ApplicationConstants;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.category.CategorySplit;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.core.report.TransactionTotalsReport;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.core.util.DateRange;
import org.velbelio.minimoney.ui.chooser.DateRangeKeys;
import org.velbelio.minimoney.util.AmountFormatHelper;
import org.velbelio.minimoney.util.DialogFactory;
import org.velbelio.minimoney.util.I18NHelper;
import org.velbelio.minimoney.util.ResourceHelper;

/**
 * Base of the report writers: the file, the head of the HTML page and the pieces the reports share.
 * The writers print the page themselves and call these pieces in between.
 */
public abstract class ReportWriter {

	/**
	 * Returns the name as a link target: the same name always gives the same text, and no
	 * character of it breaks the tag.
	 */
	private static String encode(final String name) {
		// URL encoding in UTF-8: "Car Loan" becomes "Car+Loan" and a double quote becomes %22, so
		// the attribute cannot be closed early.
		return URLEncoder.encode(name, StandardCharsets.UTF_8);
	}

	/**
	 * Keys get this class's prefix, so "prepared_on" is looked up as "ReportWriter.prepared_on".
	 */
	private static String getProperty(final String key) {
		return I18NHelper.getProperty(new StringBuilder("ReportWriter.").append(key).toString());
	}

	/**
	 * Returns the date as shown, or the label of all dates for an open side of a range.
	 */
	private static String formatDate(final Date date) {
		// A present date uses the display date format.
		return (date == null) ? DateRangeKeys.ALL_DATES.toString() : ApplicationProperties.UI_DATE_FORMAT.format(date);
	}

	/**
	 * Returns the anchor other parts of the report link to with buildLinkTag.
	 */
	protected static String buildLinkTarget(final String name) {
		// For the name "Car Loan" this gives an anchor named Car+Loan.
		return new StringBuilder("<a name=\"").append(encode(name)).append("\"></a>").toString();
	}

	/**
	 * Returns a link to the anchor built by buildLinkTarget for the same name.
	 */
	protected static String buildLinkTag(final String target, final String text) {
		// The target is encoded as in buildLinkTarget, so "Car Loan" links to #Car+Loan; the text
		// is placed as given, so it may hold markup.
		return new StringBuilder("<a href=\"#").append(encode(target)).append("\">").append(text).append("</a>").toString();
	}

	/**
	 * Shows the save dialog for an HTML file; null when the user cancels.
	 */
	protected static File chooseFile(final String defaultName) {
		// The extension is always .html.
		return DialogFactory.showSaveDialog(defaultName, ".html");
	}

	/**
	 * Opens the file for the report, in UTF-8 as the head tag says.
	 */
	protected static PrintStream createPrintStream(final File file) throws Exception {
		// Autoflush is off, so a writer must flush or close the stream before the output reaches
		// the file.
		return new PrintStream(new FileOutputStream(file), false, "UTF-8");
	}

	/**
	 * Formats the amount as the user's display preferences say.
	 */
	protected static String formatAmount(final double amount) {
		// Every amount in the reports goes through here, so they all share one format.
		return AmountFormatHelper.formatAmountForHTML(amount);
	}

	/**
	 * Prints one row per part of a split, the account in brackets for a transfer, else the category.
	 */
	protected static void printCategory(final PrintStream stream, final Transaction trans) {
		// A transfer shows its payee, which names the other account, in brackets.
		if (TransactionHelper.isTransfer(trans)) {
			printTransactionDetailField(stream, I18NSharedText.CATEGORY, new StringBuilder("[").append(trans.getPayee()).append("]").toString());
		} else if (TransactionHelper.isSplit(trans)) {
			// A split gets one row per part, each with its category and its amount in parentheses.
			CategorySplit split = new CategorySplit(trans);

			for (int index = 0; index < split.size(); index++) {
				printTransactionDetailField(stream, I18NSharedText.CATEGORY, new StringBuilder(split.getCategory(index)).append(" (")
						.append(formatAmount(split.getAmount(index))).append(")").toString());
			}
		} else {
			// Any other transaction gets one row with its category.
			printTransactionDetailField(stream, I18NSharedText.CATEGORY, trans.getCategory());
		}
	}

	/**
	 * Prints the head of the page: its title and character set.
	 */
	protected static void printHeadTag(final PrintStream stream) {
		stream.println("<head>");
		stream.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
		stream.println(new StringBuilder("<title>").append(ApplicationConstants.APPLICATION_NAME).append(" - ").append(I18NSharedText.REPORT).append("</title>").toString());
		stream.println("</head>");
	}

	/**
	 * Prints the attachment row, only for a transaction with an attachment.
	 */
	protected static void printAttachmentStatus(final PrintStream stream, final Transaction trans) {
		// Compared by reference with the NO_ATTACHMENT marker.
		if (trans.getAttachment() != Transaction.NO_ATTACHMENT) {
			printTransactionDetailField(stream, I18NSharedText.ATTACHMENT, trans.getAttachment().getName());
		}
	}

	/**
	 * Prints the message that there are no transactions to report.
	 */
	protected static void printNoTransactionsMessage(final PrintStream stream) {
		stream.println(new StringBuilder("<p><i>").append(getProperty("no_transactions")).append("</i></p>").toString());
	}

	/**
	 * Prints the period of the range; an open side shows as all dates.
	 */
	protected static void printPeriodInfo(final PrintStream stream, final DateRange dateRange) {
		// A range with no start shows the all dates label, then the thru word, then the end date.
		stream.println(new StringBuilder("<p>").append(getProperty("period")).append(": <b>").append(formatDate(dateRange.getStartDate()))
				.append("</b> ").append(I18NSharedText.THRU).append(" <b>").append(formatDate(dateRange.getEndDate())).append("</b></p>").toString());
	}

	/**
	 * Prints the period of the report.
	 */
	protected static void printPeriodInfo(final PrintStream stream, final TransactionTotalsReport report) {
		// Delegates to the range form, so both print the same line.
		printPeriodInfo(stream, report.getDateRange());
	}

	/**
	 * Prints the date the report is made.
	 */
	protected static void printPreparedOn(final PrintStream stream) {
		// Uses the current date from DateFactory in the display format.
		stream.println(new StringBuilder("<p>").append(getProperty("prepared_on")).append(": ")
				.append(ApplicationProperties.UI_DATE_FORMAT.format(DateFactory.getCurrentDate())).append("</p>").toString());
	}

	/**
	 * Prints the status row: reconciled or pending.
	 */
	protected static void printReconciledStatus(final PrintStream stream, final Transaction trans) {
		printTransactionDetailField(stream, I18NSharedText.STATUS, trans.isReconciled() ? I18NSharedText.RECONCILED : I18NSharedText.PENDING);
	}

	/**
	 * Prints the title of a section.
	 */
	protected static void printSectionHeader(final PrintStream stream, final String title) {
		// Section titles are h3 headings in a fixed green.
		stream.println(new StringBuilder("<h3><font color=#006600>").append(title).append("</font></h3>").toString());
	}

	/**
	 * Prints one row with the label and the value under the date and amount row of a transaction.
	 */
	protected static void printTransactionDetailField(final PrintStream stream, final String label, final String value) {
		stream.println("<tr>");
		stream.println(new StringBuilder("<td align=right><i>").append(label).append(":</i></td>").toString());
		stream.println("<td>&nbsp;</td>");
		// The value is put into the cell as given.
		stream.println(new StringBuilder("<td>").append(value).append("</td>").toString());
		stream.println("</tr>");
	}

	/**
	 * Prints the header row of the date, spacer and amount rows the writers print per transaction.
	 */
	protected static void printTransactionsHeader(final PrintStream stream) {
		stream.println("<tr>");
		stream.println(new StringBuilder("<td align=center width=120><b>").append(I18NSharedText.DATE).append("</b></td>").toString());
		stream.println("<td width=20>&nbsp;</td>");
		stream.println(new StringBuilder("<td align=center width=120><b>").append(I18NSharedText.AMOUNT).append("</b></td>").toString());
		stream.println("</tr>");
		// A rule across all three columns ends the header.
		stream.println("<tr><td colspan=3><hr></td></tr>");
	}

	/**
	 * Shows the error that stopped the report.
	 */
	protected static void showErrorMessage(final Exception exception) {
		// The exception's message is shown under the description.
		DialogFactory.error(getProperty("error.title"), new StringBuilder(getProperty("error.description")).append("<br><br>")
				.append(exception.getMessage()).toString());
	}

	/**
	 * Tells where the report was written and opens it if the user wants.
	 */
	protected static void showSuccessMessage(final File file) {
		// Shows the path and asks whether to open the file; only a yes opens it.
		if (DialogFactory.decide(getProperty("success.title"), new StringBuilder(getProperty("success.description")).append("<br><br><b>")
				.append(file).append("</b><br><br>").append(getProperty("success.open")).toString(), false)) {
			// The file's URI is handed over as a URL string.
			ResourceHelper.openURL(file.toURI().toString());
		}
	}
}
