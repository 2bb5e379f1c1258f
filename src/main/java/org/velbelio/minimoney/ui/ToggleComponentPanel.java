/*
 * Pairs a check box with another component and keeps that component enabled only while the panel
 * is enabled and the box is checked. A user click, setSelected and setEnabled can each change one
 * of those conditions, and each ends in updateComponent, so the rule holds after every call. User
 * clicks also go through the action router to this panel's own listeners, with the panel as the
 * source, while setSelected changes the box without telling them.
 */
package org.velbelio.minimoney.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.velbelio.minimoney.event.ActionRouter;

/**
 * This custom class represents a check box followed by a component that is enabled only while the
 * box is checked. A click on the box is passed on to the listeners as an action of this panel.
 */
public class ToggleComponentPanel extends Panel {
	/**
	 * This custom action listener is called when the check box is clicked.
	 */
	private class ActionHandler implements ActionListener {
		/**
		 * {@inheritDoc}
		 */
		public void actionPerformed(final ActionEvent event) {
			// The component is updated before the listeners run, so a listener that reads its
			// state sees the new one.
			updateComponent();
			// The listeners see this panel as the source, not the check box inside it.
			getActionRouter().rerouteEvent(ToggleComponentPanel.this);
		}
	}

	/**
	 * Creates a new instance of a {@link ToggleComponentPanel}.
	 * 
	 * @param component The component the check box enables
	 */
	public ToggleComponentPanel(final Component component) {
		super();
		setCheckBox(new CheckBox());
		setComponent(component);
		setActionRouter(new ActionRouter());
		getCheckBox().addActionListener(new ActionHandler());
		setAnchor(GridBagConstraints.WEST);
		add(getCheckBox(), 0, 0, 1, 1, 0, 0);
		add(getComponent(), 1, 0, 1, 1, 100, 0);
		// Brings the component's enabled state in line with the box's initial state from the
		// start, before any click.
		updateComponent();
	}

	/**
	 * Adds a listener that is called when the check box is clicked.
	 * 
	 * @param listener The listener to add
	 */
	public final void addActionListener(final ActionListener listener) {
		getActionRouter().addActionListener(listener);
	}

	/**
	 * @return The check box
	 */
	private CheckBox getCheckBox() {
		return checkBox;
	}

	/**
	 * @return The component the check box enables
	 */
	private Component getComponent() {
		return component;
	}

	/**
	 * @return The router that passes a click on the check box on to the listeners
	 */
	private ActionRouter getActionRouter() {
		return actionRouter;
	}

	/**
	 * @param actionRouter The router that passes a click on the check box on to the listeners
	 */
	private void setActionRouter(final ActionRouter actionRouter) {
		this.actionRouter = actionRouter;
	}

	/**
	 * @param checkBox The check box
	 */
	private void setCheckBox(final CheckBox checkBox) {
		this.checkBox = checkBox;
	}

	/**
	 * @param component The component the check box enables
	 */
	private void setComponent(final Component component) {
		this.component = component;
	}

	/**
	 * Enables or disables the check box. The component stays enabled only while the box is
	 * enabled and checked.
	 * 
	 * @param enabled <code>true</code> to enable the check box
	 */
	@Override
	public void setEnabled(final boolean enabled) {
		// The panel's own flag is set first because updateComponent reads isEnabled().
		super.setEnabled(enabled);
		getCheckBox().setEnabled(enabled);
		updateComponent();
	}

	/**
	 * Checks or clears the check box without calling the listeners.
	 * 
	 * @param selected <code>true</code> to check the box
	 */
	public final void setSelected(final boolean selected) {
		getCheckBox().setSelected(selected);
		updateComponent();
	}

	/**
	 * Enables the component only while this panel is enabled and the box is checked.
	 */
	private void updateComponent() {
		// For example, a disabled panel keeps the component disabled even with the box checked,
		// and enabling the panel again enables the component only if the box is still checked.
		getComponent().setEnabled(isEnabled() && getCheckBox().isSelected());
	}

	/**
	 * The router that passes a click on the check box on to the listeners.
	 */
	private ActionRouter actionRouter;
	/**
	 * The check box.
	 */
	private CheckBox checkBox;
	/**
	 * The component the check box enables.
	 */
	private Component component;
}
