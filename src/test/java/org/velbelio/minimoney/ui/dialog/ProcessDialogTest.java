package org.velbelio.minimoney.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.net.ProxyConnectionKeys;
import org.velbelio.minimoney.util.UpdateHelper;

/**
 * Help > Check for updates shows the "processing" dialog while it works; the dialog closes when the
 * check ends and the error is reported.
 */
public class ProcessDialogTest {

	@Before
	public void setUp() {
		UserDriver.start();
	}

	@Test
	public void updateCheckThroughAnUnsetProxyEndsInANetworkError() throws Exception {
		// A manual proxy without a port fails at once, before any connection.
		ApplicationProperties.setProxyConnectionType(ProxyConnectionKeys.MANUAL);
		ApplicationProperties.setProxyPort(-1);
		final StringBuilder message = new StringBuilder();

		final CountDownLatch checked = new CountDownLatch(1);

		// From the event thread, as the menu does.
		SwingUtilities.invokeLater(() -> {
			UpdateHelper.checkForUpdates();
			checked.countDown();
		});
		UserDriver.answer(pane -> {
			message.append(pane.getMessage());
			UserDriver.yes().accept(pane);
		});

		assertTrue("checkForUpdates returned", checked.await(10, TimeUnit.SECONDS));
		assertTrue(message.toString(), message.toString().contains(I18NSharedText.NETWORK_ERROR_DESCRIPTION));
		for (final Window window : Window.getWindows()) {
			assertFalse(window instanceof ProcessDialog && window.isShowing());
		}
	}
}
