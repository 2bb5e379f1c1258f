/*
 * Maps the constants of several core enums to display texts from the loaded language bundle. Every
 * public getter funnels into getText, which builds a key from the enum's type and constant name.
 * That key then goes to getProperty, which prefixes this class's simple name before asking
 * I18NHelper. Texts exist only after I18NHelper has loaded a bundle.
 */
package org.velbelio.minimoney.util;

import org.velbelio.minimoney.core.locale.DateFormatKeys;
import org.velbelio.minimoney.core.model.account.AccountStatusKeys;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.event.ScheduleTypeKeys;
import org.velbelio.minimoney.core.report.CategoryTotalTypeKeys;

/**
 * Display texts of the core enums, which hold no texts themselves.
 */
public final class CoreTextMappingHelper {

    /**
     * Returns the text of an account status.
     *
     * @param status The account status.
     * @return The text.
     */
    public static String getAccountStatus(AccountStatusKeys status) {
        return getText(status);
    }

    /**
     * Returns the text of an account type.
     *
     * @param type The account type.
     * @return The text.
     */
    public static String getAccountType(AccountTypeKeys type) {
        return getText(type);
    }

    /**
     * Returns the text of a category total type.
     *
     * @param type The category total type.
     * @return The text.
     */
    public static String getCategoryTotalType(CategoryTotalTypeKeys type) {
        return getText(type);
    }

    /**
     * Returns the text of a date format.
     *
     * @param format The date format.
     * @return The text.
     */
    public static String getDateFormat(DateFormatKeys format) {
        return getText(format);
    }

    /**
     * Get the text from the properties bundle.
     *
     * @param key The string key value.
     * @return The text from the properties bundle.
     */
    private static String getProperty(String key) {
        // Prefixes the class name, so getText's "AccountStatusKeys.ACTIVE" is looked up in the
        // bundle as "CoreTextMappingHelper.AccountStatusKeys.ACTIVE". A key absent from the bundle
        // gives null, as I18NHelper.getProperty returns it.
        return I18NHelper.getProperty(new StringBuilder(CoreTextMappingHelper.class.getSimpleName()).append(".")
            .append(key).toString());
    }

    /**
     * Returns the text of a schedule type.
     *
     * @param type The schedule type.
     * @return The text.
     */
    public static String getScheduleType(ScheduleTypeKeys type) {
        return getText(type);
    }

    /**
     * Returns the text of an enum constant, read under the key "&lt;EnumSimpleName&gt;.&lt;CONSTANT&gt;", e.g.
     * "AccountStatusKeys.ACTIVE".
     *
     * @param key The enum constant.
     * @return The text.
     */
    private static String getText(Enum<?> key) {
        // getDeclaringClass names the enum type itself even for a constant that has its own class
        // body, where getClass would give an anonymous subclass without the enum's simple name.
        // Renaming an enum or a constant changes its key.
        return getProperty(new StringBuilder(key.getDeclaringClass().getSimpleName()).append(".").append(key.name())
            .toString());
    }
}
