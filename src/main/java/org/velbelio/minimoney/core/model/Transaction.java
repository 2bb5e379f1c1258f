/*
 * Holds one ledger entry as mutable fields; the string fields are normalised by their setters so
 * they are never null. compareTo orders by date first and then by the other visible fields, and
 * Account uses this to keep its list sorted. clone makes a copy whose date can be changed without
 * touching the original. NO_ATTACHMENT is a shared marker object, so "no file" is tested by
 * reference rather than by path.
 */
package org.velbelio.minimoney.core.model;

import java.io.File;
import java.util.Date;

import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.core.util.StringHelper;

/**
 * A transaction of an account: an amount on a date, paid to or received from a payee (for a
 * transfer, the other account), with a category, or a split string for a split.
 */
public final class Transaction implements Comparable<Transaction>, Cloneable {

    /**
     * The kinds of category a transaction can have.
     */
    public enum CategoryTypeKeys {

        /** One category, held as its path, e.g. "Auto:Fuel". */
        SINGLE,

        /** Several categories, held as a split string, e.g. "Food=12.00;Gifts=8.00*card". */
        SPLIT,

        /** Money arriving from the account named by the payee. */
        TRANSFER_FROM,

        /** Money leaving to the account named by the payee. */
        TRANSFER_TO
    }

    /**
     * The attachment of a transaction that has none. Callers compare with it by reference.
     */
    public static final File NO_ATTACHMENT = new File("");

    /** The amount; negative for money out. */
    private double amount;

    /** The attached file, or NO_ATTACHMENT. */
    private File attachment;

    /** The category path or split string; empty for transfers. */
    private String category;

    /** The kind of category. */
    private CategoryTypeKeys categoryType;

    /** The check number. */
    private String checkNumber;

    /** The date, at midnight. */
    private Date date;

    /** The notes. */
    private String notes;

    /** The payee, or for a transfer the other account. */
    private String payee;

    /** Whether the transaction is reconciled. */
    private boolean reconciled;

    /**
     * Create a transaction of no amount, dated today, with a single empty category and no
     * attachment.
     */
    public Transaction() {
        // Every field is set through its setter, so the string fields start as "" rather than
        // null, and compareTo can call compareTo on them without null checks.
        setAttachment(NO_ATTACHMENT);
        setCategory("");
        setCategoryType(CategoryTypeKeys.SINGLE);
        setCheckNumber("");
        setDate(DateFactory.getCurrentDate());
        setNotes("");
        setPayee("");
        setReconciled(false);
    }

    /**
     * Return a copy of this transaction. The date is copied; the attachment is shared.
     * @return The copy.
     */
    @Override
    public Transaction clone() {
        Transaction result;
        try {
            // Object.clone copies every field, so the strings, the enum and the attachment are
            // shared with the original.
            result = (Transaction) super.clone();
        } catch (CloneNotSupportedException exception) {
            // This cannot happen because the class implements Cloneable; InternalError marks a
            // broken invariant rather than a checked failure.
            throw new InternalError(exception);
        }
        // Date is mutable, so it alone is replaced with a new instance holding the same time.
        result.setDate(new Date(getDate().getTime()));
        return result;
    }

    /**
     * Order transactions by date, amount, payee, check number, category type, category and notes.
     * The reconciled flag and the attachment are not compared.
     * @param transaction The transaction to compare with.
     * @return Negative, zero or positive as this transaction sorts before, with or after the other.
     */
    @Override
    public int compareTo(Transaction transaction) {
        // Dates compare by exact instant. Two transactions on the same day tie here only when both
        // carry the same time, such as the midnight that DateFormatKeys.parse produces.
        int result = getDate().compareTo(transaction.getDate());
        if (result == 0) {
            // Double.compare keeps a consistent total order even for -0.0 and NaN. Example: on the
            // same date, -20.0 sorts before 15.0, so money out comes first.
            result = Double.compare(getAmount(), transaction.getAmount());
        }
        if (result == 0) {
            // Plain String.compareTo is case-sensitive, so "Zoo" sorts before "apple" here, unlike
            // the order used for DataElement identifiers.
            result = getPayee().compareTo(transaction.getPayee());
        }
        if (result == 0) {
            result = getCheckNumber().compareTo(transaction.getCheckNumber());
        }
        if (result == 0) {
            // Enum compareTo follows declaration order: SINGLE, SPLIT, TRANSFER_FROM, TRANSFER_TO.
            result = getCategoryType().compareTo(transaction.getCategoryType());
        }
        if (result == 0) {
            result = getCategory().compareTo(transaction.getCategory());
        }
        if (result == 0) {
            result = getNotes().compareTo(transaction.getNotes());
        }
        // Because reconciled and attachment are skipped, two transactions that differ only in
        // those compare as 0. Account still keeps both, since it tests for duplicates by identity.
        return result;
    }

