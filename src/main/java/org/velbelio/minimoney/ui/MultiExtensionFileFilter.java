package org.velbelio.minimoney.ui;

import java.io.File;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

/**
 * MultiExtensionFileFilter is a file filter for multiple extensions. All
 * files that match any of the defined extensions are accepted.
 */
public final class MultiExtensionFileFilter extends FileFilter {

	/**
	 * The description of this filter
	 */
	private String description;

	/**
	 * The extension that this filter accepts
	 */
	private String extensions;

	/**
	 * Creates a file filter. It accepts file names that match the
	 * filters indicated by extensions.
	 *
	 * @param extensions the extensions allowed by this filter (e.g. {@code .q2l,.q2b})
	 * @param description the description of this extension allowed by this filter
	 */
	public MultiExtensionFileFilter(String extensions, String description) {
		setDescription(description);
		setExtensions(extensions);
	}

	/**
	 * Checks whether the given file filter accepts the specified <code>File</code>,
	 * that is, if it matches any of the allowed extensions defined in the extensions
	 * parameter.
	 *
	 * @param file the file that is tested for accepting by this filter
	 *
	 * @return {@code true} if the file is a directory, no extensions are defined,
	 *         or the file has at least one of the allowed extensions
	 */
	@Override
	public boolean accept(File file) {
		// The result starts as true, so directories and an empty extension list both accept the
		// file.
		boolean result = true;

		// directories are always accepted
		if (!file.isDirectory()) {
			// no directory: check the extension
			StringTokenizer tokenizer = new StringTokenizer(getExtensions(), ",");
			// The list is split on commas only, so a space after a comma stays part of the next
			// token.
			while (tokenizer.hasMoreTokens()) {
				// check all tokens, until we find one that accepts the file
				String extension = tokenizer.nextToken();
				// Only the file name is lowered, so the extensions must be given in lower case.
				// For example, with ".q2l,.q2b", "Data.Q2B" matches ".q2b". A token without a dot
				// matches any name that ends in those letters.
				if (file.getName().toLowerCase().endsWith(extension)) {
					result = true;
					break;
				}
				// Reached only after a token failed to match; a later match sets the result back
				// to true and stops the loop.
				result = false;
			}
		}

		return result;
	}

	/**
	 * The file type description of this filter.
	 *
	 * @return the description of this filter
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * The extension that this filter accepts.
	 *
	 * @return the name of the extension of this filter
	 */
	private String getExtensions() {
		return extensions;
	}

	/**
	 * Defines a file type description for this filter.
	 *
	 * @param description the file type description of this filter
	 */
	private void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Sets the list of valid separated extensions defined for this filter.
	 *
	 * @param extensions the extensions (comma-separated) allowed by this filter
	 */
	private void setExtensions(String extensions) {
		this.extensions = extensions;
	}
}
