package org.velbelio.minimoney.core.model.util;

import org.velbelio.minimoney.core.model.DataElement;

/**
 * Helper class for creating, parsing and validating data model element identifiers.
 */
public final class ModelIDHelper {

    /**
     * Return true if the given string contains any reserved characters.
     * @param identifier The string to evaluate.
     * @return True if the string contains illegal characters.
     */
    public static boolean containsReservedCharacters(String identifier) {
        boolean result = false;
        // Null and empty identifiers count as having no reserved characters.
        if (identifier == null || identifier.length() == 0) {
            result = false;
        } else {
            for (int i = 0; i < identifier.length(); ++i) {
                if (isReservedCharacter(identifier.charAt(i))) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Linear scan of DataElement.RESERVED_CHARACTERS.
     */
    private static boolean isReservedCharacter(char ch) {
        boolean result = false;
        for (char reserved : DataElement.RESERVED_CHARACTERS) {
            if (reserved == ch) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Return the given identifier with any reserved characters removed.
     * @param identifier The identifier to purge.
     * @return A new identifier without reserved characters.
     */
    public static String purgeIdentifier(String identifier) {
        // Reserved characters are removed before truncating, so they never use up the 32-character
        // limit.
        StringBuilder builder = new StringBuilder(identifier.length());
        for (int i = 0; i < identifier.length(); ++i) {
            char ch = identifier.charAt(i);
            if (!isReservedCharacter(ch)) {
                builder.append(ch);
            }
        }
        return truncateId(builder.toString());
    }

    /**
     * Return the given identifier cut to at most 32 characters.
     * @param identifier The identifier to truncate.
     * @return The truncated identifier.
     */
    public static String truncateId(String identifier) {
        // Keeps the first 32 characters, so a 40-character name loses its last 8. Shorter strings
        // are returned as they are.
        if (identifier.length() > 32) {
            identifier = identifier.substring(0, 32);
        }
        return identifier;
    }
}
