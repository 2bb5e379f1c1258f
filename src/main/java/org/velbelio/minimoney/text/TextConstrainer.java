package org.velbelio.minimoney.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This custom class represents a text constrainer designed for constraining the characters in an amount or a dollar amount as well as
 * an optional maximum character length.
 */
public final class TextConstrainer extends PlainDocument {
	/**
	 * The characters that are allowed, or <code>null</code> for any.
	 */
	private String constraints;
	/**
	 * The maximum input length, or 0 for no limit.
	 */
	private int maxLength;

	/**
	 * Creates a new instance of a {@link TextConstrainer} with the specified maximum input length.
	 * 
	 * @param maxInput The maximum input length
	 */
	public TextConstrainer(final int maxInput) {
		// null constraints allow any character.
		this(maxInput, null);
	}

	/**
	 * Creates a new instance of a {@link TextConstrainer} with the specified maximum input length and constraints.
	 * 
	 * @param maxInput The maximum input length
	 * @param inputConstraints The input constraints
	 */
	public TextConstrainer(final int maxInput, final String inputConstraints) {
		setConstraints(inputConstraints);
		setMaxLength(maxInput);
	}

	/**
	 * Creates a new instance of a {@link TextConstrainer} with the specified constraints.
	 * 
	 * @param inputConstraints The input constraints
	 */
	public TextConstrainer(final String inputConstraints) {
		// A maximum length of 0 means no length limit.
		this(0, inputConstraints);
	}

	/**
	 * @return The input constraints
	 */
	public String getConstraints() {
		return constraints;
	}

	/**
	 * @return The maximum input length
	 */
	public int getMaxLength() {
		return maxLength;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void insertString(int offset, String text, final AttributeSet attributeSet)
			throws BadLocationException {
		// Over-long text is cut to the space left rather than rejected, e.g. with a limit of 5, a
		// length of 3 and "1234" inserted, only "12" is kept. The constraint check then runs on
		// the shortened text.
		boolean okay = true;
		// Check if this input could be truncated.
		if ((getMaxLength() != 0) && ((text.length() + getLength()) > getMaxLength())) {
			// Truncate the text.
			text = text.substring(0, (getMaxLength() - getLength()));
		}
		// Check if this input should be checked for constraints.
		if (getConstraints() != null) {
			// Loop through all of the characters in this text.
			for (int index = 0; index < text.length(); index++) {
				// Check if this character is constrained.
				if (getConstraints().indexOf(text.charAt(index)) == -1) {
					// This text contains a constrained character.
					okay = false;
					break;
				}
			}
		}
		// All or nothing: one disallowed character drops the whole insertion, including the
		// allowed characters before it.
		if (okay) {
			super.insertString(offset, text, attributeSet);
		}
	}

	/**
	 * @param inputConstraints The input constraints to set
	 */
	public void setConstraints(final String inputConstraints) {
		// null allows every character; an empty string rejects every non-empty insertion.
		constraints = inputConstraints;
	}

	/**
	 * @param maxInput The maximum input length to set
	 */
	public void setMaxLength(final int maxInput) {
		// Negative values become 0, which means no limit.
		maxLength = Math.max(maxInput, 0);
	}
}
