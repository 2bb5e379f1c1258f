/*
 * Test driver that runs the real application window and acts on it from the test thread. Jobs go
 * to the event thread through run, clickMenu or show, which return at once and report back through
 * the shared done and failure fields. The test thread then polls with waitFor and pane, answers
 * option panes and file dialogs on the event thread, and ends with awaitDone. Only one job may be
 * outstanding at a time, because each run resets those fields. start must come first, since it
 * creates the folder, the data file and the window once for the whole test run.
 */
package org.velbelio.minimoney;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.ui.Link;
import org.velbelio.minimoney.ui.PerspectivesPanel;
import org.velbelio.minimoney.ui.dialog.ApplicationDialog;
import org.velbelio.minimoney.util.I18NHelper;
import org.velbelio.minimoney.util.LookAndFeelHelper;
import org.velbelio.minimoney.util.ModelIOWrapper;

/**
 * Plays the user for the tests: loads the texts and starts the program's window as the launcher
 * does, runs a job on the event thread, finds the components it shows and answers its dialogs,
 * message boxes and file dialogs.
 */
public final class UserRobot {

    /**
     * Work for the event thread that may throw.
     */
    public interface Work {
        /**
         * Unlike Runnable it may throw checked exceptions, which onEventThread passes back to the
         * test thread.
         */
        void run() throws Exception;
    }

    /**
     * In milliseconds, so 20 seconds, and used as the limit of every wait below.
     */
    private static final long TIMEOUT = 20000;

    /**
     * Null until the first start creates it; it then stays for all later tests.
     */
    private static File folder;

    /**
     * done and failure are written by the job on the event thread and read by the test thread,
     * hence volatile.
     */
    private static volatile boolean done;

    private static volatile Throwable failure;

