/*
 * Builds an HTML report of category totals and writes it to a file the user picks, using the
 * shared helpers inherited from ReportWriter for file choice, headers, amounts and messages. The
 * public generate asks for a file, and the private generate sorts the category and group totals
 * with the table's comparator and then writes the sections in a fixed order: period info, summary,
 * group totals, category totals, and per-category transaction details. Category rows link to
 * anchors written in the detail section, so both must build the same key from getCategoryId plus
 * the total's type.
 */
package org.velbelio.minimoney.report;

import java.io.File;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.locale.PercentFormat;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.report.CategoryTotal;
import org.velbelio.minimoney.core.report.TransactionDetail;
import org.velbelio.minimoney.core.report.TransactionTotalsReport;
import org.velbelio.minimoney.ui.table.CategoryTotalTable;
import org.velbelio.minimoney.ui.table.DataTableComparator;
import org.velbelio.minimoney.util.CoreTextMappingHelper;
import org.velbelio.minimoney.util.I18NHelper;

public final class CategoryReportWriter extends ReportWriter {

	/**
	 * Shown in place of an empty category identifier, as in "[" + the shared not-categorized text
	 * + "]", so blank categories still get a visible label and a non-empty anchor key.
	 */
	private static final String NOT_CATEGORIZED = new StringBuilder("[").append(I18NSharedText.NOT_CATEGORIZED).append("]").toString();

	/**
	 * One formatter instance is reused for every percent cell in both the totals tables and the
	 * detail blocks.
	 */
	private static final PercentFormat PERCENT_FORMAT = new PercentFormat();

	public static void generate(final TransactionTotalsReport report, final DataTableComparator<CategoryTotal> comparator) {
		// A null file means the user cancelled the choice, so nothing is written and no message is
		// shown.
		File file = chooseFile(I18NSharedText.REPORT);
		if (file != null) {
			generate(report, file, comparator);
		}
	}

	private static void generate(final TransactionTotalsReport report, final File file, final DataTableComparator<CategoryTotal> comparator) {

		try {
			/*
			 * Open the file.  
			 */
			PrintStream stream = createPrintStream(file);

			/*
			 * Sort the report.
			 */
			List<CategoryTotal> categories = report.getCategoryTotals();
			// The comparator's column is read before sorting so the totals header can highlight
			// the same column that decided the row order.
			int sortColumn = comparator.getColumn();
			// Sorts the list that getCategoryTotals returns, so the totals table and the detail
			// section both follow this order.
			Collections.sort(categories, comparator);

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
			printPeriodInfo(stream, report);
			/*
			 * Report statistics
			 */
			printSectionHeader(stream, I18NSharedText.SUMMARY);
			printReportSummary(stream, report);
			// Group totals are only sorted and written when at least one category total exists.
			if (categories.size() != 0) {
				/*
				 * Group totals
				 */
				Collections.sort(report.getCategoryGroupTotals(), comparator);
				printSectionHeader(stream, getProperty("group_totals"));
				printTotals(stream, report.getCategoryGroupTotals(), sortColumn, false);
			}
			/*
			 * Category totals
			 */
			printSectionHeader(stream, I18NSharedText.CATEGORIES);
			// Written even when there are no categories, because printTotals then adds the
			// no-transactions message under an empty table.
			printTotals(stream, categories, sortColumn, true);
			/*
			 * When there was nothing to report earlier, there is no point in displaying this section.
			 */
			if (categories.size() != 0) {
				/*
				 * Transactions detail
				 */
				printSectionHeader(stream, I18NSharedText.TRANSACTION_DETAILS);
				// Passes true-sorted categories, so each detail block appears in the same order as
				// the linked rows above it.
				printDetails(stream, categories);
			}
			stream.println("</body></html>");

			/*
			 * Write the report to a file and be over.
			 */
			stream.flush();
			// The success message is shown only after the stream is flushed and closed; any
			// exception from building or writing skips it and goes to the error message instead.
			stream.close();
			showSuccessMessage(file);

		} catch (Exception exception) {
			showErrorMessage(exception);
		}
	}

	/**
	 * Returns the category identifier, or NOT_CATEGORIZED when the identifier is empty; callers
	 * use the result both as display text and as the start of the link key.
	 */
	private static String getCategoryId(final CategoryTotal total) {
		String category = total.getCategory().getIdentifier();
		if (category.length() == 0) {
			category = NOT_CATEGORIZED;
		}
		return category;
	}

	private static String getProperty(final String key) {
		// Prefixes the key with the class name, so "group_totals" is looked up as
		// "CategoryReportWriter.group_totals".
		return I18NHelper.getProperty(new StringBuilder("CategoryReportWriter.").append(key).toString());
	}

