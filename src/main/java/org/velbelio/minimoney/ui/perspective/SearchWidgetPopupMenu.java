/*
 * Builds the search popup menu for SearchWidget, whose single action listener is attached to every
 * item. Twenty items sit in one array at fixed integer indices, and ACTIONS holds each item's
 * label at the same index. The constructor first creates the items, places them in the array and
 * sets their default state, then arranges them into the visible menu. Field, operator and
 * reconciled items are check boxes in three separate button groups, while the clear item is a
 * plain menu item. SearchWidget looks items up through getMenuItem and identifies which one fired
 * by comparing object identity.
 */
package org.velbelio.minimoney.ui.perspective;

import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.ui.PopupMenu;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.I18NHelper;

final class SearchWidgetPopupMenu extends PopupMenu {
	/**
	 * Labels are indexed by the int constants below, so an entry's position must match its
	 * constant; inserting or reordering an entry shifts every later label onto the wrong item. The
	 * array length (20) also sizes menuItems.
	 */
	private static final String[] ACTIONS = { //
			I18NSharedText.ALL, // index 0
			I18NSharedText.AMOUNT, // 1
			I18NSharedText.ATTACHMENT, // 2
			I18NSharedText.CATEGORY, // 3
			I18NSharedText.CHECK_NUMBER, // 4
			I18NSharedText.DATE, // 5
			I18NSharedText.NOTES, // 6
			I18NSharedText.PAY_TO_FROM, // 7
			SearchWidgetPopupMenu.getProperty("begins"), // 8
			SearchWidgetPopupMenu.getProperty("contains"), // 9
			SearchWidgetPopupMenu.getProperty("ends"), // 10
			SearchWidgetPopupMenu.getProperty("equals"), // 11
			SearchWidgetPopupMenu.getProperty("missing"), // 12
			SearchWidgetPopupMenu.getProperty("not_contains"), // 13
			SearchWidgetPopupMenu.getProperty("not_equals"), // 14
			SearchWidgetPopupMenu.getProperty("not_missing"), // 15
			SearchWidgetPopupMenu.getProperty("both"), // 16
			I18NSharedText.PENDING, // 17
			I18NSharedText.RECONCILED, // 18
			SearchWidgetPopupMenu.getProperty("clear") // 19
	};

	/**
	 * The highest index, and the only item created without a button group.
	 */
	protected static final int CLEAR_SEARCH = 19;

	/**
	 * Indices 0 to 7 go into the field group, so only one field can be selected at a time.
	 */
	protected static final int FIELD_ALL = 0;
	protected static final int FIELD_AMOUNT = 1;
	protected static final int FIELD_ATTACHMENT = 2;
	protected static final int FIELD_CATEGORY = 3;
	protected static final int FIELD_CHECK = 4;
	protected static final int FIELD_DATE = 5;
	protected static final int FIELD_NOTES = 6;
	protected static final int FIELD_PAYEE = 7;

	/**
	 * Indices 8 to 15 go into the operator group, with one operator selected at a time.
	 */
	protected static final int OPERATOR_BEGINS = 8;
	protected static final int OPERATOR_CONTAINS = 9;
	protected static final int OPERATOR_ENDS = 10;
	protected static final int OPERATOR_EQUALS = 11;
	protected static final int OPERATOR_MISSING = 12;
	protected static final int OPERATOR_NOT_CONTAINS = 13;
	protected static final int OPERATOR_NOT_EQUALS = 14;
	protected static final int OPERATOR_NOT_MISSING = 15;

	/**
	 * Indices 16 to 18 form the reconciled group; NO (17) is labelled with the pending text and
	 * YES (18) with the reconciled text.
	 */
	protected static final int RECONCILED_BOTH = 16;
	protected static final int RECONCILED_NO = 17;
	protected static final int RECONCILED_YES = 18;

	/**
	 * Create a new checkbox menu item.
	 * 
	 * @param command
	 *            The action command.
	 * @param actionListener
	 *            The action listener.
	 * @param group
	 *            The button group.
	 * @return A reference to the new check box menu item.
	 */
	private static JCheckBoxMenuItem createCheckBoxMenuItem(final int command, final ActionListener actionListener,
			final ButtonGroup group) {
		// The button group passed here makes the check box mutually exclusive with the other items
		// in that same group.
		JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem();
		ButtonHelper.buildButton(menuItem, SearchWidgetPopupMenu.ACTIONS[command], actionListener, group);
		return menuItem;
	}

	/**
	 * Create a new menu item.
	 * 
	 * @param command
	 *            The action command.
	 * @param actionListener
	 *            The action listener.
	 * @return A reference to the new menu item.
	 */
	private static JMenuItem createMenuItem(final int command, final ActionListener actionListener) {
		// No group is passed, so choosing this item changes no check box selection itself;
		// SearchWidget resets the selections when it handles the event.
		JMenuItem menuItem = new JMenuItem();
		ButtonHelper.buildButton(menuItem, SearchWidgetPopupMenu.ACTIONS[command], actionListener);
		return menuItem;
	}