    /**
     * Loads the English texts and the preferences, as the launcher does.
     */
    public static void loadTexts() {
        // MouseEvent's class set-up takes the toolkit lock; done on the event thread while the X
        // event thread makes a mouse event, it deadlocks, so it is done here first.
        new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false);
        I18NHelper.setLanguage(I18NHelper.ENGLISH);
        I18NHelper.loadProperties(ApplicationConstants.I18N_PATH);
        ApplicationProperties.read();
    }

    /**
     * Loads the texts and the preferences, shows amounts as plain US dollars whatever another
     * test saved, and empties the model.
     */
    public static void reset() {
        // Texts and preferences are read first, so the settings below override whatever the
        // preferences file holds.
        loadTexts();
        ApplicationProperties.setAmountFormat(AmountFormatKeys.US_DOLLAR);
        ApplicationProperties.setShowCurrencySymbol(false);
        ApplicationProperties.setUseParentheses(false);
        ModelWrapper.setDefaults();
    }

    /**
     * Starts the window with an empty model saved to a data file in a new folder; later calls
     * empty the model only.
     */
    public static synchronized void start() throws Exception {
        // Emptied on every call, so each test starts without the previous test's data while the
        // window stays open.
        ModelWrapper.setDefaults();
        if (folder == null) {
            // The folder name is "robot" plus a random suffix, under the user's home folder.
            folder = Files.createTempDirectory(new File(System.getProperty("user.home")).toPath(), "robot").toFile();
            loadTexts();
            // Runs before openWindow, so that the window's widgets are created under the system
            // look and feel.
            LookAndFeelHelper.initializeLookAndFeel();
            ApplicationProperties.setDataFile(new File(folder, "data.minimoney"));
            ApplicationProperties.setLastSelectedDirectory(folder);
            // Written after setDefaults, so the data file starts with an empty model.
            ModelIOWrapper.write(ApplicationProperties.getDataFile());
            openWindow();
        }
    }

    /**
     * Opens the main window on the event thread, as the launcher does; it shows Home.
     */
    public static void openWindow() throws Exception {
        // invokeAndWait returns only after ApplicationThread has run on the event thread, so the
        // frame exists when start returns.
        EventQueue.invokeAndWait(new ApplicationThread());
    }

    /**
     * Hides the main window without closing it, so no shutdown runs.
     */
    public static void hideWindow() throws Exception {
        onEventThread(() -> ApplicationThread.getApplicationFrame().setVisible(false));
    }

    /**
     * @return The perspectives of the main window
     */
    public static PerspectivesPanel perspectives() {
        return ApplicationThread.getApplicationFrame().getPerspectives();
    }

    /**
     * Returns a file of the given name in the folder of the data file.
     */
    public static File file(String name) {
        // Before start, folder is null and the name resolves against the working directory.
        return new File(folder, name);
    }

    /**
     * Starts the job on the event thread and returns at once, so the test can answer its dialogs.
     */
    public static void run(final Runnable job) {
        // Reset before queueing, so a wait never sees the result of an earlier job.
        done = false;
        failure = null;
        EventQueue.invokeLater(() -> {
            try {
                job.run();
            } catch (Throwable throwable) {
                // Catches Throwable, not just Exception, so a failed assertion inside the job also
                // reaches awaitDone.
                failure = throwable;
            } finally {
                // Set in finally, so awaitDone ends even when the job throws.
                done = true;
            }
        });
    }

    /**
     * Runs the work on the event thread, waits for it and throws again what it threw.
     */
    public static void onEventThread(Work work) throws Exception {
        Throwable[] thrown = new Throwable[1];

        // invokeAndWait would wrap the work's exception in an InvocationTargetException; catching
        // it inside keeps the original type for the rethrow.
        EventQueue.invokeAndWait(() -> {
            try {
                work.run();
            } catch (Throwable throwable) {
                thrown[0] = throwable;
            }
        });
        // Exceptions are rethrown as they are; the next check passes an Error on unchanged.
        if (thrown[0] instanceof Exception) {
            throw (Exception) thrown[0];
        }
        if (thrown[0] != null) {
            throw (Error) thrown[0];
        }
    }

    /**
     * Starts the menu item with the text of the ApplicationMenuBar key, e.g. "option.import_qif".
     */
    public static void clickMenu(String key) {
        // The menu text comes from the same bundle the window uses, so the search matches visible
        // labels.
        String text = I18NHelper.getProperty("ApplicationMenuBar." + key);
        JMenuItem item = find(ApplicationThread.getApplicationFrame().getJMenuBar(), JMenuItem.class,
            found -> text.equals(found.getText()));

        // doClick runs on the event thread through run, so the test can answer any dialog the item
        // opens and then call awaitDone.
        run(item::doClick);
    }

    /**
     * Shows the dialog as its menu item does and waits until it is on the screen.
     */
    public static void show(ApplicationDialog dialog) throws Exception {
        run(dialog::showDialog);
        // Waits for a window of the dialog's class; waitFor fails early if the job ends without
        // showing it.
        waitFor(dialog.getClass());
    }

    /**
     * Presses Close and waits until the dialog's job has ended.
     */
    public static void close(ApplicationDialog dialog) throws Exception {
        click(dialog, I18NSharedText.CLOSE);
        // Waits for the job started by show to finish, then checks that the dialog is gone.
        awaitDone();
        assertFalse(dialog.isShowing());
    }

    /**
     * Waits until the job started by run, clickMenu or show has ended; fails if it threw.
     */
    public static void awaitDone() throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;

        // Polls every 50 ms; after 20 seconds the test fails and lists the windows still showing.
        while (!done) {
            if (System.currentTimeMillis() > end) {
                fail("the job did not end; open windows: " + describeWindows());
            }
            Thread.sleep(50);
        }
        if (failure != null) {
            // The job's throwable becomes the cause, which keeps its stack trace in the report.
            throw new AssertionError("the job failed", failure);
        }
    }

    /**
     * Picks the file in the open or save dialog the job shows.
     */
    public static void chooseFile(final File file) throws Exception {
        final FileDialog dialog = waitFor(FileDialog.class);

        onEventThread(() -> {
            // Hiding the dialog ends its show call in the job, which then reads the directory and
            // file set just before.
            dialog.setDirectory(file.getParent());
            dialog.setFile(file.getName());
            dialog.setVisible(false);
        });
        waitUntilHidden(dialog);
    }

    /**
     * Waits for the next message box or choice pane.
     */
    public static JOptionPane pane() throws Exception {
        // waitFor only accepts a JDialog that holds a JOptionPane, so the find below cannot miss.
        return find(waitFor(JDialog.class), JOptionPane.class, null);
    }

    /**
     * Answers the pane with the option, e.g. JOptionPane.OK_OPTION, and returns the pane.
     */
    public static JOptionPane answer(JOptionPane pane, int option) throws Exception {
        return answer(pane, shown -> shown.setValue(Integer.valueOf(option)));
    }

    /**
     * Answers the next pane with the option and returns its message.
     */
    public static String answer(int option) throws Exception {
        // String.valueOf turns a null message into "null" instead of throwing.
        return String.valueOf(answer(pane(), option).getMessage());
    }

    private static JOptionPane answer(JOptionPane pane, Consumer<JOptionPane> answer) throws Exception {
        // The dialog is taken from the pane before answering, so it can be watched until it is
        // hidden.
        Window window = (Window) pane.getTopLevelAncestor();

        // Setting the value of a pane shown in a JOptionPane dialog makes that dialog hide, which
        // the next line waits for.
        onEventThread(() -> answer.accept(pane));
        waitUntilHidden(window);
        return pane;
    }

    /**
     * Answers a prompt with the text.
     */
    public static Consumer<JOptionPane> type(String text) {
        return pane -> {
            // The input value must be set before the value, because setting the value closes the
            // prompt and its input is read afterwards.
            pane.setInputValue(text);
            pane.setValue(JOptionPane.OK_OPTION);
        };
    }

    /**
     * Answers yes or OK.
     */
    public static Consumer<JOptionPane> yes() {
        return pane -> pane.setValue(JOptionPane.YES_OPTION);
    }

    /**
     * Presses the button with the text on the event thread, answers the message boxes it opens, in
     * order, and waits until the press has ended.
     */
    @SafeVarargs
    public static void click(Container container, String text, Consumer<JOptionPane>... answers) throws Exception {
        // Looked up on the test thread before the click, so a missing or disabled button fails at
        // once.
        AbstractButton button = button(container, text);
        CountDownLatch clicked = new CountDownLatch(1);

        EventQueue.invokeLater(() -> {
            // doClick may open modal panes, which block it in a nested event loop; meanwhile the
            // loop below answers them from the test thread.
            button.doClick();
            clicked.countDown();
        });
        for (Consumer<JOptionPane> answer : answers) {
            answer(pane(), answer);
        }
        // The latch counts down only after doClick returns, so this waits until the press and
        // every pane it opened are finished.
        assertTrue(text + " done", clicked.await(TIMEOUT, TimeUnit.MILLISECONDS));
    }

    /**
     * Clicks the header of the column, as the mouse does.
     */
    public static void clickHeader(JTable table, int viewColumn) {
        // The centre of the column's header cell: a header rectangle at x 100 that is 80 wide
        // gives x 140, and y 5 lies inside the header.
        int x = (int) table.getTableHeader().getHeaderRect(viewColumn).getCenterX();

        // Sent straight to the header with a click count of 1 and button 1, as a real left click
        // arrives.
        table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(), 0, x, 5, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Returns the components of the type within the container, in the order they are laid out,
     * menu items included.
     */
    public static <T> List<T> findAll(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();

        for (Component component : container.getComponents()) {
            // A component is added before its children, so the results follow depth-first
            // component order.
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(findAll((Container) component, type));
            }
            if (component instanceof JMenu) {
                // A JMenu keeps its items in its popup menu rather than among its children, so the
                // popup is searched as well.
                found.addAll(findAll(((JMenu) component).getPopupMenu(), type));
            }
        }
        return found;
    }

    /**
     * Returns the first component of the type within the container that passes the test, if one
     * is given.
     */
    public static <T> T find(Container container, Class<T> type, Predicate<? super T> test) {
        for (T component : findAll(container, type)) {
            // With no test, the first component of the type wins.
            if ((test == null) || test.test(component)) {
                return component;
            }
        }
        return null;
    }

    /**
     * Returns the enabled button or link that shows the text or sends it as its command.
     */
    public static AbstractButton button(Container container, String text) {
        // Disabled buttons are skipped, so a button that is shown but not yet usable makes the
        // assertion fail.
        AbstractButton button = find(container, AbstractButton.class, found -> found.isEnabled()
            && (text.equals(found.getText()) || text.equals(found.getActionCommand())
                || ((found instanceof Link) && text.equals(((Link) found).getLinkText()))));

        assertNotNull("no button " + text, button);
        return button;
    }

    /**
     * Returns the control right of the label with the text, as the eye finds it.
     */
    public static <T extends Component> T control(Container container, String label, Class<T> type) {
        // Matches the label text with ": " appended, so "Amount" finds the label "Amount: ".
        JLabel found = find(container, JLabel.class, shown -> (label + ": ").equals(shown.getText()));
        // The label's parent must use GridBagLayout, because the control is found by sharing the
        // label's grid row.
        GridBagLayout layout = (GridBagLayout) found.getParent().getLayout();
        int row = layout.getConstraints(found).gridy;

        // Returns the first component of the type in that row, in component order, or null when no
        // component has this row.
        return find(found.getParent(), type, control -> layout.getConstraints(control).gridy == row);
    }

    /**
     * Waits for a window of the type to show; a JDialog must hold a JOptionPane.
     */
    public static <T extends Window> T waitFor(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;

        while (System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                // For JDialog, only a dialog holding a JOptionPane counts, so other open dialogs
                // are not taken for message boxes.
                if (type.isInstance(window) && window.isShowing()
                    && ((type != JDialog.class) || (find(window, JOptionPane.class, null) != null))) {
                    return type.cast(window);
                }
            }
            // Fails at once when done is set, because a job that has ended shows no more windows.
            assertTrue("the job ended without showing a " + type.getSimpleName(), !done);
            Thread.sleep(50);
        }
        fail("no " + type.getSimpleName() + " shown; open windows: " + describeWindows());
        return null;
    }

    private static void waitUntilHidden(Window window) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;

        // Returns without failing after 20 seconds, polling every 20 ms.
        while (window.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    private static String describeWindows() {
        StringBuilder text = new StringBuilder();

        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                JOptionPane pane = find(window, JOptionPane.class, null);
                // Builds the failure text: each showing window's class name, followed by its
                // pane's message if it has one, with each entry ending in "; ".
                text.append(window.getClass().getSimpleName()).append(pane == null ? "" : " " + pane.getMessage()).append("; ");
            }
        }
        return text.toString();
    }
}
