/*
 * Static helpers for locale-aware string ordering and for converting between null and empty
 * strings.
 */
package org.velbelio.minimoney.core.util;

import java.text.Collator;

/**
 * Collection of utility methods for handling String operations.
 */
public final class StringHelper
{

/**
 * Collator used to sort Strings in sorting routines.
 * This collator can be used for sorting routines where StringHelper is used to compare Objects.
 */
private static final Collator COLLATOR = Collator.getInstance();

/**
 * Compares two strings using the Collator.
 * This method returns the negative, zero, or positive value representing the
 * "less than", "equal to", and "greater than" relation of string1 to string2.
 *
 * @param str1 the first string
 * @param str2 the second string
 * @return the result weight difference of the string comparison
 */
public static int compareStrings( String str1, String str2 )
{
	// The collator is built once for the default locale, so the order follows that language's
	// rules instead of char codes. For example, "apple" sorts before "Banana" even though 'B' has
	// the lower code.
	return COLLATOR.compare( str1, str2 );
}

/**
 * Replaces an empty ("") string with a null string.
 *
 * @param str the string to check
 * @return null if the string is ""; otherwise returns the string
 */
public static String emptyToNull( String str )
{
	// Only a zero-length string becomes null; whitespace such as " " is returned unchanged.
	if ( str != null && str.length() == 0 )
	{
		str = null;
	}

	return str;
}

/**
 * Replaces a null string with an empty string ("").
 *
 * @param str the string to check
 * @return empty string if str is null; otherwise returns the original string
 */
public static String nullToEmpty( String str )
{
	return ( str == null ? "" : str );
}

} // end-of-class StringHelper
