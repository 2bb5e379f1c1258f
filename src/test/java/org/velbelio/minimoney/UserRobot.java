package org.velbelio.minimoney;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.util.I18NHelper;
import org.velbelio.minimoney.util.LookAndFeelHelper;
import org.velbelio.minimoney.util.ModelIOWrapper;

/**
 * Plays the user for the tests: starts the program's window once, as the launcher does, runs a job
 * on the event thread and answers the file dialogs and message boxes the job shows.
 */
public final class UserRobot {

    private static final long TIMEOUT = 20000;

    private static File folder;

    private static volatile boolean done;

    private static volatile Throwable failure;

    /**
     * Starts the window with an empty model saved to a data file in a new folder; later calls
     * empty the model only.
     */
    public static synchronized void start() throws Exception {
        ModelWrapper.setDefaults();
        if (folder == null) {
            folder = Files.createTempDirectory(new File(System.getProperty("user.home")).toPath(), "robot").toFile();
            I18NHelper.setLanguage(I18NHelper.ENGLISH);
            I18NHelper.loadProperties(ApplicationConstants.I18N_PATH);
            LookAndFeelHelper.initializeLookAndFeel();
            ApplicationProperties.read();
            ApplicationProperties.setDataFile(new File(folder, "data.minimoney"));
            ApplicationProperties.setLastSelectedDirectory(folder);
            ModelIOWrapper.write(ApplicationProperties.getDataFile());
            EventQueue.invokeAndWait(new ApplicationThread());
        }
    }

    /**
     * Returns a file of the given name in the folder of the data file.
     */
    public static File file(String name) {
        return new File(folder, name);
    }

    /**
     * Starts the job on the event thread and returns at once, so the test can answer its dialogs.
     */
    public static void run(final Runnable job) {
        done = false;
        failure = null;
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    job.run();
                } catch (Throwable throwable) {
                    failure = throwable;
                } finally {
                    done = true;
                }
            }
        });
    }

    /**
     * Starts the menu item with the text of the ApplicationMenuBar key, e.g. "option.import_qif".
     */
    public static void clickMenu(String key) {
        final String text = I18NHelper.getProperty("ApplicationMenuBar." + key);
        final JMenuItem item = find(ApplicationThread.getApplicationFrame().getJMenuBar(), JMenuItem.class, text);

        run(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
    }

    /**
     * Waits until the job started by run or clickMenu has ended; fails if it threw.
     */
    public static void awaitDone() throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;

        while (!done) {
            if (System.currentTimeMillis() > end) {
                fail("the job did not end; open windows: " + describeWindows());
            }
            Thread.sleep(50);
        }
        if (failure != null) {
            throw new AssertionError("the job failed", failure);
        }
    }

    /**
     * Picks the file in the open or save dialog the job shows.
     */
    public static void chooseFile(final File file) throws Exception {
        final FileDialog dialog = waitFor(FileDialog.class);

        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                dialog.setDirectory(file.getParent());
                dialog.setFile(file.getName());
                dialog.setVisible(false);
            }
        });
        waitUntilHidden(dialog);
    }

    /**
     * Waits for the next message box or choice pane.
     */
    public static JOptionPane pane() throws Exception {
        return find(waitFor(JDialog.class), JOptionPane.class, null);
    }

    /**
     * Answers the pane with the option, e.g. JOptionPane.OK_OPTION, and returns the pane.
     */
    public static JOptionPane answer(final JOptionPane pane, final int option) throws Exception {
        final Window window = (Window) pane.getTopLevelAncestor();

        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                pane.setValue(Integer.valueOf(option));
            }
        });
        waitUntilHidden(window);
        return pane;
    }

    /**
     * Answers the next pane with the option and returns its message.
     */
    public static String answer(int option) throws Exception {
        return String.valueOf(answer(pane(), option).getMessage());
    }

    /**
     * Returns the first component of the type within the container whose text, if given, is the
     * text.
     */
    public static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && ((text == null) || text.equals(textOf(component)))) {
                return type.cast(component);
            }
        }
        for (Component component : container.getComponents()) {
            T found = (component instanceof Container) ? find((Container) component, type, text) : null;
            if (found == null && component instanceof javax.swing.JMenu) {
                found = find(((javax.swing.JMenu) component).getPopupMenu(), type, text);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the components of the type within the container, in the order they are laid out.
     */
    public static <T extends Component> java.util.List<T> findAll(Container container, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<T>();

        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(findAll((Container) component, type));
            }
        }
        return found;
    }

    /**
     * Presses the button with the text later on the event thread, as a button may open a modal
     * dialog.
     */
    public static void click(Container container, String text) {
        final javax.swing.AbstractButton button = find(container, javax.swing.AbstractButton.class, text);

        EventQueue.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /**
     * Runs the change of a component on the event thread and waits for it.
     */
    public static void edit(Runnable change) throws Exception {
        EventQueue.invokeAndWait(change);
    }

    private static String textOf(Component component) {
        return (component instanceof javax.swing.AbstractButton) ? ((javax.swing.AbstractButton) component).getText() : null;
    }

    /**
     * Waits for a window of the type to show; a JDialog must hold a JOptionPane.
     */
    public static <T extends Window> T waitFor(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;

        while (System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()
                    && ((type != JDialog.class) || (find(window, JOptionPane.class, null) != null))) {
                    return type.cast(window);
                }
            }
            assertTrue("the job ended without showing a " + type.getSimpleName(), !done);
            Thread.sleep(50);
        }
        fail("no " + type.getSimpleName() + " shown; open windows: " + describeWindows());
        return null;
    }

    private static void waitUntilHidden(Window window) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;

        while (window.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    private static String describeWindows() {
        StringBuilder text = new StringBuilder();

        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                JOptionPane pane = find(window, JOptionPane.class, null);
                text.append(window.getClass().getSimpleName()).append(pane == null ? "" : " " + pane.getMessage()).append("; ");
            }
        }
        return text.toString();
    }
}
