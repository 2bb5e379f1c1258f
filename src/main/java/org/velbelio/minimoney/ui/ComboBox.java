package org.velbelio.minimoney.ui;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * This custom class represents a combo box with is fully centralized to have all of the features that are needed for any particular
 * use.
 */
public class ComboBox extends JComboBox {
	/**
	 * Creates a new instance of a {@link ComboBox}.
	 */
	public ComboBox() {
		this(new Object[] {});
	}

	/**
	 * Creates a new instance of a {@link ComboBox}.
	 * 
	 * @param items An array of objects to insert into the combo box
	 */
	public ComboBox(final Object[] items) {
		super(items);
		setCompleter(new ComboBoxTextCompleter(this));
		// The menu stays reachable through the editor field's mouse listener, so it is not stored.
		// getTextField casts the editor component to JTextField, which throws for an editor built
		// on another component.
		new ClipboardPopupMenu(getTextField());
	}

	/**
	 * If set to <code>true</code>, this combo box will highlight text based on text case when searching.
	 * 
	 * @return <code>true</code> if the text should be highlighted based on text case
	 */
	public final boolean caseSensitiveTextSearching() {
		return getCompleter().isCaseSensitive();
	}

	/**
	 * Clears the selection from the text field.
	 */
	public final void clearSelection() {
		// Works even when "" is not an item, because setSelection makes the box editable while
		// selecting.
		setSelection("");
	}

	/**
	 * @return The instance of the {@link ComboBoxTextCompleter}
	 */
	private ComboBoxTextCompleter getCompleter() {
		return completer;
	}

	/**
	 * @return The text field for this combo box
	 */
	public final JTextField getTextField() {
		return (JTextField) getEditor().getEditorComponent();
	}

	/**
	 * If set to <code>true</code>, this combo box will highlight text based on text case when searching.
	 * 
	 * @param caseSensitive <code>true</code> if the text should be highlighted based on text case
	 */
	public final void setCaseSensitiveTextSearching(final boolean caseSensitive) {
		getCompleter().setCaseSensitive(caseSensitive);
	}

	/**
	 * @param completer The {@link ComboBoxTextCompleter} to set
	 */
	private void setCompleter(final ComboBoxTextCompleter completer) {
		this.completer = completer;
	}

	/**
	 * Selects the selection of the text field.
	 * 
	 * @param selection The object to set the selection of the text field to
	 */
	public final void setSelection(final Object selection) {
		final boolean editable = isEditable();
		// A non-editable combo box ignores setSelectedItem for values not in its list. Making it
		// editable briefly lets any value be shown, and the previous editable state is then
		// restored.
		setEditable(true);
		setSelectedItem(selection);
		setEditable(editable);
	}

	/**
	 * The text completer attached to this combo box.
	 */
	private ComboBoxTextCompleter completer;
}
