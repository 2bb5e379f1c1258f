package org.velbelio.minimoney.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToolBar;
import javax.swing.border.MatteBorder;

import org.velbelio.minimoney.ApplicationThread;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.ui.perspective.PerspectiveKeys;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Defines a chooser for the different perspectives.
 */
final class PerspectiveChooser extends Panel {

	/**
	 * ActionHandler is a nested class that implements the {@code ActionListener}
	 * interface. This listener will be attached to links defined in the links
	 * array. It will start views based on the sending links.
	 */
	private class ActionHandler implements ActionListener {

		/**
		 * Handles actions on the links in the perspective panel. The method opens
		 * the appropriate perspective view.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			// get the source link
			Object source = event.getSource();

			// Sources are matched by identity; any link other than budget and home opens totals.
			// There is no link for the register perspective.
			if (source == getPerspectiveLinks()[LINK_BUDGET]) {
				// open budgets
				ApplicationThread.getApplicationFrame().getPerspectives().showPerspective(PerspectiveKeys.BUDGET);
			} else if (source == getPerspectiveLinks()[LINK_HOME]) {
				// open home view
				ApplicationThread.getApplicationFrame().getPerspectives().showPerspective(PerspectiveKeys.HOME);
			} else {
				// open totals
				ApplicationThread.getApplicationFrame().getPerspectives().showPerspective(PerspectiveKeys.TOTAL);
			}
		}
	}

	/**
	 * Returns a message for this class directly from its resource bundle.
	 *
	 * @param id the ID of the message
	 *
	 * @return a fresh message
	 */
	private static String getProperty(String id) {
		// Bundle keys are prefixed with the class name, e.g. "totals" is looked up as
		// "PerspectiveChooser.totals".
		return I18NHelper.getProperty("PerspectiveChooser." + id);
	}

	/**
	 * The perspective links to trigger links.
	 */
	private Link[] perspectiveLinks;

	/**
	 * Budget perspectives link.
	 */
	private static final int LINK_BUDGET = 0;

	/**
	 * Home perspectives link.
	 */
	private static final int LINK_HOME = 1;

	/**
	 * Totals perspectives link.
	 */
	private static final int LINK_TOTAL = 2;

	/**
	 * Constructs a perspective chooser panel.
	 */
	protected PerspectiveChooser() {
		// The links must exist before the tool bar panel adds them.
		createPerspectiveLinks();
		setFill(GridBagConstraints.BOTH);
		add(createToolBarPanel(), 0, 0, 1, 1, 100, 100);
		// This draws only a 1-pixel gray line under the chooser.
		setBorder(new MatteBorder(0, 0, 1, 0, Color.GRAY));
		setInsets(new Insets(10, 0, 5, 0));
	}

	/**
	 * Creates a set of links that opens one of the perspective views.
	 */
	private void createPerspectiveLinks() {
		ActionHandler handler = new ActionHandler();

		// The size must cover every LINK_* index, 0 through 2.
		perspectiveLinks = new Link[3];
		for (int index = 0; index < getPerspectiveLinks().length; index++) {
			getPerspectiveLinks()[index] = new Link(true);
		}

		ButtonHelper.buildButton(getPerspectiveLinks()[LINK_BUDGET], I18NSharedText.BUDGETS, Icons.VIEWS_BUDGETS, handler);
		ButtonHelper.buildButton(getPerspectiveLinks()[LINK_HOME], I18NSharedText.HOME, Icons.VIEWS_HOME, handler);
		// The totals label comes from this class's own bundle; the other labels come from shared
		// text.
		ButtonHelper.buildButton(getPerspectiveLinks()[LINK_TOTAL], getProperty("totals"), Icons.VIEWS_TOTALS, handler);
	}

	/**
	 * Creates a new tool bar panel that consists of a tool bar with
	 * all links added to it.
	 *
	 * @return a tool bar panel
	 */
	private Panel createToolBarPanel() {
		// panel holds the tool bar, toolBar the links within separators
		Panel toolBarPanel = new Panel();
		JToolBar toolBar = new JToolBar();
		// This separator is twice as wide as in the edit data tool bar.
		Dimension separator = new Dimension(30, 10);

		// add all perspective links to the tool bar
		toolBar.setFloatable(false);
		// The display order is home, budget, totals and differs from the index order; the indices
		// only identify the links.
		toolBar.add(getPerspectiveLinks()[LINK_HOME]);
		toolBar.addSeparator(separator);
		toolBar.add(getPerspectiveLinks()[LINK_BUDGET]);
		toolBar.addSeparator(separator);
		toolBar.add(getPerspectiveLinks()[LINK_TOTAL]);

		// place tool bar in panel
		toolBarPanel.setAnchor(GridBagConstraints.WEST);
		toolBarPanel.add(toolBar, 0, 0, 1, 1, 100, 100);

		return toolBarPanel;
	}

	/**
	 * Gets an array of the defined links that opens the perspectives dialogs.
	 *
	 * @return an array of links
	 */
	private Link[] getPerspectiveLinks() {
		return perspectiveLinks;
	}
}
