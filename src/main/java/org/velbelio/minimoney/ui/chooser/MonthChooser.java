package org.velbelio.minimoney.ui.chooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.velbelio.minimoney.event.ActionRouter;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Month chooser panel.
 * <p>
 * Allows the selection of a month amongst the available months.
 */
public final class MonthChooser extends Panel {
	/**
	 * Change listener internal class.
	 */
	private class ChangeHandler implements ChangeListener {
		/** {@inheritDoc} */
		public void stateChanged(ChangeEvent event) {
			// The flag is off while setSelectedMonth changes the model, so a programmatic change
			// notifies listeners once instead of twice.
			if (handleEvents()) {
				rerouteActionEvent();
			}
		}
	}

	/**
	 * Mouse listener internal class; a double click selects the current month.
	 */
	private class MouseHandler extends MouseAdapter {
		/** {@inheritDoc} */
		@Override
		public void mousePressed(MouseEvent event) {
			// A left double-click on the text jumps to the current month.
			if ((event.getButton() == MouseEvent.BUTTON1) && (event.getClickCount() == 2)) {
				setSelectedMonth(new GregorianCalendar().get(Calendar.MONTH));
			}
		}
	}

	/**
	 * Captured once from a plain text field so the read-only editor keeps the look of an input
	 * field.
	 */
	private static final Color BG_COLOR = new JTextField().getBackground();

	private ActionRouter actionRouter;
	private JSpinner spinner;

	/**
	 * Get the translated property.
	 * 
	 * @param key The property key
	 * @return The property
	 */
	private static String getProperty(String key) {
		return I18NHelper.getProperty("MonthChooser." + key);
	}

	/**
	 * Create a month chooser panel.
	 */
	public MonthChooser() {
		// Calendar.MONTH is 0-based, which matches the model index.
		this(new GregorianCalendar().get(Calendar.MONTH));
	}

	/**
	 * Create a month chooser panel, selecting a month.
	 * 
	 * @param month The selected choice
	 */
	public MonthChooser(int month) {
		setActionRouter(new ActionRouter());
		setSpinner(new JSpinner(new MonthSpinnerModel()));
		// A ListEditor is a DefaultEditor, which the cast in getFieldEditor relies on.
		getSpinner().setEditor(new JSpinner.ListEditor(getSpinner()));

		// Making the field read-only can change its background, so the background is reset right
		// after.
		getFieldEditor().setEditable(false);
		getFieldEditor().setBackground(BG_COLOR);
		getFieldEditor().setFont(new JLabel().getFont().deriveFont(13F));
		getFieldEditor().setHorizontalAlignment(SwingConstants.CENTER);
		getFieldEditor().setPreferredSize(new Dimension(80, 18));

		// If month is 0 this does nothing, because the model already starts at index 0.
		setSelectedMonth(month);
		setToolTipText(getProperty("tip"));
		add(getSpinner(), 0, 0, 1, 1, 100, 100);

		getFieldEditor().addMouseListener(new MouseHandler());
		getSpinner().addChangeListener(new ChangeHandler());

		// Events are handled only after both listeners are attached.
		setHandleEvents(true);
	}

	/**
	 * Add a listener
	 * 
	 * @param listener The listener to be added
	 */
	public void addActionListener(ActionListener listener) {
		getActionRouter().addActionListener(listener);
	}

	/**
	 * Determine if the spinner has flipped back.
	 * 
	 * @return True if flipped back
	 */
	public boolean flippedBack() {
		// Reflects only the most recent step. Each step or setSelectedMonth clears both flags.
		return ((MonthSpinnerModel)getSpinner().getModel()).flippedBack();
	}

	/**
	 * Determine if the spinner has flipped forward.
	 * 
	 * @return True if flipped forward
	 */
	public boolean flippedForward() {
		return ((MonthSpinnerModel)getSpinner().getModel()).flippedForward();
	}

	/**
	 * Get the cached action router.
	 *
	 * @return The action router
	 */
	private ActionRouter getActionRouter() {
		return actionRouter;
	}

	/**
	 * Get the field editor.
	 * 
	 * @return The field editor
	 */
	private JTextField getFieldEditor() {
		return ((JSpinner.DefaultEditor)getSpinner().getEditor()).getTextField();
	}

	/**
	 * Get the currently selected month.
	 * 
	 * @return The month (0-based)
	 */
	public int getSelectedMonth() {
		return ((MonthSpinnerModel)getSpinner().getModel()).getSelectedMonth();
	}

	/**
	 * Get the cached spinner.
	 * 
	 * @return The spinner
	 */
	private JSpinner getSpinner() {
		return spinner;
	}

	/**
	 * Reroute an action event.
	 */
	private void rerouteActionEvent() {
		// The command string is the month index, for example "0" for the first month.
		getActionRouter().rerouteEvent(this, String.valueOf(getSelectedMonth()));
	}

	/**
	 * Set the action router.
	 * 
	 * @param actionRouter The new action router
	 */
	private void setActionRouter(ActionRouter actionRouter) {
		this.actionRouter = actionRouter;
	}

	/** {@inheritDoc} */
	@Override
	public void setEnabled(boolean aFlag) {
		// Only the spinner is toggled. The background is restored on enabling because disabling
		// may change it.
		getSpinner().setEnabled(aFlag);

		if (aFlag) {
			getFieldEditor().setBackground(BG_COLOR);
		}
	}

	/**
	 * Set the selected month.
	 * 
	 * @param month The month (0-based)
	 */
	public void setSelectedMonth(int month) {
		// Selecting the month already shown fires no event.
		if (month != getSelectedMonth()) {
			setHandleEvents(false);
			((MonthSpinnerModel)getSpinner().getModel()).setSelectedMonth(month);
			rerouteActionEvent();
			setHandleEvents(true);
		}
	}

	/**
	 * Set the spinner.
	 * 
	 * @param spinner The spinner
	 */
	private void setSpinner(JSpinner spinner) {
		this.spinner = spinner;
	}
}
