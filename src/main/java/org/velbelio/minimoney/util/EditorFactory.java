/*
 * Builds input components: a constrained, right-aligned text field for amounts and a check-box
 * editor for boolean table columns.
 */
package org.velbelio.minimoney.util;

import javax.swing.DefaultCellEditor;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import org.velbelio.minimoney.text.TextConstrainer;
import org.velbelio.minimoney.ui.CheckBox;
import org.velbelio.minimoney.ui.TextField;

/**
 * Creates the editors of amounts and table cells.
 */
public final class EditorFactory {

    /**
     * Creates a right-aligned field, eight columns wide, that takes amounts: at most 13 digits, separators or minus
     * signs.
     *
     * @return The amount field.
     */
    public static TextField createAmountFieldEditor() {
        TextField field = new TextField();

        // Comma, dot and minus are in the allowed set next to the digits, so grouped, decimal and
        // negative amounts can be typed.
        field.setDocument(new TextConstrainer(13, "0123456789,.-"));
        // TRAILING aligns to the right in left-to-right layouts and to the left in right-to-left
        // ones.
        field.setHorizontalAlignment(SwingConstants.TRAILING);
        // Wide enough for a balance where the layout gives the field only its preferred width.
        field.setColumns(8);
        return field;
    }

    /**
     * Creates the editor of a select column: a centred check box. Each click commits a value to the table model.
     *
     * @return The cell editor.
     */
    public static TableCellEditor createSelectCellEditor() {
        CheckBox checkBox = new CheckBox();

        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        // DefaultCellEditor takes a JCheckBox here and ends editing on the box's action event,
        // which is what commits each click.
        return new DefaultCellEditor(checkBox);
    }
}
