package org.velbelio.minimoney.ui.perspective;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.core.search.ReconciledStateKeys;
import org.velbelio.minimoney.core.search.SearchCriteria;
import org.velbelio.minimoney.core.search.SearchFieldKeys;
import org.velbelio.minimoney.core.search.SearchOperatorKeys;
import org.velbelio.minimoney.event.ActionRouter;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.TextField;

/**
 * Search box with a field between two labels. The left label opens the popup that picks field,
 * operator and reconciled state. The right label shows a clear icon. Every change is reported to
 * listeners as an action event whose source is this widget.
 */
public final class SearchWidget extends Panel {

	private class ActionHandler implements ActionListener {
		// CHECKSTYLE:OFF
		@SuppressWarnings("synthetic-access")
		// CHECKSTYLE:ON
		@Override
		public void actionPerformed(final ActionEvent event) {
			// Menu items are told apart by identity against the items the popup holds.
			Object source = event.getSource();

			if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.CLEAR_SEARCH)) {
				// Select "All" (field), "Contains" (operator) and "Both" (reconciliation).
				getSearchWidgetMenuItem(SearchWidgetPopupMenu.FIELD_ALL).setSelected(true);
				// Calling setSelected on a menu item does not fire an action event, so the
				// criteria below must be reset separately to match the menu.
				getSearchWidgetMenuItem(SearchWidgetPopupMenu.OPERATOR_CONTAINS).setSelected(true);
				getSearchWidgetMenuItem(SearchWidgetPopupMenu.RECONCILED_BOTH).setSelected(true);

				// Clear search criteria.
				getSearchCriteria().setField(SearchFieldKeys.ALL);
				getSearchCriteria().setOperator(SearchOperatorKeys.CONTAINS);
				getSearchCriteria().setReconciledState(ReconciledStateKeys.BOTH);
				// Null means no text filter, the same convention rerouteEvent uses.
				getSearchCriteria().setText(null);

				// Clear the field's text.
				setSearchText("", false);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.FIELD_ALL)) {
				getSearchCriteria().setField(SearchFieldKeys.ALL);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.FIELD_AMOUNT)) {
				getSearchCriteria().setField(SearchFieldKeys.AMOUNT);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.FIELD_ATTACHMENT)) {
				getSearchCriteria().setField(SearchFieldKeys.ATTACHMENT);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.OPERATOR_BEGINS)) {
				getSearchCriteria().setOperator(SearchOperatorKeys.BEGINS);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.FIELD_CATEGORY)) {
				getSearchCriteria().setField(SearchFieldKeys.CATEGORY);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.FIELD_CHECK)) {
				getSearchCriteria().setField(SearchFieldKeys.CHECK_NUMBER);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.OPERATOR_CONTAINS)) {
				getSearchCriteria().setOperator(SearchOperatorKeys.CONTAINS);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.FIELD_DATE)) {
				getSearchCriteria().setField(SearchFieldKeys.DATE);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.FIELD_NOTES)) {
				getSearchCriteria().setField(SearchFieldKeys.NOTES);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.FIELD_PAYEE)) {
				getSearchCriteria().setField(SearchFieldKeys.PAYEE);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.OPERATOR_ENDS)) {
				getSearchCriteria().setOperator(SearchOperatorKeys.ENDS);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.OPERATOR_EQUALS)) {
				getSearchCriteria().setOperator(SearchOperatorKeys.EQUALS);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.OPERATOR_MISSING)) {
				getSearchCriteria().setOperator(SearchOperatorKeys.MISSING);

				// Missing does not have text to search.
				getSearchCriteria().setText(null);
				// Clearing the field matters because rerouteEvent re-reads the field's text and
				// would otherwise put the old text back into the criteria.
				setSearchText("", false);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.OPERATOR_NOT_CONTAINS)) {
				getSearchCriteria().setOperator(SearchOperatorKeys.NOT_CONTAINS);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.OPERATOR_NOT_EQUALS)) {
				getSearchCriteria().setOperator(SearchOperatorKeys.NOT_EQUALS);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.OPERATOR_NOT_MISSING)) {
				getSearchCriteria().setOperator(SearchOperatorKeys.NOT_MISSING);

				// Not Missing does not have text to search.
				getSearchCriteria().setText(null);
				setSearchText("", false);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.RECONCILED_BOTH)) {
				getSearchCriteria().setReconciledState(ReconciledStateKeys.BOTH);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.RECONCILED_NO)) {
				getSearchCriteria().setReconciledState(ReconciledStateKeys.NO);
			} else if (source == getSearchWidgetMenuItem(SearchWidgetPopupMenu.RECONCILED_YES)) {
				getSearchCriteria().setReconciledState(ReconciledStateKeys.YES);
			}

			// All cannot be combined with Missing or Not Missing, so while either is selected the
			// All, Amount and Date fields are disabled. Disabling does not deselect an item.
			if (getSearchCriteria().getOperator() == SearchOperatorKeys.MISSING
					|| getSearchCriteria().getOperator() == SearchOperatorKeys.NOT_MISSING) {
				getSearchWidgetMenuItem(SearchWidgetPopupMenu.FIELD_ALL).setEnabled(false);
			} else {
				getSearchWidgetMenuItem(SearchWidgetPopupMenu.FIELD_ALL).setEnabled(true);
			}

			// Amount and Date always follow the enabled state of All.
			getSearchWidgetMenuItem(SearchWidgetPopupMenu.FIELD_AMOUNT).setEnabled(
					getSearchWidgetMenuItem(SearchWidgetPopupMenu.FIELD_ALL).isEnabled());
			getSearchWidgetMenuItem(SearchWidgetPopupMenu.FIELD_DATE).setEnabled(
					getSearchWidgetMenuItem(SearchWidgetPopupMenu.FIELD_ALL).isEnabled());

			// The reverse rule: while the field is All, Amount or Date, both missing operators are
			// disabled.
			if (getSearchCriteria().getField() == SearchFieldKeys.ALL
					|| getSearchCriteria().getField() == SearchFieldKeys.AMOUNT
					|| getSearchCriteria().getField() == SearchFieldKeys.DATE) {
				getSearchWidgetMenuItem(SearchWidgetPopupMenu.OPERATOR_MISSING).setEnabled(false);
			} else {
				getSearchWidgetMenuItem(SearchWidgetPopupMenu.OPERATOR_MISSING).setEnabled(true);
			}

			getSearchWidgetMenuItem(SearchWidgetPopupMenu.OPERATOR_NOT_MISSING).setEnabled(
					getSearchWidgetMenuItem(SearchWidgetPopupMenu.OPERATOR_MISSING).isEnabled());

			// rerouteEvent treats gray text as no text, so the criteria do not depend on when
			// focusGained runs.
			requestFocus();
			// Every menu action is rerouted, including field, operator or state changes with
			// unchanged text, so listeners search again.
			rerouteEvent();
		}
	}

	private class FocusHandler implements FocusListener {
		// CHECKSTYLE:OFF
		@SuppressWarnings("synthetic-access")
		// CHECKSTYLE:ON
		@Override
		public void focusGained(final FocusEvent event) {
			// Gray foreground marks the placeholder. The identity check works because Color.GRAY
			// is the constant set elsewhere in this class.
			if (getField().getForeground() == Color.GRAY) {
				getField().setText("");
				getField().setForeground(Color.BLACK);
			}

			// Runs after the placeholder is removed, so the icon reflects only real text.
			setRightLabelIcon();
			setBorder(SearchWidget.FOCUS);
		}

		// CHECKSTYLE:OFF
		@SuppressWarnings("synthetic-access")
		// CHECKSTYLE:ON
		@Override
		public void focusLost(final FocusEvent event) {
			// The clear icon is shown only while the field has focus. The mouse handlers also
			// require focus before clearing.
			if (getLabels()[SearchWidget.RIGHT_LABEL].getIcon() != Icons.SEARCH_NO_TEXT) {
				getLabels()[SearchWidget.RIGHT_LABEL].setIcon(Icons.SEARCH_NO_TEXT);
			}

			setBorder(SearchWidget.NORMAL);

			// An empty field gets the placeholder back once focus leaves. The icon was already
			// reset above, so the placeholder never shows the clear icon.
			if (getField().getText().length() == 0) {
				getField().setText(SearchWidget.SEARCH_TEXT);
				getField().setForeground(Color.GRAY);
			}
		}
	}

	private class KeyHandler extends KeyAdapter {
		// CHECKSTYLE:OFF
		@SuppressWarnings("synthetic-access")
		// CHECKSTYLE:ON
		@Override
		public void keyReleased(final KeyEvent event) {
			int key = event.getKeyCode();

			// Keys that cannot change the text, such as arrows, neither update the icon nor
			// trigger a search.
			if (SearchWidget.isValidKey(key)) {
				setRightLabelIcon();
				rerouteEvent();
			}
		}
	}

	private class MouseHandler extends MouseAdapter {
		// CHECKSTYLE:OFF
		@SuppressWarnings("synthetic-access")
		// CHECKSTYLE:ON
		@Override
		public void mouseClicked(final MouseEvent event) {
			// A plain left click on the right label clears the text and reroutes, but only while
			// the field has focus. A click on the left label moves focus to the field.
			if (event.getSource() == getLabels()[SearchWidget.RIGHT_LABEL]) {
				if (event.getButton() == MouseEvent.BUTTON1 && event.getModifiersEx() != MouseEvent.CTRL_DOWN_MASK
						&& getField().hasFocus()) {
					setSearchText("", true);
				}
			} else {
				getField().requestFocus();
			}
		}

		// CHECKSTYLE:OFF
		@SuppressWarnings("synthetic-access")
		// CHECKSTYLE:ON
		@Override
		public void mousePressed(final MouseEvent event) {
			if (event.getSource() == getLabels()[SearchWidget.RIGHT_LABEL] && event.getButton() == MouseEvent.BUTTON1
					&& !event.isPopupTrigger() && getField().hasFocus()) {
				// Only the clear icon has a pressed look; the no-text icon stays unchanged.
				if (getLabels()[SearchWidget.RIGHT_LABEL].getIcon() == Icons.SEARCH_CLEAR) {
					getLabels()[SearchWidget.RIGHT_LABEL].setIcon(Icons.SEARCH_CLEAR_PRESSED);
				}
			}
		}

		// CHECKSTYLE:OFF
		@SuppressWarnings("synthetic-access")
		// CHECKSTYLE:ON
		@Override
		public void mouseReleased(final MouseEvent event) {
			if (event.getSource() == getLabels()[SearchWidget.RIGHT_LABEL] && event.getButton() == MouseEvent.BUTTON1) {
				// Restores the clear icon after a press; mouseClicked then sets the icon from the
				// new, empty text.
				if (getField().hasFocus()
						&& getLabels()[SearchWidget.RIGHT_LABEL].getIcon() == Icons.SEARCH_CLEAR_PRESSED) {
					getLabels()[SearchWidget.RIGHT_LABEL].setIcon(Icons.SEARCH_CLEAR);
				}
			}
		}
	}

	/**
	 * Text changed through cut() or paste() reroutes here as well, so searches follow edits that
	 * may not come from a key release the KeyHandler accepts.
	 */
	private class SearchField extends TextField {
		@Override
		public void cut() {
			super.cut();

			setRightLabelIcon();
			rerouteEvent();
		}

		@Override
		public void paste() {
			super.paste();

			// After a paste the clear icon is set directly, without checking the text length.
			if (getLabels()[SearchWidget.RIGHT_LABEL].getIcon() != Icons.SEARCH_CLEAR) {
				getLabels()[SearchWidget.RIGHT_LABEL].setIcon(Icons.SEARCH_CLEAR);
			}

			rerouteEvent();
		}
	}

	/**
	 * FOCUS and NORMAL both wrap a soft lowered bevel in a 1-pixel rounded line. NORMAL's line
	 * uses the panel background, so it is invisible but keeps the insets equal, and swapping
	 * borders on focus does not shift the contents.
	 */
	private static Border BEVEL_FOCUS = new SoftBevelBorder(BevelBorder.LOWERED, //
			new Color(185, 211, 234), //
			new Color(220, 233, 244), //
			new Color(158, 184, 207), //
			new Color(220, 233, 244));
	/** Focused search field border. */
	private static Border FOCUS = new CompoundBorder(new LineBorder(new Color(144, 183, 217), 1, true),
			SearchWidget.BEVEL_FOCUS);
	private static final int LEFT_LABEL = 0;
	/** Normal search field border. */
	private static Border NORMAL = new CompoundBorder(new LineBorder(new Panel().getBackground(), 1, true),
			new SoftBevelBorder(BevelBorder.LOWERED));
	private static final int RIGHT_LABEL = 1;
	/**
	 * Placeholder shown in gray while the field is empty and unfocused. The gray foreground, not
	 * this text, is what marks it as a placeholder.
	 */
	private static final String SEARCH_TEXT = I18NSharedText.SEARCH + "...";

	/**
	 * If the key pressed should initiate the search or not.
	 * 
	 * @param key
	 *            The key pressed.
	 * @return True if the search should be initiated else false.
	 */
	private static boolean isValidKey(final int key) {
		// Returning false means the key release is ignored for searching.
		boolean result = false;

		// The key must not be the undefined value (65535) and must not be an ISO
		// control character, except for the backspace (8) and delete (127) keys.
		if (key != KeyEvent.CHAR_UNDEFINED
				&& (!Character.isISOControl(key) || key == KeyEvent.VK_BACK_SPACE || key == KeyEvent.VK_DELETE)) {
			// The arrow keys are not valid for the search field:
			// Left: VK_LEFT (37), Up: VK_UP (38), Right: VK_RIGHT (39),
			// Down: VK_DOWN (40).
			if (key != KeyEvent.VK_LEFT && key != KeyEvent.VK_RIGHT && key != KeyEvent.VK_UP
					&& key != KeyEvent.VK_DOWN) {
				result = true;
			}
		}

		return result;
	}

	// ############ Search Widget Attributes ###############
	private ActionRouter actionRouter;
	private SearchField field;
	private JLabel[] labels;
	private SearchWidgetPopupMenu popupMenu;
	private SearchCriteria searchCriteria;

	/**
	 * Construct a new search widget.
	 */
	public SearchWidget() {
		// The field, popup and criteria must exist before createLabels and buildMainPanel, which
		// use them. The ActionHandler is only invoked later, once the popup is assigned.
		setActionRouter(new ActionRouter());
		setField(new SearchField());
		setPopupMenu(new SearchWidgetPopupMenu(new ActionHandler()));
		setSearchCriteria(new SearchCriteria());
		createLabels();
		buildMainPanel();
		getField().addFocusListener(new FocusHandler());
		getField().addKeyListener(new KeyHandler());
		// The popup menu is itself a mouse listener on the left label. The MouseHandler added next
		// also moves focus to the field when that label is clicked.
		getLabels()[SearchWidget.LEFT_LABEL].addMouseListener(getPopupMenu());
		getLabels()[SearchWidget.LEFT_LABEL].addMouseListener(new MouseHandler());
		getLabels()[SearchWidget.RIGHT_LABEL].addMouseListener(new MouseHandler());
	}

	/**
	 * Add the specified action listener to receive action events from this widget.
	 * 
	 * @param listener
	 *            The action listener to add.
	 */
	public void addActionListener(final ActionListener listener) {
		getActionRouter().addActionListener(listener);
	}

	/**
	 * Build the main panel.
	 */
	private void buildMainPanel() {
		setFill(GridBagConstraints.HORIZONTAL);

		add(getLabels()[SearchWidget.LEFT_LABEL], 0, 0, 1, 1, 0, 100);
		add(getField(), 1, 0, 1, 1, 100, 0);
		add(getLabels()[SearchWidget.RIGHT_LABEL], 2, 0, 1, 1, 0, 0);

		// Matching the panel background to the field lets the borderless field blend into the
		// panel, which draws the visible border.
		setBackground(getField().getBackground());

		setBorder(SearchWidget.NORMAL);
		getField().setBorder(null);
		getField().setColumns(12);
		// The widget starts out showing the placeholder in gray.
		getField().setForeground(Color.GRAY);
		getField().setText(SearchWidget.SEARCH_TEXT);

		getLabels()[SearchWidget.LEFT_LABEL].setIcon(Icons.SEARCH);
		getLabels()[SearchWidget.RIGHT_LABEL].setIcon(Icons.SEARCH_NO_TEXT);
	}

	/**
	 * Create the search widget labels.
	 */
	private void createLabels() {
		// Fixed size of 2, indexed only by LEFT_LABEL and RIGHT_LABEL.
		labels = new JLabel[2];

		getLabels()[SearchWidget.LEFT_LABEL] = new JLabel();
		getLabels()[SearchWidget.RIGHT_LABEL] = new JLabel();
	}

	/**
	 * @return A reference to this search widget's action router.
	 */
	private ActionRouter getActionRouter() {
		return actionRouter;
	}

	/**
	 * @return A reference to this search widget's field.
	 */
	private SearchField getField() {
		return field;
	}

	/**
	 * @return A reference to this search widget's labels.
	 */
	private JLabel[] getLabels() {
		return labels;
	}

	/**
	 * @return A reference to this search widget's popup menu.
	 */
	private SearchWidgetPopupMenu getPopupMenu() {
		return popupMenu;
	}

	/**
	 * @return The current search criteria.
	 */
	public SearchCriteria getSearchCriteria() {
		return searchCriteria;
	}

	/**
	 * Get the specified search widget menu item.
	 * 
	 * @param item
	 *            The menu item that is requested.
	 * @return The specified menu item.
	 */
	private JMenuItem getSearchWidgetMenuItem(final int item) {
		return getPopupMenu().getMenuItem(item);
	}

	/**
	 * If the search field has focus.
	 * 
	 * @return True if the field has focus else false.
	 */
	@Override
	public boolean hasFocus() {
		// Focus state is delegated to the field because the focus listeners live on the field.
		return getField().hasFocus();
	}

	/**
	 * Give the field focus.
	 */
	@Override
	public void requestFocus() {
		getField().requestFocus();
	}

	// CHECKSTYLE:OFF
	/**
	 * Takes the widget text and where to search (from popup menu) and reroutes them
	 * via an action event. This is the only method to call to reroute events.
	 */
	private void rerouteEvent() {
		String text = getField().getText();

		// Both empty text and the gray placeholder become null, so the placeholder is never
		// searched for.
		if (text.length() == 0 || getField().getForeground() == Color.GRAY) {
			text = null;
		}

		// Establish the search criteria.
		getSearchCriteria().setText(text);

		// Listeners receive this widget as the source and read the shared criteria object through
		// getSearchCriteria.
		getActionRouter().rerouteEvent(this);
	}
	// CHECKSTYLE:ON

	private void setActionRouter(final ActionRouter actionRouter) {
		this.actionRouter = actionRouter;
	}

	/**
	 * Set this search widget's field.
	 * 
	 * @param field
	 *            The field reference.
	 */
	private void setField(final SearchField field) {
		this.field = field;
	}

	/**
	 * Set this search widget's popup menu.
	 * 
	 * @param popupMenu
	 *            The popup menu reference.
	 */
	private void setPopupMenu(final SearchWidgetPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	/**
	 * Set the right label icon based on whether the field has text.
	 */
	private void setRightLabelIcon() {
		// Only the length is checked, so callers use this when the field holds real text rather
		// than the placeholder.
		if (getField().getText().length() == 0) {
			getLabels()[SearchWidget.RIGHT_LABEL].setIcon(Icons.SEARCH_NO_TEXT);
		} else {
			getLabels()[SearchWidget.RIGHT_LABEL].setIcon(Icons.SEARCH_CLEAR);
		}
	}

	/**
	 * Set this search widget's search criteria.
	 * 
	 * @param searchCriteria
	 *            The search criteria reference.
	 */
	private void setSearchCriteria(final SearchCriteria searchCriteria) {
		this.searchCriteria = searchCriteria;
	}

	/**
	 * Set the search text.
	 * 
	 * @param text
	 *            The search text.
	 * @param reroute
	 *            If an action event should be generated.
	 */
	private void setSearchText(final String text, final boolean reroute) {
		getField().setText(text);
		setRightLabelIcon();

		// Callers pass false when they reroute once themselves afterwards, which avoids a
		// duplicate event.
		if (reroute) {
			rerouteEvent();
		}
	}

	/**
	 * Set the search widget tool tip.
	 * 
	 * @param text
	 *            The tool tip text.
	 */
	@Override
	public void setToolTipText(final String text) {
		// Set the tool tip for all components.
		getField().setToolTipText(text);
		// All three parts share one tool tip, so hovering anywhere on the widget shows it.
		getLabels()[SearchWidget.LEFT_LABEL].setToolTipText(text);
		getLabels()[SearchWidget.RIGHT_LABEL].setToolTipText(text);
	}
}