	/**
	 * Writes one block per total: a summary table from printTotalDetail, then a table of its
	 * transactions, each shown as a date and amount row followed by account, payee, check number
	 * and notes rows and a blank spacer row.
	 */
	private static void printDetails(final PrintStream stream, final List<CategoryTotal> totals) {
		for (CategoryTotal total : totals) {
			printTotalDetail(stream, total);
			/*
			 * Transaction table.
			 */
			stream.println("<table>");
			printTransactionsHeader(stream);
			for (TransactionDetail detail : total.getTransactionDetails()) {
				Transaction trans = detail.getDetail();
				stream.println("<tr>");
				stream.println(new StringBuilder("<td align=center>").append(ApplicationProperties.UI_DATE_FORMAT.format(trans.getDate())).append("</td>").toString());
				stream.println("<td>&nbsp;</td>");
				stream.println(new StringBuilder("<td align=center>").append(formatAmount(trans.getAmount())).append("</td>").toString());
				stream.println("</tr>");
				/*
				 * Detailed data
				 */
				printTransactionDetailField(stream, I18NSharedText.ACCOUNT, detail.getAccount().getIdentifier());
				printTransactionDetailField(stream, I18NSharedText.PAYEE, trans.getPayee());
				printTransactionDetailField(stream, I18NSharedText.CHECK_NUMBER, trans.getCheckNumber());
				printTransactionDetailField(stream, I18NSharedText.NOTES, trans.getNotes());
				/*
				 * Blank line
				 */
				stream.println("<tr><td>&nbsp;</td></tr>");
			}
			stream.println("</table>");
			if (total.getTransactionDetails().size() == 0) {
				// The table is still closed first, so a category without transactions shows an
				// empty header table followed by the message.
				printNoTransactionsMessage(stream);
			}
			stream.println("<br>");
		}
	}

	private static void printReportSummary(final PrintStream stream, final TransactionTotalsReport report) {

		// Net is taken from the static CategoryTotal totals rather than from the report, for
		// example income 1200 minus expenses 800 gives 400.
		double net = CategoryTotal.getIncomeTotal() - CategoryTotal.getExpenseTotal();

		boolean expenses = report.reportOnExpenses();
		boolean income = report.reportOnIncome();

		stream.println("<table>");
		if (income) {
			stream.println("<tr>");
			stream.println(new StringBuilder("<td>").append(I18NSharedText.INCOME).append(":</td>").toString());
			stream.println(new StringBuilder("<td>").append(formatAmount(CategoryTotal.getIncomeTotal())).append("</td>").toString());
			stream.println("</tr>");
		}
		if (expenses) {
			stream.println("<tr>");
			stream.println(new StringBuilder("<td>").append(I18NSharedText.EXPENSES).append(":</td>").toString());
			stream.println(new StringBuilder("<td>").append(formatAmount(CategoryTotal.getExpenseTotal())).append("</td>").toString());
			stream.println("</tr>");
		}
		/*
		 * Separator
		 */
		if (expenses && income) {
			stream.println("<tr>");
			stream.println("<td colspan=2><hr></td>");
			stream.println("</tr>");

			stream.println("<tr>");
			stream.println(new StringBuilder("<td>").append(I18NSharedText.NET).append(":</td>").toString());
			stream.println(new StringBuilder("<td>").append(formatAmount(net)).append("</td>").toString());
			stream.println("</tr>");
		}
		/*
		 * Blank line
		 */
		stream.println("<tr><td>&nbsp;</td></tr>");
		stream.println("</table>");
	}