	/**
	 * Get the specified property.
	 * 
	 * @param property
	 *            The property string resource name.
	 * @return The property value.
	 */
	private static String getProperty(final String property) {
		// Adds the class prefix to the resource key, so "begins" is looked up as
		// "SearchWidgetPopupMenu.begins".
		return I18NHelper.getProperty("SearchWidgetPopupMenu." + property);
	}

	// ############ Search Widget Popup Menu Attributes ###############
	private JMenuItem[] menuItems;

	/**
	 * Constructor.
	 * 
	 * @param actionListener
	 *            The action listener to register to the menu items.
	 */
	protected SearchWidgetPopupMenu(final ActionListener actionListener) {
		// Must run before addMenuItems, which reads menuItems; reversing the calls would
		// dereference a null array.
		createMenuItems(actionListener);
		addMenuItems();
	}

	/**
	 * Add the menu items to the pop up menu.
	 */
	private void addMenuItems() {
		// Operators are grouped in a submenu, while fields and reconciled choices sit directly in
		// the popup.
		JMenu operators = new JMenu(SearchWidgetPopupMenu.getProperty("operator"));
		// A disabled item with the search text serves as a non-clickable heading.
		JMenuItem title = new JMenuItem(I18NSharedText.SEARCH);
		title.setEnabled(false);

		add(title);

		addSeparator();
		add(getMenuItem(SearchWidgetPopupMenu.FIELD_ALL));
		add(getMenuItem(SearchWidgetPopupMenu.FIELD_AMOUNT));
		add(getMenuItem(SearchWidgetPopupMenu.FIELD_ATTACHMENT));
		add(getMenuItem(SearchWidgetPopupMenu.FIELD_CATEGORY));
		add(getMenuItem(SearchWidgetPopupMenu.FIELD_CHECK));
		add(getMenuItem(SearchWidgetPopupMenu.FIELD_DATE));
		add(getMenuItem(SearchWidgetPopupMenu.FIELD_NOTES));
		add(getMenuItem(SearchWidgetPopupMenu.FIELD_PAYEE));

		// Display order here differs from index order (begins, ends, contains, not contains,
		// equals, not equals, missing, not missing), so changing the on-screen order does not
		// require renumbering the constants.
		operators.add(getMenuItem(SearchWidgetPopupMenu.OPERATOR_BEGINS));
		operators.add(getMenuItem(SearchWidgetPopupMenu.OPERATOR_ENDS));
		operators.add(getMenuItem(SearchWidgetPopupMenu.OPERATOR_CONTAINS));
		operators.add(getMenuItem(SearchWidgetPopupMenu.OPERATOR_NOT_CONTAINS));
		operators.add(getMenuItem(SearchWidgetPopupMenu.OPERATOR_EQUALS));
		operators.add(getMenuItem(SearchWidgetPopupMenu.OPERATOR_NOT_EQUALS));
		operators.add(getMenuItem(SearchWidgetPopupMenu.OPERATOR_MISSING));
		operators.add(getMenuItem(SearchWidgetPopupMenu.OPERATOR_NOT_MISSING));

		addSeparator();
		add(operators);

		addSeparator();
		// Shown as NO, YES, BOTH, while their indices run BOTH 16, NO 17, YES 18.
		add(getMenuItem(SearchWidgetPopupMenu.RECONCILED_NO));
		add(getMenuItem(SearchWidgetPopupMenu.RECONCILED_YES));
		add(getMenuItem(SearchWidgetPopupMenu.RECONCILED_BOTH));

		addSeparator();
		add(getMenuItem(SearchWidgetPopupMenu.CLEAR_SEARCH));

		setBehaveLikeMenu(true);
	}

	/**
	 * Create pop up menu items.
	 * 
	 * @param actionListener
	 *            The action listener for the menu items.
	 */
	private void createMenuItems(final ActionListener actionListener) {
		// Sizing from ACTIONS makes every constant from 0 to 19 a valid slot.
		menuItems = new JMenuItem[SearchWidgetPopupMenu.ACTIONS.length];

		// Three separate groups let one field, one operator and one reconciled state be selected
		// together.
		ButtonGroup fieldGroup = new ButtonGroup();
		ButtonGroup operatorGroup = new ButtonGroup();
		ButtonGroup reconciledGroup = new ButtonGroup();

		getMenuItems()[SearchWidgetPopupMenu.FIELD_ALL] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.FIELD_ALL, actionListener, fieldGroup);

