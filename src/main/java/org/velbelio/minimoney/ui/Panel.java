/*
 * Wraps a GridBagLayout behind add methods that take the cell, the span and the weights as plain
 * arguments, with one shared constraints object whose fill and anchor carry over from one add to
 * the next. Empty cells, rows and spacers are rigid areas that keep gaps or take up spare space.
 * The outer insets add a margin inside whatever border the panel has. A handleEvents flag, on from
 * the start, lets listeners skip events while the panel fills its components.
 */
package org.velbelio.minimoney.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This custom class represents a panel that places its components on a grid. The fill and anchor
 * set on the panel apply to every component added after them.
 */
public class Panel extends JPanel {
	/**
	 * The width and height of an empty cell, in pixels.
	 */
	private static final int DEFAULT_CELL_SIZE = 10;

	/**
	 * Creates a new instance of a {@link Panel}.
	 */
	public Panel() {
		// The GridBag layout goes to the superclass because every add below supplies
		// GridBagConstraints.
		super(new GridBagLayout());
		// GridBag defaults: fill NONE, anchor CENTER, no insets between cells.
		setConstraints(new GridBagConstraints());
		// Zero at first, so getInsets returns only the border's insets until setInsets is called.
		setOuterInsets(new Insets(0, 0, 0, 0));
		// Events are handled from the start.
		setHandleEvents(true);
	}

	/**
	 * Adds the component at the given cell.
	 * 
	 * @param component The component to add
	 * @param x The column of the cell
	 * @param y The row of the cell
	 * @param width The number of columns the component spans
	 * @param height The number of rows the component spans
	 * @param weightx The share of spare width the column takes
	 * @param weighty The share of spare height the row takes
	 */
	public void add(final Component component, final int x, final int y, final int width, final int height,
			final int weightx, final int weighty) {
		// Only the position, the span and the weights are set here; fill, anchor and insets stay
		// as the last setFill or setAnchor left them.
		getConstraints().gridx = x;
		getConstraints().gridy = y;
		getConstraints().gridwidth = width;
		getConstraints().gridheight = height;
		// The int weights become doubles, and spare space is shared out in proportion to them; a
		// weight of 0 takes none.
		getConstraints().weightx = weightx;
		getConstraints().weighty = weighty;
		// The layout copies the constraints, so the same object serves every add.
		add(component, getConstraints());
	}

	/**
	 * Adds a label with the text at the given cell.
	 * 
	 * @param text The text of the label, plain or HTML
	 * @param x The column of the cell
	 * @param y The row of the cell
	 * @param width The number of columns the label spans
	 * @param height The number of rows the label spans
	 * @param weightx The share of spare width the column takes
	 * @param weighty The share of spare height the row takes
	 */
	public void add(final String text, final int x, final int y, final int width, final int height,
			final int weightx, final int weighty) {
		// The text goes into a new JLabel, which renders it as HTML when it starts with an html
		// tag.
		add(new JLabel(text), x, y, width, height, weightx, weighty);
	}

	/**
	 * Adds an empty cell of the default size, to keep a gap between cells.
	 * 
	 * @param x The column of the cell
	 * @param y The row of the cell
	 */
	public void addEmptyCellAt(final int x, final int y) {
		addEmptyCellAt(x, y, Panel.DEFAULT_CELL_SIZE);
	}

	/**
	 * Adds an empty cell that is as wide and as high as the given size.
	 * 
	 * @param x The column of the cell
	 * @param y The row of the cell
	 * @param size The width and height of the cell, in pixels
	 */
	public void addEmptyCellAt(final int x, final int y, final int size) {
		// A fixed square of one column and one row with no weight, so it never grows.
		add(Box.createRigidArea(new Dimension(size, size)), x, y, 1, 1, 0, 0);
	}

