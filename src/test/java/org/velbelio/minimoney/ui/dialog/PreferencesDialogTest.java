/*
 * Changes one setting on each page of the options dialog, closes it, then writes and reads the
 * preferences file to see that the changes survive. The pages are switched through the dialog's
 * page list. Panels and controls are found by type and by label text.
 */
package org.velbelio.minimoney.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.velbelio.minimoney.UserRobot.click;
import static org.velbelio.minimoney.UserRobot.close;
import static org.velbelio.minimoney.UserRobot.control;
import static org.velbelio.minimoney.UserRobot.find;
import static org.velbelio.minimoney.UserRobot.onEventThread;
import static org.velbelio.minimoney.UserRobot.show;

import java.net.InetSocketAddress;
import java.net.Proxy;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.net.ProxyConnectionKeys;
import org.velbelio.minimoney.ui.dialog.preferences.HomePanel;
import org.velbelio.minimoney.ui.dialog.preferences.NetworkPanel;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Tools > Options: a setting changed on each page is kept in the preferences file.
 */
public class PreferencesDialogTest {

	@Before
	public void setUp() {
		UserRobot.reset();
	}

	@Test
	public void eachPageSavesItsSettings() throws Exception {
		// These starting values are set so that the clicks below, which toggle, end on true.
		ApplicationProperties.setUseParentheses(false);
		ApplicationProperties.setHideEmptyAccountWidgets(false);
		ApplicationProperties.setProxyConnectionType(ProxyConnectionKeys.DIRECT);

		final PreferencesDialog dialog = new PreferencesDialog();
		show(dialog);
		final JList<?> pages = find(dialog, JList.class, list -> true);

		click(dialog, I18NHelper.getProperty("DisplayOptionsPanel.use_parentheses"));

		// Index 1 shows the home page, and the assertion checks the switch happened before the
		// click.
		onEventThread(() -> pages.setSelectedIndex(1));
		assertTrue(find(dialog, HomePanel.class, page -> true).isShowing());
		click(dialog, I18NHelper.getProperty("HomePanel.hide_account"));

		onEventThread(() -> pages.setSelectedIndex(2));
		final NetworkPanel network = find(dialog, NetworkPanel.class, page -> true);
		assertTrue(network.isShowing());
		click(network, I18NHelper.getProperty("NetworkPanel.manual"));
		onEventThread(() -> {
			control(network, I18NHelper.getProperty("NetworkPanel.address"), JTextComponent.class).setText("127.0.0.1");
			control(network, I18NHelper.getProperty("NetworkPanel.port"), JTextComponent.class).setText("3128");
			control(network, I18NSharedText.TYPE, JComboBox.class).setSelectedItem(Proxy.Type.SOCKS);
		});
		close(dialog);

		ApplicationProperties.write();
		// The round trip through the file shows the values were stored, not only held in memory.
		ApplicationProperties.read();
		assertTrue(ApplicationProperties.useParentheses());
		assertTrue(ApplicationProperties.hideEmptyAccountWidgets());
		// Proxy equality compares type and address, so this one assertion checks all three
		// settings.
		assertEquals(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 3128)),
				ApplicationProperties.getProxy().createProxy());
	}
}
