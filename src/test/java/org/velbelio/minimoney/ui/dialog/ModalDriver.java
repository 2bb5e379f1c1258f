package org.velbelio.minimoney.ui.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.velbelio.minimoney.ApplicationConstants;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Test helper: works a modal dialog as a user would, from a timer on the event thread while the
 * dialog blocks the test.
 */
public final class ModalDriver {
	/** Work of the event thread that a test runs and waits for. */
	public interface Work {
		void run() throws Exception;
	}

	/** What the user's actions threw; the waiting test throws it again. */
	private static Throwable userFailure;

	/** Loads the English texts and the preferences, as the launcher does. */
	public static void loadTexts() {
		// MouseEvent's class set-up takes the toolkit lock; done on the event thread while the X
		// event thread makes a mouse event, it deadlocks, so it is done here first.
		new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false);
		I18NHelper.setLanguage(I18NHelper.ENGLISH);
		I18NHelper.loadProperties(ApplicationConstants.I18N_PATH);
		ApplicationProperties.read();
	}

	/** Runs the work on the event thread and waits for it; then fails as the user's actions did. */
	public static void onEventThread(Work work) throws Exception {
		Exception[] failure = new Exception[1];
		userFailure = null;
		SwingUtilities.invokeAndWait(() -> {
			try {
				work.run();
			} catch (Exception exception) {
				failure[0] = exception;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		if (userFailure != null) {
			throw new AssertionError(userFailure);
		}
	}

	/**
	 * Once a modal dialog shows, hands it to the user's actions; a failing action closes it, so the
	 * test does not hang, and fails the waiting test.
	 */
	public static void whenShown(Consumer<JDialog> user) {
		Timer timer = new Timer(50, null);
		timer.addActionListener(event -> {
			for (Window window : Window.getWindows()) {
				if ((window instanceof JDialog) && window.isShowing() && ((JDialog) window).isModal()) {
					timer.stop();
					try {
						user.accept((JDialog) window);
					} catch (RuntimeException | Error failure) {
						userFailure = failure;
						window.dispose();
					}
					return;
				}
			}
		});
		timer.start();
	}

	/** Returns the components of a type inside the container, in layout order. */
	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}

	/** Returns the button with the text. */
	public static AbstractButton button(Container container, String text) {
		for (AbstractButton button : find(container, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}
}
