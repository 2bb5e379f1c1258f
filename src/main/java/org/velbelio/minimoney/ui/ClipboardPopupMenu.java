package org.velbelio.minimoney.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

/**
 * This custom class represents a popup menu for cut, copy, paste, and select all options.
 */
public final class ClipboardPopupMenu extends PopupMenu {
	/**
	 * This custom action listener is called when the menu items within the buttons group are clicked.
	 */
	private class ActionHandler implements ActionListener {
		/**
		 * {@inheritDoc}
		 */
		public void actionPerformed(final ActionEvent event) {
			// Items are matched by identity against the array, so each key must map to its own
			// item.
			final Object source = event.getSource();
			// Check if this was the copy action.
			if (source == getMenuItem(MenuItemKeys.COPY)) {
				getTextComponent().copy();
				// Check if this was the cut action.
			} else if (source == getMenuItem(MenuItemKeys.CUT)) {
				getTextComponent().cut();
				// Check if this was the paste action.
			} else if (source == getMenuItem(MenuItemKeys.PASTE)) {
				getTextComponent().paste();
				// Check if this was the select all action.
			} else if (source == getMenuItem(MenuItemKeys.SELECT_ALL)) {
				getTextComponent().selectAll();
			}
		}
	}

	/**
	 * This custom listener will be called when the popup menu is about to be shown or hidden.
	 */
	private class PopupMenuHandler implements PopupMenuListener {
		/**
		 * {@inheritDoc}
		 */
		public void popupMenuCanceled(final PopupMenuEvent event) {
			// Do nothing.
		}

		/**
		 * {@inheritDoc}
		 */
		public void popupMenuWillBecomeInvisible(final PopupMenuEvent event) {
			// Do nothing.
		}

		/**
		 * {@inheritDoc}
		 */
		public void popupMenuWillBecomeVisible(final PopupMenuEvent event) {
			// Check if any text is selected or if there is any text.
			final boolean hasSelected = getTextComponent().getSelectedText() != null;
			// Select All is enabled only when the component holds some text; Copy and Cut need a
			// selection.
			final boolean hasText = getTextComponent().getText().length() != 0;
			// Set the enable status for each menu item.
			getMenuItem(MenuItemKeys.COPY).setEnabled(hasSelected);
			getMenuItem(MenuItemKeys.CUT).setEnabled(hasSelected);
			// Paste is enabled only when the clipboard holds string data at the moment the menu
			// opens.
			getMenuItem(MenuItemKeys.PASTE).setEnabled(ClipboardPopupMenu.canPaste());
			getMenuItem(MenuItemKeys.SELECT_ALL).setEnabled(hasText);
			// Request focus on the parent of the text component.
			getTextComponent().getParent().requestFocus();
		}
	}

	/**
	 * This class represents the keys used for the menu items.
	 */
	public enum MenuItemKeys {
		/**
		 * Representation of a copy action in the menu.
		 */
		COPY,
		/**
		 * Representation of a cut action in the menu.
		 */
		CUT,
		/**
		 * Representation of a paste action in the menu.
		 */
		PASTE,
		/**
		 * Representation of a select all action in the menu.
		 */
		SELECT_ALL;
	}

	/**
	 * All of the menu item keys.
	 */
	private static final MenuItemKeys[] MENU_ITEMS = MenuItemKeys.values();
	/**
	 * The text to use for menu items.
	 */
	private static final String[] MENU_TEXT = new String[ClipboardPopupMenu.MENU_ITEMS.length];

	/**
	 * Checks if the system clipboard contains a string that can be pasted.
	 * 
	 * @return <code>true</code> if an item can be pasted, <code>false</code> otherwise
	 */
	private static boolean canPaste() {
		final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		final Transferable contents = clipboard.getContents(null);
		String data = null;
		if ((contents != null) && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			try {
				// Any failure while reading the data leaves data null, so the clipboard counts as
				// having nothing to paste.
				data = (String) contents.getTransferData(DataFlavor.stringFlavor);
			} catch (final Exception exception) {
				// Ignore this exception.
			}
		}
		if (data != null) {
			return true;
		}
		return false;
	}

	/**
	 * This method is used for setting the text in the menu item.
	 * 
	 * @param menuItem The key of the menu item
	 * @param text The text to set
	 */
	public static void setMenuItemText(final MenuItemKeys menuItem, final String text) {
		// The text is shared by all menus and only read when a menu is constructed. It must be set
		// before that; menus already built keep their old labels, and entries never set stay null.
		ClipboardPopupMenu.MENU_TEXT[menuItem.ordinal()] = text;
	}

	/**
	 * Creates a new instance of a {@link ClipboardPopupMenu}.
	 * 
	 * @param textComponent The text component the menu acts on
	 */
	public ClipboardPopupMenu(final JTextComponent textComponent) {
		super();
		setTextComponent(textComponent);
		// Create the menu items for this popup menu.
		createMenuItems();
		// Add the menu items to the popup menu.
		add(getMenuItem(MenuItemKeys.CUT));
		// The display order differs from the enum order, so items are always fetched by key, never
		// by position.
		add(getMenuItem(MenuItemKeys.COPY));
		add(getMenuItem(MenuItemKeys.PASTE));
		addSeparator();
		add(getMenuItem(MenuItemKeys.SELECT_ALL));
		// Add this listener to the text component.
		textComponent.addMouseListener(this);
		// Because the menu is registered as a mouse listener of the text component, the component
		// keeps it reachable and callers need not store the instance.
		addPopupMenuListener(new PopupMenuHandler());
	}

	/**
	 * Creates the menu items for this popup menu.
	 */
	private void createMenuItems() {
		final ActionHandler handler = new ActionHandler();
		// Set the array of menu items to the number of menu item keys.
		menuItems = new JMenuItem[ClipboardPopupMenu.MENU_ITEMS.length];
		// Loop through each of the menu items.
		for (int index = 0; index < getMenuItems().length; index++) {
			// Create the new menu item with the text and add the handler as a listener to
			// it.
			getMenuItems()[index] = new JMenuItem(ClipboardPopupMenu.MENU_TEXT[index]);
			// The slot index equals the key ordinal, which getMenuItem relies on.
			getMenuItems()[index].addActionListener(handler);
		}
	}

	/**
	 * Returns the menu item for the provided key.
	 * 
	 * @param key The key of the menu item
	 * @return The menu item for the provided key
	 */
	private JMenuItem getMenuItem(final MenuItemKeys key) {
		// Valid only after createMenuItems has filled the array.
		return getMenuItems()[key.ordinal()];
	}

	/**
	 * @return The array of menu items
	 */
	private JMenuItem[] getMenuItems() {
		return menuItems;
	}

	/**
	 * @return The text component the menu acts on
	 */
	private JTextComponent getTextComponent() {
		return textComponent;
	}

	/**
	 * @param textComponent The text component the menu acts on
	 */
	private void setTextComponent(final JTextComponent textComponent) {
		this.textComponent = textComponent;
	}

	/**
	 * The menu items, indexed by the ordinal of their key.
	 */
	private JMenuItem[] menuItems;
	/**
	 * The text component the menu acts on.
	 */
	private JTextComponent textComponent;
}
