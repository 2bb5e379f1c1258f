/*
 * Offers a year on a spinner whose text cannot be typed into, so the year changes only through the
 * arrows or setSelectedYear. A step by the user fires the spinner's change event, and the handler
 * passes it on as an action of this panel with the year as its command. setSelectedYear turns that
 * handler off, sets the value and sends the action itself, so listeners hear one event per change.
 */
package org.velbelio.minimoney.ui.chooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.velbelio.minimoney.event.ActionRouter;
import org.velbelio.minimoney.ui.Panel;

/**
 * Year chooser panel.
 * <p>
 * Allows the selection of a year with a spinner.
 */
public final class YearChooser extends Panel {
	/**
	 * Change listener internal class.
	 */
	private class ChangeHandler implements ChangeListener {
		/** {@inheritDoc} */
		public void stateChanged(ChangeEvent event) {
			// Off while setSelectedYear changes the model, so that change is told once.
			if (handleEvents()) {
				// The command sent is the new year written as decimal text.
				rerouteActionEvent();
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
	 * Create a year chooser panel, selecting the current year.
	 */
	public YearChooser() {
		setActionRouter(new ActionRouter());
		// With no minimum or maximum the arrows step without limit, one year at a time; the first
		// value is the current year in the default time zone and locale.
		setSpinner(new JSpinner(new SpinnerNumberModel(new GregorianCalendar().get(Calendar.YEAR), null, null, 1)));
		// Without grouping, so 2024 is not shown as "2,024".
		getSpinner().setEditor(new JSpinner.NumberEditor(getSpinner(), "#"));

		// Without editing, no typed text can reach the model.
		getFieldEditor().setEditable(false);
		getFieldEditor().setBackground(BG_COLOR);
		getFieldEditor().setFont(new JLabel().getFont().deriveFont(13F));
		getFieldEditor().setHorizontalAlignment(SwingConstants.CENTER);
		getFieldEditor().setPreferredSize(new Dimension(50, 18));

		add(getSpinner(), 0, 0, 1, 1, 100, 100);
		getSpinner().addChangeListener(new ChangeHandler());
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
		// The cast holds because the editor set in the constructor is a NumberEditor, which is a
		// DefaultEditor.
		return ((JSpinner.DefaultEditor)getSpinner().getEditor()).getTextField();
	}

	/**
	 * Get the currently selected year.
	 * 
	 * @return The year
	 */
	public int getSelectedYear() {
		return ((Number)getSpinner().getValue()).intValue();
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
		getActionRouter().rerouteEvent(this, String.valueOf(getSelectedYear()));
	}

	/**
	 * Set the action router.
	 * 
	 * @param actionRouter The new action router
	 */
	private void setActionRouter(ActionRouter actionRouter) {
		this.actionRouter = actionRouter;
	}

	/**
	 * Set the selected year; listeners are told once when the year changes.
	 * 
	 * @param year The year
	 */
	public void setSelectedYear(int year) {
		// An equal year skips everything, so listeners hear nothing when the value would not
		// change.
		if (year != getSelectedYear()) {
			setHandleEvents(false);
			getSpinner().setValue(year);
			// Sent by hand while the handler is off, so the spinner's own change event does not
			// produce a second action.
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
