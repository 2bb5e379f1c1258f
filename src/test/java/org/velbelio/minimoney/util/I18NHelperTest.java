/*
 * Reads the menu bar and preference panel sources as text and rebuilds, with regular expressions,
 * the text keys and Icons fields they use. It then checks that each key resolves in the English
 * bundle and each icon loaded with a positive width. The other tests check that every constant of
 * the enums listed in combo boxes has a text and that the menu's command texts all differ.
 */
package org.velbelio.minimoney.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

import org.junit.BeforeClass;
import org.junit.Test;
import org.velbelio.minimoney.ApplicationConstants;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.core.locale.DateFormatKeys;
import org.velbelio.minimoney.core.model.account.AccountStatusKeys;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.event.ScheduleTypeKeys;
import org.velbelio.minimoney.core.report.CategoryTotalTypeKeys;

/**
 * Every text the menu bar and the preference panels look up is in the bundle the launcher loads, and their icons
 * are in the resources; so are the texts of the enums that combo boxes list. The keys are read from the sources:
 * each file's getProperty helper gives the prefix of its literal keys, and shared texts are read as
 * "I18NSharedText.&lt;NAME&gt;".
 */
public class I18NHelperTest {
    /**
     * A relative path, so the tests must run from the project root.
     */
    private static final String SOURCES = "src/main/java/org/velbelio/minimoney/";
    /**
     * Matches a getProperty helper's prefix, either as a literal "Name." in group 1 or as
     * Name.class.getSimpleName() in group 2, and allows a wrapping new StringBuilder(.
     */
    private static final Pattern PREFIX = Pattern.compile("I18NHelper\\.getProperty\\(\\s*(?:new StringBuilder\\(\\s*)?"
        + "(?:\"(\\w+)\\.\"|(\\w+)\\.class\\.getSimpleName\\(\\))");
    /**
     * Matches a getProperty call whose only argument is a string literal and captures the key's
     * suffix.
     */
    private static final Pattern KEY = Pattern.compile("getProperty\\(\\s*\"([^\"]+)\"\\s*\\)");
    private static final Pattern SHARED = Pattern.compile("I18NSharedText\\.(\\w+)");
    private static final Pattern ICON = Pattern.compile("Icons\\.(\\w+)");

    @BeforeClass
    public static void loadTexts() {
        // The language is set before loading, so the English bundle is the one checked.
        I18NHelper.setLanguage(I18NHelper.ENGLISH);
        I18NHelper.loadProperties(ApplicationConstants.I18N_PATH);
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(new File(SOURCES + file).toPath()), StandardCharsets.UTF_8);
    }

    private static List<String> keysOf(String file) throws IOException {
        String source = read(file);
        List<String> keys = new ArrayList<>();
        Matcher prefix = PREFIX.matcher(source);
        Matcher key = KEY.matcher(source);
        while (key.find()) {
            // find(0) restarts from the top, so every literal key in a file gets the file's first
            // prefix; a literal key with no helper fails the test.
            assertTrue(file + " has no getProperty helper", prefix.find(0));
            // For example, prefix "ApplicationMenuBar" with key "option.backup" gives
            // "ApplicationMenuBar.option.backup".
            keys.add((prefix.group(1) != null ? prefix.group(1) : prefix.group(2)) + "." + key.group(1));
        }
        Matcher shared = SHARED.matcher(source);
        while (shared.find()) {
            keys.add("I18NSharedText." + shared.group(1));
        }
        return keys;
    }

    @Test
    public void menuBarAndPreferencePanelTextsAndIconsAreFound() throws Exception {
        List<String> files = new ArrayList<>();
        files.add("ui/ApplicationMenuBar.java");
        // Every entry in the preferences folder is scanned, whatever its name.
        for (String name : new File(SOURCES + "ui/dialog/preferences").list()) {
            files.add("ui/dialog/preferences/" + name);
        }
        List<String> missing = new ArrayList<>();
        for (String file : files) {
            for (String key : keysOf(file)) {
                if (I18NHelper.getProperty(key) == null) {
                    missing.add(key);
                }
            }
            Matcher icon = ICON.matcher(read(file));
            while (icon.find()) {
                // Reads the public static icon field by reflection; an ImageIcon whose image
                // failed to load reports a width of -1.
                if (((ImageIcon) Icons.class.getField(icon.group(1)).get(null)).getIconWidth() <= 0) {
                    missing.add("Icons." + icon.group(1));
                }
            }
        }
        // Compares with an empty list, so a failure prints every missing key and icon at once.
        assertEquals(new ArrayList<String>(), missing);
    }

    @Test
    public void enumTextsAreFound() {
        // The combo boxes of the preference and data panels list every constant.
        List<String> texts = new ArrayList<>();
        for (AccountStatusKeys key : AccountStatusKeys.values()) {
            texts.add(CoreTextMappingHelper.getAccountStatus(key));
        }
        for (AccountTypeKeys key : AccountTypeKeys.values()) {
            texts.add(CoreTextMappingHelper.getAccountType(key));
        }
        for (CategoryTotalTypeKeys key : CategoryTotalTypeKeys.values()) {
            texts.add(CoreTextMappingHelper.getCategoryTotalType(key));
        }
        for (DateFormatKeys key : DateFormatKeys.values()) {
            texts.add(CoreTextMappingHelper.getDateFormat(key));
        }
        for (ScheduleTypeKeys key : ScheduleTypeKeys.values()) {
            texts.add(CoreTextMappingHelper.getScheduleType(key));
        }
        assertTrue(texts.toString(), !texts.contains(null));
    }

    @Test
    public void menuCommandsDiffer() throws Exception {
        // The menu bar tells its items apart by their texts.
        String source = read("ui/ApplicationMenuBar.java");
        List<String> commands = new ArrayList<>();
        for (String key : keysOf("ui/ApplicationMenuBar.java")) {
            // Only the keys under "option." are menu commands; other texts of the menu bar are
            // left out.
            if (key.startsWith("ApplicationMenuBar.option.")) {
                commands.add(I18NHelper.getProperty(key));
            }
        }
        // Shared texts followed by "..." are menu items too, and the ellipsis is part of their
        // command text.
        Matcher shared = Pattern.compile("I18NSharedText\\.(\\w+)\\s*\\+\\s*\"\\.\\.\\.\"").matcher(source);
        while (shared.find()) {
            commands.add(I18NHelper.getProperty("I18NSharedText." + shared.group(1)) + "...");
        }
        // Fixes the number of commands found, so a menu item added or a pattern that stops
        // matching shows up here.
        assertEquals(19, commands.size());
        // The set is smaller than the list only when two commands share a text; the message lists
        // them all.
        assertEquals(commands.toString(), commands.size(), new HashSet<>(commands).size());
    }
}