	/**
	 * Adds an empty column of the default width that spans the given rows, each of the default
	 * height, beside a component that spans the same rows.
	 * 
	 * @param x The column of the cell
	 * @param y The first row of the cell
	 * @param height The number of rows the cell spans
	 */
	public void addEmptyRowsAt(final int x, final int y, final int height) {
		// The width stays one cell while the height scales with the rows spanned: with height 3
		// the area is 10 by 30 pixels.
		add(Box.createRigidArea(new Dimension(Panel.DEFAULT_CELL_SIZE, Panel.DEFAULT_CELL_SIZE * height)), x, y, 1,
				height, 0, 0);
	}

	/**
	 * Adds an empty component without a size that takes the spare space its weights ask for.
	 * 
	 * @param x The column of the cell
	 * @param y The row of the cell
	 * @param width The number of columns the spacer spans
	 * @param height The number of rows the spacer spans
	 * @param weightx The share of spare width the column takes
	 * @param weighty The share of spare height the row takes
	 */
	public void addSpacer(final int x, final int y, final int width, final int height, final int weightx,
			final int weighty) {
		// Zero size, so the spacer takes space only through its weights, and with both weights 0
		// it takes none.
		add(Box.createRigidArea(new Dimension(0, 0)), x, y, width, height, weightx, weighty);
	}

	/**
	 * @return The constraints used for the next component added
	 */
	private GridBagConstraints getConstraints() {
		return constraints;
	}

	/**
	 * Returns the insets of the border plus the outer insets set on this panel.
	 * 
	 * @return The insets of this panel
	 */
	@Override
	public Insets getInsets() {
		// With a border of 2 on each side and outer insets of 5, each side comes out as 7.
		final Insets insets = super.getInsets();
		// JPanel's constructor asks for the insets before the outer insets exist.
		if (getOuterInsets() == null) {
			return insets;
		}
		// A new object, because a border may hand out the same insets object to every caller.
		return new Insets(insets.top + getOuterInsets().top, insets.left + getOuterInsets().left,
				insets.bottom + getOuterInsets().bottom, insets.right + getOuterInsets().right);
	}

	/**
	 * @return The empty margin around the contents of this panel
	 */
	private Insets getOuterInsets() {
		return outerInsets;
	}

	/**
	 * Listeners of this panel do their work only while this is <code>true</code>; it is turned off
	 * while the panel fills its components.
	 * 
	 * @return <code>true</code> if events are to be handled
	 */
	public final boolean handleEvents() {
		// Only stored here; the listeners read it.
		return handleEvents;
	}

	/**
	 * Sets where components added after this call sit in their cells.
	 * 
	 * @param anchor One of the anchor values of {@link GridBagConstraints}
	 */
	public void setAnchor(final int anchor) {
		// Applies to every later add until it is changed, since the constraints object is shared.
		getConstraints().anchor = anchor;
	}

	/**
	 * @param constraints The constraints used for the next component added
	 */
	private void setConstraints(final GridBagConstraints constraints) {
		this.constraints = constraints;
	}

	/**
	 * Sets how components added after this call fill their cells.
	 * 
	 * @param fill One of the fill values of {@link GridBagConstraints}
	 */
	public void setFill(final int fill) {
		// Like the anchor, this carries over to every later add.
		getConstraints().fill = fill;
	}

	/**
	 * @param handleEvents <code>true</code> if events are to be handled
	 */
	public final void setHandleEvents(final boolean handleEvents) {
		this.handleEvents = handleEvents;
	}

	/**
	 * Sets the empty margin around the contents of this panel, inside its border.
	 * 
	 * @param insets The margin
	 */
	public void setInsets(final Insets insets) {
		// Revalidates so the layout is redone with the new margin.
		setOuterInsets(insets);
		revalidate();
	}

	/**
	 * @param outerInsets The empty margin around the contents of this panel
	 */
	private void setOuterInsets(final Insets outerInsets) {
		this.outerInsets = outerInsets;
	}

	/**
	 * The constraints used for the next component added.
	 */
	private GridBagConstraints constraints;
	/**
	 * <code>true</code> if the listeners of this panel are to handle events.
	 */
	private boolean handleEvents;
	/**
	 * The empty margin around the contents of this panel.
	 */
	private Insets outerInsets;
}
