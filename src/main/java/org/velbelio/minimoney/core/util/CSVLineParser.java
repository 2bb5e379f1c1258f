/*
 * Splits one CSV line into its field strings in a single left-to-right scan. A flag tracks whether
 * the scan is inside quotes, so commas there stay part of the value.
 */
package org.velbelio.minimoney.core.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a line of comma separated values into its fields.
 */
public final class CSVLineParser
{

/**
 * The character that encloses a value.
 */
private static final char QUOTE = '"';

/**
 * The character between two values.
 */
private static final char SEPARATOR = ',';

/**
 * Splits a line at the commas that are not inside double quotes.
 * The enclosing quotes are dropped and a doubled quote inside quotes stands for one quote.
 * Empty fields are kept as "", so every field keeps its column.
 *
 * @param line the line to split
 * @return the fields of the line
 */
public static String[] parseLine( String line )
{
	final List<String> fields = new ArrayList<String>();
	final StringBuilder field = new StringBuilder();
	boolean quoted = false;

	for ( int index = 0; index < line.length(); index++ )
	{
		final char c = line.charAt( index );

		// Example: the line "x","say ""hi""", gives the fields x, say "hi" and an empty last
		// field. Each doubled quote inside quotes adds one quote, and the third quote of the
		// closing run ends the quoted part.
		if ( quoted && c == QUOTE && index + 1 < line.length() && line.charAt( index + 1 ) == QUOTE )
		{
			field.append( QUOTE );
			index++;
		}
		else if ( c == QUOTE )
		{
			// A quote anywhere, not only at the start of a field, toggles the state and is
			// dropped, so a"b,c"d gives the single field ab,cd.
			quoted = !quoted;
		}
		else if ( c == SEPARATOR && !quoted )
		{
			fields.add( field.toString() );
			field.setLength( 0 );
		}
		else
		{
			field.append( c );
		}
	}

	// The last field has no comma after it, so it is added here; an empty line therefore gives one
	// empty field.
	fields.add( field.toString() );

	return fields.toArray( new String[fields.size()] );
}

} // end-of-class CSVLineParser
