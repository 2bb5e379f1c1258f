package org.velbelio.minimoney.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Link provides methods to construct underlined label-like buttons with
 * numerous custom settings.
 * <p>
 * Borders and content areas will not be painted. Paintings on focus will
 * be suppressed. Horizontal alignment will be set to left. The text will
 * be set in HTML, marked as underlined. The hovering color will be set to
 * blue, the typical color of clickable hyper-text.
 */
public final class Link extends JButton {

	/**
	 * MouseHandler handles mouse events for the link, processes
	 * entering and exiting the link's bounds an adjusts foreground
	 * color and text (to underline it). It also changes the cursor
	 * to the hand-shaped cursor to signal that the link may be used
	 * to process user interaction.
	 */
	private class MouseHandler extends MouseAdapter {

		/**
		 * Processes mouse entering and exited events.
		 *
		 * @param event the mouse event
		 */
		public void doMouseEvent(MouseEvent event) {
			// only if the button is enabled
			if (isEnabled()) {
				// check if we entered the bounds of the link
				if (event.getID() == MouseEvent.MOUSE_ENTERED) {
					// we're in. we underline the text (if only on hover enabled)
					if (underlineOnlyOnHover()) {
						// Hover effects run only for enabled links, so a disabled link keeps the
						// gray that setEnabled set. In the always-underlined mode the text is
						// already underlined, so it is left as is.
						setLinkText(getLinkText(), true);
					}

					// set the link (hand-shaped) cursor and the hover color
					setCursor(LINK_CURSOR);
					setForeground(getHoveringColor());
				} else if (event.getID() == MouseEvent.MOUSE_EXITED) {
					// we're out. default cursor, text color is restored, and the
					// line is deleted (if only on hover enabled)
					setCursor(DEFAULT_CURSOR);
					// This restores the stored text color, not whatever color the link had before
					// hovering.
					setForeground(getTextColor());
					if (underlineOnlyOnHover()) {
						setLinkText(getLinkText(), false);
					}
				}
			}
		}

		/**
		 * Processes link entry events.
		 */
		@Override
		public void mouseEntered(MouseEvent event) {
			doMouseEvent(event);
		}

		/**
		 * Processes link leaving events.
		 */
		@Override
		public void mouseExited(MouseEvent event) {
			doMouseEvent(event);
		}
	}

	/**
	 * The default (unmodified) cursor. Typically an arrow.
	 */
	private static final Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor();

	/**
	 * A link cursor shown as {@code Cursor.HAND_CURSOR}
	 */
	private static final Cursor LINK_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

	/**
	 * Text displayed in the link.
	 */
	private String linkText;

	/**
	 * Text color of the link, when not hovering.
	 */
	private Color textColor;

	/**
	 * Text color of the link, when hovering.
	 */
	private Color hoveringColor;

	/**
	 * Underline link flag.
	 */
	private boolean underlineOnlyOnHover;

	/**
	 * Constructs an empty link.
	 */
	public Link() {
		// Empty text is never wrapped in underline tags, so an empty link shows nothing even when
		// hovered.
		this("");
	}

	/**
	 * Constructs an empty link with underlining set as indicated.
	 *
	 * @param underlineOnlyOnHover {@code true} to underline the link only
	 *            when hovering (mouse cursor moves over the bounds of the link)
	 */
	public Link(boolean underlineOnlyOnHover) {
		this("", underlineOnlyOnHover);
	}

	/**
	 * Constructs a link with fixed text, that is, the link is underlined by default.
	 *
	 * @param text the text of the link
	 */
	public Link(String text) {
		this(text, false);
	}

	/**
	 * Constructs a link with text and underlining set as indicated.
	 *
	 * @param text the link's text
	 * @param underlineOnlyOnHover {@code true} to underline the link only
	 *            when hovering (mouse cursor moves over the bounds of the link)
	 */
	public Link(String text, boolean underlineOnlyOnHover) {
		// The order matters here. The hover color and underline mode must be set before setText,
		// which reads the mode. getForeground() is captured while it is still the look-and-feel
		// default.
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(false);
		setHorizontalAlignment(SwingConstants.LEFT);
		setHoveringColor(Color.BLUE);
		setMargin(new Insets(0, 0, 0, 0));
		setTextColor(getForeground());
		setUnderlineOnlyOnHover(underlineOnlyOnHover);
		setText(text);
		// The listener is added last, after the text and colors are set.
		addMouseListener(new MouseHandler());
	}

	/**
	 * Gets the color of the text after entering the bounds of
	 * the link.
	 *
	 * @return the hovering color of the link text
	 */
	public final Color getHoveringColor() {
		return hoveringColor;
	}

	/**
	 * Gets the text displayed in the link.
	 *
	 * @return the text of the link
	 */
	public final String getLinkText() {
		return linkText;
	}

	/**
	 * Gets the color of the text.
	 *
	 * @return the color of the link text
	 */
	public final Color getTextColor() {
		return textColor;
	}

	/**
	 * Enables or disables the link. If the link is disabled, the foreground
	 * color will set to gray, if enabled the defined text color will be set.
	 *
	 * @param enabled {@code true} to enable the link
	 */
	@Override
	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (isEnabled()) {
			// Re-enabling restores the normal text color even if the mouse is over the link at
			// that moment.
			setForeground(getTextColor());
		} else {
			setForeground(Color.GRAY);
		}
	}

	/**
	 * Modifies the text color of the link, when the mouse cursor
	 * enters the bounds of this link.
	 *
	 * @param color the new hovering color
	 */
	public final void setHoveringColor(Color color) {
		hoveringColor = color;
	}

	/**
	 * Sets the text displayed in the link.
	 *
	 * @param text the text of the link
	 * @param underline {@code true} to underline the text
	 */
	private void setLinkText(String text, boolean underline) {
		linkText = text;
		// Example: "Payees" becomes "<html><u>Payees</u></html>", and "" becomes "<html></html>".
		// The plain text is kept in linkText so hover changes can re-render it.
		if (!underline || getLinkText().length() == 0) {
			// if no underline is needed because the user asked so, or the text is zero-length
			super.setText("<html>" + getLinkText() + "</html>");
		} else {
			super.setText("<html><u>" + getLinkText() + "</u></html>");
		}
	}

	/**
	 * Sets the text displayed in the link.
	 *
	 * @param text the text of the link
	 */
	@Override
	public final void setText(String text) {
		// This overrides JButton.setText, so all text goes through the HTML wrapping. It is
		// underlined now unless the underline-on-hover mode is on.
		setLinkText(text, !underlineOnlyOnHover());
	}

	/**
	 * Modifies the color of the text.
	 *
	 * @param textColor the new color of the link text
	 */
	public final void setTextColor(Color textColor) {
		this.textColor = textColor;
		// The color applies at once, also to a disabled link.
		setForeground(getTextColor());
	}

	/**
	 * Modifies the underline mode of the link.
	 *
	 * @param underlineOnlyOnHover {@code true} to underline the link only
	 *            when hovering (mouse cursor moves over the bounds of the link)
	 */
	private void setUnderlineOnlyOnHover(boolean underlineOnlyOnHover) {
		this.underlineOnlyOnHover = underlineOnlyOnHover;
	}

	/**
	 * Checks the underline status.
	 *
	 * @return {@code true}, if the link lines are only shown on hovering
	 */
	private boolean underlineOnlyOnHover() {
		return underlineOnlyOnHover;
	}
}
