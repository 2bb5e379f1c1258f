/*
 * Opens a popup menu from mouse events on whatever components it is added to as a mouse listener;
 * one menu can serve several components, since each event names its own component. Presses and
 * releases both go to showPopup because the popup trigger arrives on either, depending on the
 * platform. In menu mode a left press instead drops the menu below the component. Nothing opens
 * while the menu or the clicked component is disabled.
 */
package org.velbelio.minimoney.ui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * This custom class represents a popup menu that opens itself on the components it listens to:
 * on the platform's popup trigger, and with a left-button press too when it behaves like a menu.
 */
public class PopupMenu extends JPopupMenu implements MouseListener {
	/**
	 * Creates a new instance of a {@link PopupMenu}.
	 */
	public PopupMenu() {
		super();
	}

	/**
	 * @return <code>true</code> if a left-button press opens the menu below the component
	 */
	private boolean behaveLikeMenu() {
		return behaveLikeMenu;
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseClicked(final MouseEvent event) {
		// Do nothing.
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseEntered(final MouseEvent event) {
		// Do nothing.
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseExited(final MouseEvent event) {
		// Do nothing.
	}

	/**
	 * {@inheritDoc}
	 */
	public void mousePressed(final MouseEvent event) {
		// In menu mode a left press never reaches showPopup, but a right press still does, so the
		// popup trigger keeps working.
		if (behaveLikeMenu() && SwingUtilities.isLeftMouseButton(event)) {
			// Like a menu, the popup drops down from the bottom edge of the component.
			final Component component = event.getComponent();
			if (isEnabled() && component.isEnabled()) {
				// Coordinates are relative to the component: for a button 24 pixels high, the
				// menu's top left corner sits at (0, 24).
				show(component, 0, component.getHeight());
			}
		} else {
			showPopup(event);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseReleased(final MouseEvent event) {
		// Some platforms signal the popup trigger on the press, others on the release.
		showPopup(event);
	}

	/**
	 * If set to <code>true</code>, a left-button press on a component opens this menu below that
	 * component, as a menu opens from a menu bar.
	 * 
	 * @param behaveLikeMenu <code>true</code> if a left-button press opens the menu
	 */
	public void setBehaveLikeMenu(final boolean behaveLikeMenu) {
		this.behaveLikeMenu = behaveLikeMenu;
	}

	/**
	 * Shows this menu at the mouse position if the event is the popup trigger.
	 * 
	 * @param event The mouse event
	 */
	private void showPopup(final MouseEvent event) {
		final Component component = event.getComponent();
		if (event.isPopupTrigger() && isEnabled() && component.isEnabled()) {
			// The menu items act on the selected row, so a row that is not selected yet becomes
			// the selection, as the user pointed at it.
			if (component instanceof JTable) {
				final JTable table = (JTable) component;
				// rowAtPoint gives -1 below the last row, and a row already in a multi-row
				// selection is left as it is, so the menu then acts on all the selected rows.
				final int row = table.rowAtPoint(event.getPoint());
				if (row != -1 && !table.isRowSelected(row)) {
					table.setRowSelectionInterval(row, row);
				}
			}
			show(component, event.getX(), event.getY());
		}
	}

	/**
	 * <code>true</code> if a left-button press opens the menu below the component.
	 */
	private boolean behaveLikeMenu;
}
