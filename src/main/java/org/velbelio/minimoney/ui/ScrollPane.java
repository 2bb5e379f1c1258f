/*
 * Wraps one component in a scroll pane that takes the whole panel and can scroll that component to
 * a given vertical offset. The scroll pane is made once in the constructor and never replaced, so
 * getScrollPane always returns the same one.
 */
package org.velbelio.minimoney.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * This custom class represents a panel that shows a component in a scroll pane filling the
 * panel. The vertical scroll bar is always shown.
 */
public class ScrollPane extends Panel {
	/**
	 * Creates a new instance of a {@link ScrollPane}.
	 * 
	 * @param view The component to scroll
	 */
	public ScrollPane(final Component view) {
		super();
		setScrollPane(new JScrollPane(view, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
		setFill(GridBagConstraints.BOTH);
		add(getScrollPane(), 0, 0, 1, 1, 100, 100);
	}

	/**
	 * @return The scroll pane showing the component
	 */
	public final JScrollPane getScrollPane() {
		return scrollPane;
	}

	/**
	 * Scrolls the component so that its vertical offset is at the top of the visible area, or as
	 * near to it as the component's height allows.
	 * 
	 * @param y The vertical offset in the component, in pixels
	 */
	public final void scroll(final int y) {
		// The view must be a JComponent or this cast fails; it is the component passed to the
		// constructor unless the viewport's view was replaced.
		final JComponent view = (JComponent) getScrollPane().getViewport().getView();
		// A rectangle as high as the visible area can only be shown whole by putting its top at
		// the top. The viewport first lays out a view that grew, then keeps the view inside its
		// bounds, so an offset past the end shows the end.
		view.scrollRectToVisible(new Rectangle(0, y, 1, getScrollPane().getViewport().getExtentSize().height));
	}

	/**
	 * @param scrollPane The scroll pane showing the component
	 */
	private void setScrollPane(final JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	/**
	 * The scroll pane showing the component.
	 */
	private JScrollPane scrollPane;
}
