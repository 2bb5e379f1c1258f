package org.velbelio.minimoney.ui.perspective;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.velbelio.minimoney.ApplicationConstants;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.ApplicationThread;
import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.ui.Link;
import org.velbelio.minimoney.ui.PerspectivesPanel;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Starts the main window as the launcher does, on a fresh model, and finds and drives its components on the event
 * thread.
 */
public final class PerspectiveFixture {
	/**
	 * A piece of user interaction run on the event thread.
	 */
	public interface Action {
		void run() throws Exception;
	}

	/**
	 * Loads the texts, resets the global model and the preferences the perspective tests read.
	 */
	public static void reset() {
		I18NHelper.setLanguage(I18NHelper.ENGLISH);
		I18NHelper.loadProperties(ApplicationConstants.I18N_PATH);
		ApplicationProperties.read();
		ApplicationProperties.setAmountFormat(AmountFormatKeys.US_DOLLAR);
		ApplicationProperties.setShowCurrencySymbol(false);
		ApplicationProperties.setUseParentheses(false);
		ModelWrapper.setDefaults();
	}

	/**
	 * Opens the main window on the event thread, as the launcher does; it shows Home.
	 */
	public static void openWindow() throws Exception {
		SwingUtilities.invokeAndWait(new ApplicationThread());
	}

	/**
	 * Hides the main window without closing it, so no shutdown runs.
	 */
	public static void hideWindow() throws Exception {
		onEdt(() -> ApplicationThread.getApplicationFrame().setVisible(false));
	}

	/**
	 * @return The perspectives of the main window
	 */
	public static PerspectivesPanel perspectives() {
		return ApplicationThread.getApplicationFrame().getPerspectives();
	}

	/**
	 * Runs the action on the event thread and rethrows what it threw.
	 */
	public static void onEdt(Action action) throws Exception {
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					action.run();
				} catch (Exception exception) {
					throw new RuntimeException(exception);
				}
			});
		} catch (InvocationTargetException exception) {
			if (exception.getCause() instanceof Error) {
				throw (Error) exception.getCause();
			}
			throw (Exception) exception.getCause();
		}
	}

	/**
	 * Finds all components of a type below a container, in layout order.
	 */
	public static <T> List<T> findAll(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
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
	 * Finds the button or link below a container whose text or action command is the given text.
	 */
	public static AbstractButton button(Container container, String text) {
		for (AbstractButton button : findAll(container, AbstractButton.class)) {
			String shown = (button instanceof Link) ? ((Link) button).getLinkText() : button.getText();
			if (text.equals(shown) || text.equals(button.getActionCommand())) {
				return button;
			}
		}
		throw new AssertionError("No button " + text);
	}
}