    /**
     * Return the amount; negative for money out.
     * @return The amount.
     */
    public double getAmount() {
        return amount;
    }

    /**
     * Return the attached file.
     * @return The attached file, or NO_ATTACHMENT.
     */
    public File getAttachment() {
        return attachment;
    }

    /**
     * Return the category path, the split string of a split, or "" for a transfer.
     * @return The category.
     */
    public String getCategory() {
        return category;
    }

    /**
     * Return the kind of category.
     * @return The category type.
     */
    public CategoryTypeKeys getCategoryType() {
        return categoryType;
    }

    /**
     * Return the check number.
     * @return The check number, or "".
     */
    public String getCheckNumber() {
        return checkNumber;
    }

    /**
     * Return the date.
     * @return The date.
     */
    public Date getDate() {
        return date;
    }

    /**
     * Return the notes.
     * @return The notes, or "".
     */
    public String getNotes() {
        return notes;
    }

    /**
     * Return the payee, or for a transfer the identifier of the other account.
     * @return The payee, or "".
     */
    public String getPayee() {
        return payee;
    }

    /**
     * Return true if the transaction is reconciled; otherwise it is pending.
     * @return True if reconciled.
     */
    public boolean isReconciled() {
        return reconciled;
    }

    /**
     * Set the amount.
     * @param amount The amount; negative for money out.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Set the attached file.
     * @param attachment The attached file, or NO_ATTACHMENT.
     */
    public void setAttachment(File attachment) {
        // The value is stored as given. Since callers compare with NO_ATTACHMENT by reference, a
        // new File("") does not count as no attachment.
        this.attachment = attachment;
    }

    /**
     * Set the category path or split string.
     * @param category The category; null is taken as "".
     */
    public void setCategory(String category) {
        // Normalising null to "" keeps the invariant that compareTo depends on.
        this.category = StringHelper.nullToEmpty(category);
    }

    /**
     * Set the kind of category.
     * @param categoryType The category type.
     */
    public void setCategoryType(CategoryTypeKeys categoryType) {
        this.categoryType = categoryType;
    }

    /**
     * Set the check number.
     * @param checkNumber The check number; null is taken as "".
     */
    public void setCheckNumber(String checkNumber) {
        this.checkNumber = StringHelper.nullToEmpty(checkNumber);
    }

    /**
     * Set the date.
     * @param date The date.
     */
    public void setDate(Date date) {
        // The date is stored without copying. A caller that later changes the Date object changes
        // this transaction and its sort position, and Account does not re-sort; use clone for an
        // independent copy.
        this.date = date;
    }

    /**
     * Set the notes.
     * @param notes The notes; null is taken as "".
     */
    public void setNotes(String notes) {
        this.notes = StringHelper.nullToEmpty(notes);
    }

    /**
     * Set the payee.
     * @param payee The payee, or for a transfer the other account; null is taken as "".
     */
    public void setPayee(String payee) {
        this.payee = StringHelper.nullToEmpty(payee);
    }

    /**
     * Set whether the transaction is reconciled.
     * @param reconciled True if reconciled.
     */
    public void setReconciled(boolean reconciled) {
        this.reconciled = reconciled;
    }
}
