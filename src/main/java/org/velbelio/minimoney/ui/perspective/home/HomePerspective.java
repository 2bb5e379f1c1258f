package org.velbelio.minimoney.ui.perspective.home;

import java.awt.GridBagConstraints;

import org.velbelio.minimoney.ui.perspective.Perspective;
import org.velbelio.minimoney.ui.perspective.PerspectiveKeys;
import org.velbelio.minimoney.ui.perspective.View;

/**
 * The 'Home' perspective panel, showing the accounts view and the events view.
 */
public final class HomePerspective extends Perspective {

	/**
	 * Position of the accounts view member.
	 */
	private static final int ACCOUNTS_VIEWS = 0;

	/**
	 * Position of the event view member.
	 */
	private static final int EVENT_VIEWS = 1;

	/**
	 * The <code>View</code>s this <code>HomePerspective</code> contains.
	 */
	private View[] views;

	/**
	 * Create a home perspective object.
	 */
	public HomePerspective() {

		super(PerspectiveKeys.HOME);

		// Create and add views
		createViews();

		// Add views to the perspective below a row of empty cells
		setFill(GridBagConstraints.BOTH);
		// Row 0 holds only empty cells, so the views sit in row 1.
		addEmptyCellAt(0, 0, 57);
		addEmptyCellAt(1, 0, 58);
		// Both views share the width evenly. Only the accounts view carries vertical weight, so
		// row 1 takes the extra height.
		add(getViews()[ACCOUNTS_VIEWS], 0, 1, 1, 1, 50, 100);
		add(getViews()[EVENT_VIEWS], 1, 1, 1, 1, 50, 0);
	}

	/**
	 * Create the views used in the perspective.
	 */
	private void createViews() {
		// The array size matches the two position constants.
		views = new View[2];
		getViews()[ACCOUNTS_VIEWS] = new AccountsView();
		getViews()[EVENT_VIEWS] = new EventsView();
	}

	/**
	 * Get the views used in the perspective.
	 *
	 * @return the views
	 */
	private View[] getViews() {
		return views;
	}

	/**
	 * Update the events view.
	 */
	public void updateEventsView() {
		// Only the events view is refreshed here. Use updateViews to refresh both.
		getViews()[EVENT_VIEWS].updateView();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see org.velbelio.minimoney.ui.perspective.Perspective#updateViews()
	 */
	@Override
	public void updateViews() {
		for (int i = 0; i < getViews().length; i++) {
			getViews()[i].updateView();
		}
	}
}
