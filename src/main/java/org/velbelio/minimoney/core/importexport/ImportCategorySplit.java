package org.velbelio.minimoney.core.importexport;

import java.util.ArrayList;

import org.velbelio.minimoney.core.locale.AmountFormatKeys;

/**
 * <p>Represents a category split of a import transaction.</p>
 */
final class ImportCategorySplit {
    /**
     * The amounts, categories and notes lists are parallel: entry i of each forms split i. Each
     * list holds at most 15 entries, and further additions are dropped silently.
     */
    private ArrayList<Double>  amounts;
    private ArrayList<String>  categories;
    private boolean hasSplit;
    private ArrayList<String>  notes;

    /**
     * Creates a new ImportCategorySplit instance.
     */
    public ImportCategorySplit() {
        super();

        setAmounts(new ArrayList<Double>(15));
        setCategories(new ArrayList<String>(15));
        setHasSplit(false);
        setNotes(new ArrayList<String>(15));
    }

    /**
     * Adds a new amount to this category split.
     *
     * @param  value  The amount of this category split.
     */
    public void addAmount(double value) {
        // Amounts are stored as absolute values, so the sign is lost. Only adding an amount sets
        // hasSplit; categories or notes alone do not.
        if (getAmounts().size() < 15) {
            getAmounts().add(new Double(Math.abs(value)));
            setHasSplit(true);
        }
    }

    /**
     * Adds a new category to this category split.
     *
     * @param  category  The category of this category split.
     */
    public void addCategory(String category) {
        if (getCategories().size() < 15) {
            getCategories().add(category);
        }
    }

    /**
     * Adds a new note to this category split.
     *
     * @param note  The note of this category split.
     */
    public void addNote(String note) {
        if (getNotes().size() < 15) {
            getNotes().add(note);
        }
    }

    /**
     * Formats this category split as a series of entries that can be used to set the
     * split data for an imported transaction.
     *
     * @param amountFormat   The format to use to print out the number.
     *
     * @return  The imported category split, as entries in the format
     * <i>category</i>=<i>amount</i>*<i>notes</i>; where the notes part is optional.
     */
    public String formatSplit(AmountFormatKeys  amountFormat) {
        String split    = "";
        double amount;
        String category = null;
        String note     = null;

        // The number of amounts sets the number of entries. Categories or notes beyond that count
        // are ignored.
        for (int index = 0; index < getAmounts().size(); index++) {
            category = null;
            note     = null;
            amount   = getAmounts().get(index).doubleValue();

            if (index < getCategories().size()) {
                category = getCategories().get(index);
            }

            if (index < getNotes().size()) {
                note = getNotes().get(index);
            }

            // A missing category gives an entry that starts with "=", for example "=<amount>;".
            if (category == null) {
                category = "";
            }

            // For example, category Food with note lunch gives "Food=<formatted amount>*lunch;".
            split += category + "=" + amountFormat.format(amount);

            // An empty or missing note leaves out the "*" part entirely.
            if ((note != null) && (note.length() != 0)) {
                split += "*" + note;
            }

            // Every entry ends with ";", including the last one. With no amounts the result is the
            // empty string.
            split += ";";
        }

        return split;
    }

    /**
     * Gets the amounts used for this category split.
     *
     * @return  The amounts used for this category split.
     */
    private ArrayList<Double> getAmounts() {
        return this.amounts;
    }

    /**
     * Gets the categories used for this category split.
     *
     * @return  The categories used for this category split.
     */
    private ArrayList<String> getCategories() {
        return this.categories;
    }

    /**
     * Gets the notes used for this category split.
     *
     * @return  The notes used for this category split.
     */
    private ArrayList<String> getNotes() {
        return this.notes;
    }

    /**
     * Gets the flag that determines if this transaction contains a split.
     *
     * @return  true if this transaction contains a split, otherwise false.
     */
    public boolean hasSplit() {
        return this.hasSplit;
    }

    /**
     * Sets the amounts used for this category split.
     *
     * @param amounts  The amount used for this category split.
     */
    private void setAmounts(ArrayList<Double> amounts) {
        this.amounts = amounts;
    }

    /**
     * Sets the categories used for this category split.
     *
     * @param categories  The categories used for this category split.
     */
    private void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    /**
     * Sets the flag to indicate that this split has a transaction split.
     *
     * @param hasSplit  true if it has a transaction split.
     */
    private void setHasSplit(boolean hasSplit) {
        this.hasSplit = hasSplit;
    }

    /**
     * Sets the notes used for this category split.
     *
     * @param notes  The note used for this category split.
     */
    private void setNotes(ArrayList<String> notes) {
        this.notes = notes;
    }
}
