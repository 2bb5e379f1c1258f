package org.velbelio.minimoney.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.velbelio.minimoney.ApplicationConstants;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Works the dialogs as a user does: shows a dialog from a thread of its own, as the background
 * tasks do, finds its controls, presses them on the event thread and answers the message boxes
 * they open.
 */
final class UserDriver {

	private static final long TIMEOUT = 10;

	/**
	 * Loads the texts and the preferences and empties the model.
	 */
	static void start() {
		I18NHelper.setLanguage(I18NHelper.ENGLISH);
		I18NHelper.loadProperties(ApplicationConstants.I18N_PATH);
		ApplicationProperties.read();
		ModelWrapper.setDefaults();
	}

	/**
	 * Shows the dialog from a new thread and waits until it is on the screen.
	 */
	static Thread show(final ApplicationDialog dialog) throws InterruptedException {
		final Thread thread = new Thread(dialog::showDialog);

		thread.start();
		for (int wait = 0; !dialog.isShowing() && wait < TIMEOUT * 20; wait++) {
			Thread.sleep(50);
		}
		assertTrue("dialog shown", dialog.isShowing());
		return thread;
	}

	/**
	 * Presses Close and checks that showDialog returned.
	 */
	static void close(final ApplicationDialog dialog, final Thread thread) throws Exception {
		click(dialog, I18NSharedText.CLOSE);
		thread.join(TIMEOUT * 1000);
		assertFalse("showDialog returned", thread.isAlive());
		assertFalse(dialog.isShowing());
	}

	/**
	 * Finds the first component of the type that passes the test, depth first.
	 */
	static <T> T find(final Container root, final Class<T> type, final Predicate<T> test) {
		for (final Component component : root.getComponents()) {
			if (type.isInstance(component) && test.test(type.cast(component))) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				final T found = find((Container) component, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Finds the enabled button or link with this text.
	 */
	static AbstractButton button(final Container root, final String text) {
		final AbstractButton button = find(root, AbstractButton.class,
				b -> b.isEnabled() && (text.equals(b.getText()) || text.equals(b.getActionCommand())));
		assertNotNull(text, button);
		return button;
	}

	/**
	 * Presses the button with this text and answers the message boxes it opens, in order.
	 */
	@SafeVarargs
	static void click(final Container root, final String text, final Consumer<JOptionPane>... answers)
			throws Exception {
		final AbstractButton button = button(root, text);
		final CountDownLatch clicked = new CountDownLatch(1);

		SwingUtilities.invokeLater(() -> {
			button.doClick();
			clicked.countDown();
		});
		answer(answers);
		assertTrue(text + " done", clicked.await(TIMEOUT, TimeUnit.SECONDS));
	}

	/**
	 * Answers the next message boxes, in order, as they appear.
	 */
	@SafeVarargs
	static void answer(final Consumer<JOptionPane>... answers) throws Exception {
		final List<JOptionPane> answered = new ArrayList<>();

		for (final Consumer<JOptionPane> answer : answers) {
			JOptionPane pane = null;
			for (int wait = 0; pane == null && wait < TIMEOUT * 20; wait++) {
				Thread.sleep(50);
				pane = showingPane(answered);
			}
			assertNotNull("message box", pane);
			answered.add(pane);
			final JOptionPane shown = pane;
			onEDT(() -> answer.accept(shown));
		}
	}

	/**
	 * Finds the control right of the label with this text, as the eye does.
	 */
	static <T> T control(final Container root, final String label, final Class<T> type) {
		final JLabel found = find(root, JLabel.class, l -> (label + ": ").equals(l.getText()));
		final GridBagLayout layout = (GridBagLayout) found.getParent().getLayout();
		final int row = layout.getConstraints(found).gridy;
		return find(found.getParent(), type, c -> layout.getConstraints((Component) c).gridy == row);
	}

	private static JOptionPane showingPane(final List<JOptionPane> answered) {
		for (final Window window : Window.getWindows()) {
			if (window.isShowing()) {
				final JOptionPane pane = find(window, JOptionPane.class, p -> !answered.contains(p));
				if (pane != null) {
					return pane;
				}
			}
		}
		return null;
	}

	/**
	 * Answers a prompt with the text.
	 */
	static Consumer<JOptionPane> type(final String text) {
		return pane -> {
			pane.setInputValue(text);
			pane.setValue(JOptionPane.OK_OPTION);
		};
	}

	/**
	 * Answers yes or OK.
	 */
	static Consumer<JOptionPane> yes() {
		return pane -> pane.setValue(JOptionPane.YES_OPTION);
	}

	/**
	 * Runs the work on the event thread and waits for it.
	 */
	static void onEDT(final Runnable work) throws Exception {
		SwingUtilities.invokeAndWait(work);
	}
}
