/*
 * Runs the real update check against a local HTTP server process, set in the application
 * properties as a manual HTTP proxy, which serves a version text from a temporary file. setUp
 * starts that process on a free port and learns the port from the first line it prints. Each test
 * rewrites the file before a check, since the server rereads it on every request. check() starts
 * the update check on the event thread, waits for the final message box, makes sure no
 * ProcessDialog still shows, and answers no to get the message. tearDown stops the process and
 * deletes the file.
 */
package org.velbelio.minimoney.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.net.ProxyConnectionKeys;
import org.velbelio.minimoney.ui.dialog.ProcessDialog;

/**
 * Help > Check for updates through the update-server stand-in ({@code stubs/UpdateServer.java}), set as the HTTP
 * proxy in the preferences as the Network page sets it.
 */
public class UpdateHelperTest {

    private Path version;
    private Process server;

    @Before
    public void setUp() throws Exception {
        UserRobot.loadTexts();
        version = Files.createTempFile("version", ".txt");
        // Port 0 lets the server choose a free port, so parallel or leftover runs do not clash.
        // Merging stderr into stdout means a usage message or startup failure arrives on the same
        // stream read below.
        server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "stubs/UpdateServer.java", "0", version.toString()).redirectErrorStream(true).start();
        // readLine blocks until the server prints its ready line, so no check is sent before the
        // port listens.
        String ready = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        ApplicationProperties.setProxyConnectionType(ProxyConnectionKeys.MANUAL);
        ApplicationProperties.setProxyAddress("127.0.0.1");
        ApplicationProperties.setProxyPort(Integer.parseInt(ready.substring(ready.lastIndexOf(':') + 1)));
        ApplicationProperties.setProxyType(Proxy.Type.HTTP);
    }

    @After
    public void tearDown() throws Exception {
        server.destroy();
        // Waiting for the exit makes the process end before the next test starts another one.
        server.waitFor();
        Files.delete(version);
    }

    @Test
    public void theServedVersionDecidesTheAnswer() throws Exception {
        // Writing replaces the whole file, so each check sees only the newest version text without
        // restarting the server.
        Files.writeString(version, "3.2.1\n");
        assertTrue(check().contains(I18NHelper.getProperty("UpdateHelper.no_update.description")));
        Files.writeString(version, "3.3\n");
        assertTrue(check().contains(I18NHelper.getProperty("UpdateHelper.update.description")));
        // A minor number of two digits is newer than 3.2.
        Files.writeString(version, "3.10\n");
        assertTrue(check().contains(I18NHelper.getProperty("UpdateHelper.update.description")));
    }

    @Test
    public void aStoppedServerIsANetworkError() throws Exception {
        // With the process gone the proxy port refuses connections. tearDown repeats destroy and
        // waitFor, which return at once on a process that has already ended.
        server.destroy();
        server.waitFor();
        assertTrue(check().contains(I18NSharedText.NETWORK_ERROR_DESCRIPTION));
    }

    /**
     * Checks from the event thread, as the menu does, and answers "no" to the message box it ends with.
     *
     * @return The message of the box.
     */
    private static String check() throws Exception {
        // invokeLater returns at once, so this thread is free to find the box and answer it.
        SwingUtilities.invokeLater(UpdateHelper::checkForUpdates);
        JOptionPane pane = UserRobot.pane();
        // A one-element array lets the lambda set a result, because it may only capture
        // effectively final locals.
        boolean[] progressShows = new boolean[1];
        UserRobot.onEventThread(() -> {
            // The progress dialog's closing was queued before the box showed.
            for (Window window : Window.getWindows()) {
                // The OR keeps the flag true once any showing ProcessDialog has been seen.
                progressShows[0] |= (window instanceof ProcessDialog) && window.isShowing();
            }
        });
        assertFalse("progress dialog closed", progressShows[0]);
        // The message is an Object, and String.valueOf turns it into text for the contains checks.
        return String.valueOf(UserRobot.answer(pane, JOptionPane.NO_OPTION).getMessage());
    }
}
