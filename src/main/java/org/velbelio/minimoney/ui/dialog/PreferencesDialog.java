/*
 * Shows the preferences as a list of PreferencesKeys pages on the left and a CardLayout panel on
 * the right. The right panel holds one card per key, each named after key.name(). A selection in
 * the list is mapped back to its key by index, and the card with that name is shown, so the list
 * order and the card names must both follow PreferencesKeys.values(). The Close button only
 * disposes the dialog. The main window is updated only after runDialog returns, not while pages
 * are edited.
 */
package org.velbelio.minimoney.ui.dialog;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.UIConstants;
import org.velbelio.minimoney.ui.dialog.preferences.GeneralOptionsPanel;
import org.velbelio.minimoney.ui.dialog.preferences.HomePanel;
import org.velbelio.minimoney.ui.dialog.preferences.NetworkPanel;
import org.velbelio.minimoney.ui.dialog.preferences.PreferencesKeys;

/**
 * The preferences of the application: a list of the pages at the left and the selected page,
 * with its header, at the right. The pages write every change at once; the main window is
 * refreshed when the dialog closes.
 */
public final class PreferencesDialog extends ApplicationDialog {

	/**
	 * Closes the dialog.
	 */
	private class ActionHandler implements ActionListener {

		/**
		 * @see ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(final ActionEvent event) {
			// The Close button is the only one wired to this handler.
			dispose();
		}
	}

	/**
	 * Shows each page with its icon above its name.
	 */
	private static final class PageRenderHandler extends DefaultListCellRenderer {

		/**
		 * @see DefaultListCellRenderer#getListCellRendererComponent(JList, Object, int, boolean, boolean)
		 */
		@Override
		public Component getListCellRendererComponent(final JList list, final Object value, final int index,
				final boolean isSelected, final boolean cellHasFocus) {
			// DefaultListCellRenderer is itself a JLabel and returns itself, so the cast holds;
			// super already applies the text and the selection colors.
			final JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);

			// The cast holds because the list model is built from PreferencesKeys.values() in the
			// constructor.
			label.setIcon(((PreferencesKeys) value).getIcon());
			label.setHorizontalAlignment(SwingConstants.CENTER);
			// With both text positions centered and the vertical one at BOTTOM, the name is drawn
			// under the icon.
			label.setHorizontalTextPosition(SwingConstants.CENTER);
			label.setVerticalTextPosition(SwingConstants.BOTTOM);
			return label;
		}
	}

	/**
	 * Shows the page selected in the list.
	 */
	private class SelectionHandler implements ListSelectionListener {

		/**
		 * @see ListSelectionListener#valueChanged(ListSelectionEvent)
		 */
		public void valueChanged(final ListSelectionEvent event) {
			// The index is -1 when the selection is cleared; that case is ignored, so the last
			// page stays visible.
			final int index = getPageList().getSelectedIndex();

			if (index != -1) {
				((CardLayout) getPagePanel().getLayout()).show(getPagePanel(), PreferencesKeys.getKey(index).name());
			}
		}
	}

	/**
	 * Creates a page: the header of its key above its panel.
	 * 
	 * @param key
	 *        The page
	 * @return The page
	 */
	private static Panel createPage(final PreferencesKeys key) {
		// Every key other than GENERAL and HOME gets a NetworkPanel, so a new key needs its own
		// branch here.
		final Panel page = new Panel();
		Panel body = null;

		if (key == PreferencesKeys.GENERAL) {
			body = new GeneralOptionsPanel();
		} else if (key == PreferencesKeys.HOME) {
			body = new HomePanel();
		} else {
			body = new NetworkPanel();
		}

		page.setFill(GridBagConstraints.BOTH);
		page.add(new DialogHeader(key.getTitle(), key.getDescription(), key.getIcon()), 0, 0, 1, 1, 0, 0);
		// Row 1 stays empty as a gap between the header and the page body.
		page.addEmptyCellAt(0, 1);
		// The body takes all extra space; the header keeps its natural height.
		page.add(body, 0, 2, 1, 1, 100, 100);
		return page;
	}

	/** The list of the pages. */
	private JList pageList;
	/** The pages, one card each, named after their key. */
	private JPanel pagePanel;

	/**
	 * Creates the dialog showing the first page.
	 */
	public PreferencesDialog() {
		super(650, 520);

		// The order of values() fixes the list indexes that SelectionHandler maps back through
		// PreferencesKeys.getKey.
		pageList = new JList(PreferencesKeys.values());
		pagePanel = new JPanel(new CardLayout());

		buildMainPanel();
	}

	/**
	 * Builds the list, the pages and the Close button.
	 */
	private void buildMainPanel() {
		final Panel panel = getContentPane();

		for (final PreferencesKeys key : PreferencesKeys.values()) {
			// Card names must match the key.name() values that SelectionHandler passes to
			// CardLayout.show.
			getPagePanel().add(createPage(key), key.name());
		}
		getPageList().setCellRenderer(new PageRenderHandler());
		getPageList().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The listener is added before the first selection, so selecting index 0 already shows the
		// matching card through the handler.
		getPageList().addListSelectionListener(new SelectionHandler());
		getPageList().setSelectedIndex(0);
		// A matte border one pixel wide on the right only, in the table grid color, separates the
		// list from the pages.
		getPageList().setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 0, 1, UIConstants.COLOR_TABLE_GRID));

		panel.setFill(GridBagConstraints.BOTH);
		// The list has no horizontal weight, so it keeps its preferred width; the page panel gets
		// all the extra width.
		panel.add(getPageList(), 0, 0, 1, 1, 0, 100);
		panel.add(getPagePanel(), 1, 0, 1, 1, 100, 0);
		// The button row spans both columns, under the list and the pages.
		panel.add(createCancelButtonPanel(I18NSharedText.CLOSE, new ActionHandler()), 0, 1, 2, 1, 0, 0);
	}

	/**
	 * @return The list of the pages
	 */
	private JList getPageList() {
		return pageList;
	}

	/**
	 * @return The panel holding the pages
	 */
	private JPanel getPagePanel() {
		return pagePanel;
	}

	/**
	 * Shows the dialog, then refreshes the main window, as the display options may have changed.
	 */
	@Override
	public void showDialog() {
		runDialog();

		// Runs after runDialog has returned, so the main window is updated once, whichever way the
		// dialog was closed.
		EditDataDialog.updatePerspective();
	}
}
