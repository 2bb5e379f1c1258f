package org.velbelio.minimoney.ui.chooser;

import java.text.DateFormatSymbols;

import javax.swing.SpinnerListModel;

/**
 * Month spinner model class.
 * <p>
 * The difference between this model and the default {@link javax.swing.SpinnerListModel} model is that the
 * flip-back and flip-forward flags are being set properly.
 */
final class MonthSpinnerModel extends SpinnerListModel {
	/**
	 * DateFormatSymbols returns 13 entries, the last one for calendars that have thirteen months.
	 */
	private static final String[] MONTHS = new DateFormatSymbols().getMonths();

	private boolean flippedBack;
	private boolean flippedForward;
	/**
	 * Mirrors the list position of the current value. It starts at 0, matching the list's first
	 * element.
	 */
	private int index;

	/**
	 * Get a static array of months excluding the last element: it should never be returned.
	 * 
	 * @return A list of real months
	 */
	private static String[] getMonths() {
		// With 13 symbols this copies entries 0 to 11 and drops the thirteenth.
		String[] result = new String[MONTHS.length - 1];

		for (int i = 0; i < result.length; i++) {
			result[i] = MONTHS[i];
		}

		return result;
	}

	/**
	 * Create a month model.
	 */
	public MonthSpinnerModel() {
		super(getMonths());
	}

	/**
	 * Determine if this model has been flipped back.
	 * 
	 * @return <code>true</code> if flipped back
	 */
	protected boolean flippedBack() {
		return flippedBack;
	}

	/**
	 * Determine if this model has been flipped forward.
	 * 
	 * @return <code>true</code> if flipped forward
	 */
	protected boolean flippedForward() {
		return flippedForward;
	}

	/**
	 * Get the current spinner month.
	 * 
	 * @return The current month
	 */
	private int getIndex() {
		return index;
	}

	/** {@inheritDoc} */
	@Override
	public Object getNextValue() {
		// Both flags are cleared on every step so they describe only this move.
		setFlippedBack(false);
		setFlippedForward(false);

		setIndex(getIndex() + 1);

		// Stepping past the last month wraps to index 0. For example, 11 moves to 0 and sets
		// flippedForward so callers can advance the year.
		if (getIndex() >= getList().size()) {
			setFlippedForward(true);
			setIndex(0);
		}

		return getList().get(getIndex());
	}

	/** {@inheritDoc} */
	@Override
	public Object getPreviousValue() {
		setFlippedBack(false);
		setFlippedForward(false);

		setIndex(getIndex() - 1);

		// Stepping before the first month wraps to the last, 0 moves to 11, and sets flippedBack.
		if (getIndex() < 0) {
			setFlippedBack(true);
			setIndex(getList().size() - 1);
		}

		return getList().get(getIndex());
	}

	/**
	 * Get the currently selected month.
	 * 
	 * @return The month (months are 0-based)
	 */
	protected int getSelectedMonth() {
		return getIndex();
	}

	/** {@inheritDoc} */
	@Override
	public Object getValue() {
		return getList().get(getIndex());
	}

	/**
	 * Set the model's flipped back state.
	 * 
	 * @param flippedBack The new state
	 */
	private void setFlippedBack(boolean flippedBack) {
		this.flippedBack = flippedBack;
	}

	/**
	 * Set the model's flipped forward state.
	 * 
	 * @param flippedForward The new state
	 */
	private void setFlippedForward(boolean flippedForward) {
		this.flippedForward = flippedForward;
	}

	/**
	 * Set the current model index.
	 * 
	 * @param index The new current month
	 */
	private void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Set the selected month.
	 * 
	 * @param month The new month (months are 0-based)
	 */
	protected void setSelectedMonth(int month) {
		setFlippedBack(false);
		setFlippedForward(false);
		// The month must be between 0 and 11 to name an entry in the list.
		setValue(MONTHS[month]);
	}

	/** {@inheritDoc} */
	@Override
	public void setValue(Object elt) {
		// The index is set before super.setValue fires its change event, so listeners calling
		// getSelectedMonth already see the new month.
		setIndex(getList().indexOf(elt));
		super.setValue(elt);
	}
}
