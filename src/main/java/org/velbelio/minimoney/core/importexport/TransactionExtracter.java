/*
 * Base class of the format readers. A subclass implements next and builds each transaction with
 * the extract helpers. The text helpers trim their input. extractAmount and extractDate pass the
 * text to the amount and date formats given to the constructor, so a subclass built with null
 * formats must override both. While reading, subclasses record the balance with setAccountBalance,
 * so getAccountBalance gives its final value only after next has returned null.
 */
package org.velbelio.minimoney.core.importexport;

import java.io.BufferedReader;
import java.util.Date;

import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.locale.DateFormatKeys;
import org.velbelio.minimoney.core.model.Transaction;

/**
 * <p>Extracts {@link org.velbelio.minimoney.core.model.Transaction Transactions}
 * one at a time from a {@link java.io.BufferedReader BufferedReader}, reading
 * amounts and dates in the formats given in the constructor.</p>
 */
abstract class TransactionExtracter {
    /**
     * The formats may be null for a file format that has its own fixed amount
     * and date notation.
     */
    private AmountFormatKeys amountFormat;
    /**
     * Stays 0.0 until a subclass calls setAccountBalance.
     */
    private double           accountBalance;
    private DateFormatKeys   dateFormat;

    /**
     * Creates a new TransactionExtracter instance for the import format and
     * date mask.
     *
     * @param amountFormat   The format to use to convert numbers, may be null.
     * @param dateFormat     The date format to use to convert dates, may be null.
     */
    protected TransactionExtracter(AmountFormatKeys amountFormat, DateFormatKeys dateFormat) {
        super();
        setAmountFormat(amountFormat);
        setDateFormat(dateFormat);
    }

    /**
     * Extracts the account name from the text of a transfer, such as
     * <i>[Savings]</i>.
     *
     * @param text  The text holding the account name in brackets.
     *
     * @return  The account name without the brackets.
     */
    protected String extractAccount(String text) {
        // The text is trimmed before the brackets are cut, and again after, so " [ Savings ] "
        // gives "Savings".
        text = text.trim();

        // Needs at least two characters, which isAccount guarantees. "[]" passes isAccount and
        // gives "".
        return text.substring(1, text.length() - 1).trim();
    }

    /**
     * Extracts an amount in the amount format.
     *
     * @param text  The text of the amount.
     *
     * @return  The amount.
     *
     * @throws Exception  if the text is not an amount in the amount format.
     */
    protected double extractAmount(String text) throws Exception {
        // Needs a non-null amount format. Throws the ParseException of AmountFormatKeys.parse when
        // the text does not fit the format.
        return getAmountFormat().parse(text);
    }

    /**
     * Extracts a check number.
     *
     * @param text  The text of the check number.
     *
     * @return  The check number.
     */
    protected String extractCheckNumber(String text) {
        // Only trims, so text of blanks alone gives "".
        return text.trim();
    }

    /**
     * Extracts a date in the date format.
     *
     * @param text  The text of the date.
     *
     * @return  The date.
     *
     * @throws Exception  if the text is not a date in the date format.
     */
    protected Date extractDate(String text) throws Exception {
        // Needs a non-null date format, which is why OFXTransactionExtracter overrides this
        // method.
        return getDateFormat().parse(text);
    }

    /**
     * Extracts the notes.
     *
     * @param text  The text of the notes.
     *
     * @return  The notes.
     */
    protected String extractNotes(String text) {
        // Only trims, so text of blanks alone gives "".
        return text.trim();
    }

    /**
     * Extracts a payee name.
     *
     * @param text  The text of the payee.
     *
     * @return  The payee name.
     */
    protected String extractPayee(String text) {
        // Only trims, so text of blanks alone gives "".
        return text.trim();
    }

    /**
     * Gets the balance of the account read from the data, 0.0 when the data
     * holds none.
     *
     * @return  The balance of the account.
     */
    public double getAccountBalance() {
        return this.accountBalance;
    }

    /**
     * Gets the format used to convert numbers.
     *
     * @return  The format used to convert numbers.
     */
    protected AmountFormatKeys getAmountFormat() {
        return this.amountFormat;
    }

    /**
     * Gets the format used to convert dates.
     *
     * @return  The format used to convert dates.
     */
    protected DateFormatKeys getDateFormat() {
        return this.dateFormat;
    }

    /**
     * Determines if the text names an account in brackets, as a transfer is
     * written: <i>[Savings]</i>.
     *
     * @param text  The text to check.
     *
     * @return  true if the text is an account name in brackets, otherwise false.
     */
    protected boolean isAccount(String text) {
        text = text.trim();

        // Needs a length over one, so "[" alone, which both starts and ends with a bracket
        // character, is not taken as an account.
        return (text.length() > 1) && text.startsWith("[") && text.endsWith("]");
    }

    /**
     * Extracts the next transaction from the stream.
     *
     * @param stream  The stream to read from.
     *
     * @return  The next transaction, or null once the stream is exhausted.
     *
     * @throws Exception  if the data could not be read or converted.
     */
    protected abstract Transaction next(BufferedReader stream) throws Exception;

    /**
     * Sets the balance of the account read from the data.
     *
     * @param accountBalance  The balance of the account.
     */
    protected void setAccountBalance(double accountBalance) {
        // Overwrites any earlier value, so the last balance read wins.
        this.accountBalance = accountBalance;
    }

    /**
     * Sets the format used to convert numbers.
     *
     * @param amountFormat  The format used to convert numbers.
     */
    private void setAmountFormat(AmountFormatKeys amountFormat) {
        this.amountFormat = amountFormat;
    }

    /**
     * Sets the format used to convert dates.
     *
     * @param dateFormat  The format used to convert dates.
     */
    private void setDateFormat(DateFormatKeys dateFormat) {
        this.dateFormat = dateFormat;
    }
}
