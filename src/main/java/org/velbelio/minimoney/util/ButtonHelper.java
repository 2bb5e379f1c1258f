/*
 * Configures Swing buttons and menu items in one call each. Every public overload forwards to
 * build, choosing which values to pass and passing null for those to leave as they are. Most
 * overloads reuse the text as the action command. build sets the text, icon, listener, command,
 * group, selection and tool tip in that order.
 */
package org.velbelio.minimoney.util;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;

/**
 * Sets up buttons, links, check boxes and menu items.
 * <p>
 * Unless a command is given, the action command is the plain text, as the handlers compare it with their texts
 * (the text a {@code Link} returns is HTML).
 */
public final class ButtonHelper {

    /**
     * Sets up the button; {@code null} values leave the button as it is, except the command.
     *
     * @param button   The button.
     * @param text     The text.
     * @param icon     The icon.
     * @param listener The action listener.
     * @param command  The action command.
     * @param group    The button group to join.
     * @param selected The selection.
     * @param toolTip  The tool tip.
     */
    private static void build(AbstractButton button, String text, Icon icon, ActionListener listener,
        String command, ButtonGroup group, Boolean selected, String toolTip) {
        if (text != null) {
            button.setText(text);
        }
        if (icon != null) {
            button.setIcon(icon);
        }
        // The listener is added on every call, so setting up the same button twice makes it fire
        // twice.
        button.addActionListener(listener);
        // The command is set even when it is null. A button with a null command reports its text
        // as the command, so null here falls back to the text at the time of the event.
        button.setActionCommand(command);
        // The group is joined before the selection is set. A selected button that joins a group
        // which already has a selection is deselected, and the later setSelected(true) then moves
        // the group's selection to it.
        if (group != null) {
            group.add(button);
        }
        // The Boolean type lets null mean that the selection is left untouched.
        if (selected != null) {
            button.setSelected(selected.booleanValue());
        }
        if (toolTip != null) {
            button.setToolTipText(toolTip);
        }
    }

    /**
     * Sets up the button with an icon only; the text stays as it is.
     *
     * @param button   The button.
     * @param icon     The icon.
     * @param listener The action listener.
     * @param command  The action command.
     * @param toolTip  The tool tip.
     */
    public static void buildButton(AbstractButton button, Icon icon, ActionListener listener, String command,
        String toolTip) {
        // If the command is null, the button reports the text it already has as its command.
        build(button, null, icon, listener, command, null, null, toolTip);
    }

    /**
     * Sets up the button.
     *
     * @param button   The button.
     * @param text     The text, also the action command.
     * @param icon     The icon.
     * @param listener The action listener.
     */
    public static void buildButton(AbstractButton button, String text, Icon icon, ActionListener listener) {
        build(button, text, icon, listener, text, null, null, null);
    }

    /**
     * Sets up the button.
     *
     * @param button   The button.
     * @param text     The text.
     * @param icon     The icon, {@code null} for none.
     * @param listener The action listener.
     * @param command  The action command.
     * @param group    The button group to join, {@code null} for none.
     * @param selected The selection.
     * @param toolTip  The tool tip, {@code null} for none.
     */
    public static void buildButton(AbstractButton button, String text, Icon icon, ActionListener listener,
        String command, ButtonGroup group, boolean selected, String toolTip) {
        // The boolean is always boxed, so this overload always sets the selection, including
        // false.
        build(button, text, icon, listener, command, group, Boolean.valueOf(selected), toolTip);
    }

    /**
     * Sets up the button.
     *
     * @param button   The button.
     * @param text     The text, also the action command.
     * @param listener The action listener.
     */
    public static void buildButton(AbstractButton button, String text, ActionListener listener) {
        build(button, text, null, listener, text, null, null, null);
    }

    /**
     * Sets up the button.
     *
     * @param button   The button.
     * @param text     The text, also the action command.
     * @param listener The action listener.
     * @param selected The selection.
     */
    public static void buildButton(AbstractButton button, String text, ActionListener listener, boolean selected) {
        // Sets the selection without joining any group, so the button is toggled on its own.
        build(button, text, null, listener, text, null, Boolean.valueOf(selected), null);
    }

    /**
     * Sets up the button.
     *
     * @param button   The button.
     * @param text     The text, also the action command.
     * @param listener The action listener.
     * @param group    The button group to join.
     */
    public static void buildButton(AbstractButton button, String text, ActionListener listener, ButtonGroup group) {
        // The selection is left as it is; only group membership changes.
        build(button, text, null, listener, text, group, null, null);
    }

    /**
     * Sets up the button.
     *
     * @param button   The button.
     * @param text     The text.
     * @param listener The action listener.
     * @param command  The action command.
     */
    public static void buildButton(AbstractButton button, String text, ActionListener listener, String command) {
        build(button, text, null, listener, command, null, null, null);
    }

    /**
     * Sets up the button.
     *
     * @param button   The button.
     * @param text     The text.
     * @param listener The action listener.
     * @param command  The action command.
     * @param toolTip  The tool tip.
     */
    public static void buildButton(AbstractButton button, String text, ActionListener listener, String command,
        String toolTip) {
        // This is the only text overload that sets a tool tip without an icon.
        build(button, text, null, listener, command, null, null, toolTip);
    }
}