		getMenuItems()[SearchWidgetPopupMenu.FIELD_AMOUNT] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.FIELD_AMOUNT, actionListener, fieldGroup);

		getMenuItems()[SearchWidgetPopupMenu.FIELD_ATTACHMENT] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.FIELD_ATTACHMENT, actionListener, fieldGroup);

		getMenuItems()[SearchWidgetPopupMenu.FIELD_CATEGORY] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.FIELD_CATEGORY, actionListener, fieldGroup);

		getMenuItems()[SearchWidgetPopupMenu.FIELD_CHECK] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.FIELD_CHECK, actionListener, fieldGroup);

		getMenuItems()[SearchWidgetPopupMenu.FIELD_DATE] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.FIELD_DATE, actionListener, fieldGroup);

		getMenuItems()[SearchWidgetPopupMenu.FIELD_NOTES] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.FIELD_NOTES, actionListener, fieldGroup);

		getMenuItems()[SearchWidgetPopupMenu.FIELD_PAYEE] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.FIELD_PAYEE, actionListener, fieldGroup);

		getMenuItems()[SearchWidgetPopupMenu.OPERATOR_BEGINS] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.OPERATOR_BEGINS, actionListener, operatorGroup);

		getMenuItems()[SearchWidgetPopupMenu.OPERATOR_CONTAINS] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.OPERATOR_CONTAINS, actionListener, operatorGroup);

		getMenuItems()[SearchWidgetPopupMenu.OPERATOR_ENDS] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.OPERATOR_ENDS, actionListener, operatorGroup);

		getMenuItems()[SearchWidgetPopupMenu.OPERATOR_EQUALS] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.OPERATOR_EQUALS, actionListener, operatorGroup);

		getMenuItems()[SearchWidgetPopupMenu.OPERATOR_MISSING] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.OPERATOR_MISSING, actionListener, operatorGroup);

		getMenuItems()[SearchWidgetPopupMenu.OPERATOR_NOT_CONTAINS] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.OPERATOR_NOT_CONTAINS, actionListener, operatorGroup);

		getMenuItems()[SearchWidgetPopupMenu.OPERATOR_NOT_EQUALS] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.OPERATOR_NOT_EQUALS, actionListener, operatorGroup);

		getMenuItems()[SearchWidgetPopupMenu.OPERATOR_NOT_MISSING] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.OPERATOR_NOT_MISSING, actionListener, operatorGroup);

		// Creation order does not matter, because each item is stored at its own constant index
		// rather than appended.
		getMenuItems()[SearchWidgetPopupMenu.CLEAR_SEARCH] = SearchWidgetPopupMenu.createMenuItem(
				SearchWidgetPopupMenu.CLEAR_SEARCH, actionListener);

		getMenuItems()[SearchWidgetPopupMenu.RECONCILED_BOTH] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.RECONCILED_BOTH, actionListener, reconciledGroup);

		getMenuItems()[SearchWidgetPopupMenu.RECONCILED_NO] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.RECONCILED_NO, actionListener, reconciledGroup);

		getMenuItems()[SearchWidgetPopupMenu.RECONCILED_YES] = SearchWidgetPopupMenu.createCheckBoxMenuItem(
				SearchWidgetPopupMenu.RECONCILED_YES, actionListener, reconciledGroup);

		// Establish default menu item selections and disabled settings.
		getMenuItem(SearchWidgetPopupMenu.FIELD_ALL).setSelected(true);
		// These defaults (All, Contains, Both) match the state SearchWidget restores when the
		// clear item is chosen.
		getMenuItem(SearchWidgetPopupMenu.OPERATOR_CONTAINS).setSelected(true);
		// All isn't allowed to test for missing values.
		getMenuItem(SearchWidgetPopupMenu.OPERATOR_MISSING).setEnabled(false);
		// Both missing operators start disabled because All is the default field; SearchWidget's
		// action handler enables them only when the selected field is not All, Amount or Date.
		getMenuItem(SearchWidgetPopupMenu.OPERATOR_NOT_MISSING).setEnabled(false);
		// Reconciled default is set last but is independent of the field and operator defaults
		// above.
		getMenuItem(SearchWidgetPopupMenu.RECONCILED_BOTH).setSelected(true);
	}

	/**
	 * Get the specified menu item.
	 * 
	 * @param item
	 *            The menu item index.
	 * @return A reference to the requested menu item.
	 */
	protected JMenuItem getMenuItem(final int item) {
		// No range check is made; an index outside 0 to 19 throws ArrayIndexOutOfBoundsException.
		return getMenuItems()[item];
	}

	/**
	 * Get this menu's menu items.
	 * 
	 * @return A reference to the pop up menu items.
	 */
	private JMenuItem[] getMenuItems() {
		return menuItems;
	}
}