	private static void printTotalDetail(final PrintStream stream, final CategoryTotal total) {

		String category = getCategoryId(total);

		stream.println("<table>");
		stream.println("<tr><td>&nbsp;</td></tr>");
		stream.println("<tr>");
		stream.println("<td colspan=2>");
		/*
		 * Target
		 */
		stream.println(buildLinkTarget(category + total.getType()));
		stream.println("-- <font color=#006600><b>" + category + "</b></font> --");
		stream.println("</td>");		
		stream.println("</tr>");
		/*
		 * Detail
		 */
		stream.println("<tr>");
		stream.println(new StringBuilder("<td>").append(I18NSharedText.AMOUNT).append(":</td>").toString());
		stream.println(new StringBuilder("<td>").append(formatAmount(total.getAmount())).append("</td>").toString());
		stream.println("</tr>");
		stream.println("<tr>");
		stream.println(new StringBuilder("<td>").append(I18NSharedText.GROUP).append(":</td>").toString());
		stream.println(new StringBuilder("<td>").append(total.getGroup()).append("</td>").toString());
		stream.println("</tr>");
		stream.println("<tr>");
		stream.println(new StringBuilder("<td>").append(I18NSharedText.TYPE).append(":</td>").toString());
		stream.println(new StringBuilder("<td>").append(CoreTextMappingHelper.getCategoryTotalType(total.getType())).append("</td>").toString());
		stream.println("</tr>");
		stream.println("<tr>");
		stream.println("<td>%:</td>");
		stream.println(new StringBuilder("<td>").append(PERCENT_FORMAT.format(total.getPercent())).append("</td>").toString());
		stream.println("</tr>");
		stream.println("<tr>");
		stream.println(new StringBuilder("<td>").append(I18NSharedText.TRANSACTIONS).append(":</td>").toString());
		// The count is the size of the same transaction list printed below, so it matches the rows
		// in the detail table.
		stream.println(new StringBuilder("<td>").append(total.getTransactionDetails().size()).append("</td>").toString());
		stream.println("</tr>");
		stream.println("<tr><td>&nbsp;</td></tr>");
		stream.println("</table>");
	}

	private static void printTotalHeader(final PrintStream stream, final int sortColumn) {
		String gray = "#D1D7E2";
		String white = "#FFFFFF";

		/*
		 * Highlight the column the report is sorted by.
		 */
		String amountColor = sortColumn == CategoryTotalTable.COLUMN_AMOUNT ? gray : white;
		String categoryColor = sortColumn == CategoryTotalTable.COLUMN_CATEGORY ? gray : white;
		String groupColor = sortColumn == CategoryTotalTable.COLUMN_GROUP ? gray : white;
		String typeColor = sortColumn == CategoryTotalTable.COLUMN_TYPE ? gray : white;

		stream.println("<tr>");
		stream.println("<td width=10>&nbsp;</td>");
		stream.println("<td bgcolor=" + categoryColor + " width=180>");
		stream.println(new StringBuilder("<b>").append(I18NSharedText.CATEGORY).append("</b>").toString());
		stream.println("</td>");
		stream.println("<td bgcolor=" + groupColor + " width=200>");
		stream.println(new StringBuilder("<b>").append(I18NSharedText.GROUP).append("</b>").toString());
		stream.println("</td>");
		stream.println("<td bgcolor=" + typeColor + " width=45>");
		stream.println(new StringBuilder("<b>").append(I18NSharedText.TYPE).append("</b>").toString());
		stream.println("</td>");
		stream.println("<td bgcolor=" + amountColor + " align=center width=90>");
		stream.println(new StringBuilder("<b>").append(I18NSharedText.AMOUNT).append("</b>").toString());
		stream.println("</td>");
		stream.println("<td align=center width=50>");
		stream.println("<b>%</b>");
		stream.println("</td>");
		stream.println("</tr>");
		// The rule spans six columns: row number, category, group, type, amount and percent.
		stream.println("<tr><td colspan=6><hr></td></tr>");
	}

	/**
	 * Writes a numbered table of totals, with each category linked to its detail anchor when
	 * includeDetails is true; group totals pass false because no anchors are written for them.
	 */
	private static void printTotals(final PrintStream stream, final List<CategoryTotal> totals, final int sortColumn, final boolean includeDetails) {
		/*
		 * Totals table.
		 */
		int count = 1;
		stream.println("<table>");
		printTotalHeader(stream, sortColumn);
		for (CategoryTotal total : totals) {
			String category = getCategoryId(total);
			/*
			 * One row per total.
			 */
			stream.println("<tr>");
			// Numbering starts at 1 and follows the sorted order, so rows read "1)", "2)" and so
			// on.
			stream.println(new StringBuilder("<td align=right>").append(count++).append(")</td>").toString());
			stream.println("<td>");
			if (includeDetails) {
				stream.println(buildLinkTag(category + total.getType(), category));
			} else {
				stream.println(category);
			}
			stream.println("</td>");
			stream.println(new StringBuilder("<td>").append(total.getGroup()).append("</td>").toString());
			stream.println(new StringBuilder("<td>").append(CoreTextMappingHelper.getCategoryTotalType(total.getType())).append("</td>").toString());
			stream.println(new StringBuilder("<td align=center>").append(formatAmount(total.getAmount())).append("</td>").toString());
			stream.println(new StringBuilder("<td align=center>").append(PERCENT_FORMAT.format(total.getPercent())).append("</td>").toString());
			stream.println("</tr>");
		}
		stream.println("<tr><td>&nbsp;</td></tr>");
		stream.println("</table>");
		if (totals.size() == 0) {
			printNoTransactionsMessage(stream);
		}
	}

}
