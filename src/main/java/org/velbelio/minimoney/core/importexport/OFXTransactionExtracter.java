/*
 * Turns an OFX statement into transactions one per call of next. The first call reads the entire
 * stream into one string and builds a regex matcher over it. Later calls resume that same matcher,
 * so a stream passed on later calls is never read. Each call scans tags until a /STMTTRN closes a
 * transaction that a STMTTRN opened, and fills the transaction's fields from the leaf tags in
 * between. A BALAMT inside LEDGERBAL is stored as the account balance as scanning passes it, so
 * the balance is final only once next has returned null.
 */
package org.velbelio.minimoney.core.importexport;

import java.io.BufferedReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velbelio.minimoney.core.model.Transaction;

/**
 * <p>Extracts a {@link org.velbelio.minimoney.core.model.Transaction Transaction}
 * from a {@link java.io.BufferedReader BufferedReader} holding a statement in
 * the Open Financial Exchange format, either the SGML form of version 1 (leaf
 * tags left open, several tags on a line) or the XML form of version 2. Each
 * <i>STMTTRN</i> aggregate gives a transaction; the <i>BALAMT</i> of the
 * <i>LEDGERBAL</i> aggregate gives the account balance.</p>
 */
final class OFXTransactionExtracter extends TransactionExtracter {
    /**
     * A tag and the text that follows it up to the next tag. The header lines
     * of version 1 come before the first tag and are never matched.
     */
    private static final Pattern TAG = Pattern.compile("<([^>]*)>([^<]*)");

    /**
     * True between an opening LEDGERBAL and its closing tag, so a BALAMT in any other aggregate is
     * not taken as the balance.
     */
    private boolean     ledgerBalance;
    /**
     * Reads the tags of the whole statement; it is made on the first call of
     * next and goes on where the last call stopped.
     */
    private Matcher     tags;

    /**
     * Creates a new OFXTransactionExtracter instance. The format has its own
     * notation of amounts and dates.
     */
    protected OFXTransactionExtracter() {
        // The base amount and date formats are null here, which is why extractAmount and
        // extractDate are both overridden and never reach the base versions.
        super(null, null);
    }

    /**
     * Decodes the character entities of a text.
     *
     * @param text  The text to decode.
     *
     * @return  The decoded text.
     */
    private static String decode(String text) {
        // "&amp;" is replaced last so that an escaped entity such as "&amp;lt;" becomes the
        // literal text "&lt;" and is not decoded a second time into "<".
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /**
     * Extracts an amount, a signed decimal number with a point or a comma as
     * decimal mark.
     *
     * @param text  The text of the amount.
     *
     * @return  The amount.
     *
     * @throws Exception  if the text is not a number.
     */
    @Override
    protected double extractAmount(String text) throws Exception {
        // A comma is turned into a point before parsing, so "-12,50" gives -12.5. Text that is not
        // a number throws NumberFormatException.
        return Double.parseDouble(text.trim().replace(',', '.'));
    }

    /**
     * Extracts a date from its first eight characters <i>yyyyMMdd</i>; the time
     * and time zone that may follow are ignored.
     *
     * @param text  The text of the date.
     *
     * @return  The date.
     *
     * @throws Exception  if the text does not start with a date.
     */
    @Override
    protected Date extractDate(String text) throws Exception {
        // Built on each call with the JVM's default time zone, so the parsed date is midnight
        // local time on that day.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

        // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of rolling
        // them into the next year.
        format.setLenient(false);

        // Only the first eight characters are parsed, so a value of the form yyyyMMddHHmmss.XXX
        // keeps just its date part. A value shorter than eight characters throws
        // StringIndexOutOfBoundsException.
        return format.parse(text.trim().substring(0, 8));
    }

    /* (non-Javadoc)
     * @see org.velbelio.minimoney.core.importexport.TransactionExtracter#next(java.io.BufferedReader)
     */
    @Override
    protected Transaction next(BufferedReader stream) throws Exception {
        // Stays null until a STMTTRN tag opens a transaction, so leaf tags before the first
        // STMTTRN only matter for the balance.
        Transaction trans = null;

        // .. read the whole statement on the first call ..
        if (this.tags == null) {
            // The whole statement is held in memory. Lines are joined with '\n' because version 1
            // may split or combine tags across lines, and the regex works across line ends.
            StringBuilder text = new StringBuilder();
            String        line = null;

            while ((line = stream.readLine()) != null) {
                text.append(line).append('\n');
            }

            // Built only once, and kept in a field because each call of next must continue from
            // where the last call stopped.
            this.tags = TAG.matcher(text);
        }

        // find starts at the end of the previous match, so each call picks up right after the
        // /STMTTRN that the last call returned on.
        while (this.tags.find()) {
            // Trimmed and upper-cased so that "<stmttrn>" matches too. A closing tag keeps its
            // slash, as in "/STMTTRN".
            String tag   = this.tags.group(1).trim().toUpperCase();
            // The value is the text up to the next '<', trimmed. In the XML form, the text after a
            // closing leaf tag is usually empty and matches no branch.
            String value = decode(this.tags.group(2).trim());

            if (tag.equals("STMTTRN")) {
                // A second STMTTRN before a closing tag drops the unfinished transaction and
                // starts a new one.
                trans = new Transaction();
                // Imported transactions are always marked reconciled.
                trans.setReconciled(true);
            }
            else if (tag.equals("/STMTTRN") && (trans != null)) {
                // A /STMTTRN with no open transaction falls through to the other branches without
                // returning.
                return trans;
            }
            else if (tag.equals("LEDGERBAL") || tag.equals("/LEDGERBAL")) {
                // One assignment handles both the opening tag (true) and the closing tag (false).
                this.ledgerBalance = tag.equals("LEDGERBAL");
            }
            else if (tag.equals("BALAMT") && this.ledgerBalance) {
                // Each later BALAMT inside a LEDGERBAL overwrites the earlier one, so the last
                // value wins.
                setAccountBalance(extractAmount(value));
            }
            else if (trans != null) {
                // Tags with no matching branch, and closing leaf tags, are ignored while a
                // transaction is open.
                if (tag.equals("DTPOSTED")) {
                    trans.setDate(extractDate(value));
                }
                else if (tag.equals("TRNAMT")) {
                    trans.setAmount(extractAmount(value));
                }
                else if (tag.equals("NAME")) {
                    trans.setPayee(extractPayee(value));
                }
                else if (tag.equals("MEMO")) {
                    trans.setNotes(extractNotes(value));
                }
                else if (tag.equals("CHECKNUM")) {
                    trans.setCheckNumber(extractCheckNumber(value));
                }
            }
        }

        // Reached only at end of stream, so it returns null.
        return null;
    }
}
