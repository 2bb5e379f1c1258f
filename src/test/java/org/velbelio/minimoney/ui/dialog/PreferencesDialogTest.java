package org.velbelio.minimoney.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.velbelio.minimoney.ui.dialog.UserDriver.click;
import static org.velbelio.minimoney.ui.dialog.UserDriver.close;
import static org.velbelio.minimoney.ui.dialog.UserDriver.control;
import static org.velbelio.minimoney.ui.dialog.UserDriver.find;
import static org.velbelio.minimoney.ui.dialog.UserDriver.onEDT;
import static org.velbelio.minimoney.ui.dialog.UserDriver.show;

import java.net.InetSocketAddress;
import java.net.Proxy;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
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
		UserDriver.start();
	}

	@Test
	public void eachPageSavesItsSettings() throws Exception {
		ApplicationProperties.setUseParentheses(false);
		ApplicationProperties.setHideEmptyAccountWidgets(false);
		ApplicationProperties.setProxyConnectionType(ProxyConnectionKeys.DIRECT);

		final PreferencesDialog dialog = new PreferencesDialog();
		final Thread shown = show(dialog);
		final JList<?> pages = find(dialog, JList.class, list -> true);

		click(dialog, I18NHelper.getProperty("DisplayOptionsPanel.use_parentheses"));

		onEDT(() -> pages.setSelectedIndex(1));
		assertTrue(find(dialog, HomePanel.class, page -> true).isShowing());
		click(dialog, I18NHelper.getProperty("HomePanel.hide_account"));

		onEDT(() -> pages.setSelectedIndex(2));
		final NetworkPanel network = find(dialog, NetworkPanel.class, page -> true);
		assertTrue(network.isShowing());
		click(network, I18NHelper.getProperty("NetworkPanel.manual"));
		onEDT(() -> {
			control(network, I18NHelper.getProperty("NetworkPanel.address"), JTextComponent.class).setText("127.0.0.1");
			control(network, I18NHelper.getProperty("NetworkPanel.port"), JTextComponent.class).setText("3128");
			control(network, I18NSharedText.TYPE, JComboBox.class).setSelectedItem(Proxy.Type.SOCKS);
		});
		close(dialog, shown);

		ApplicationProperties.write();
		ApplicationProperties.read();
		assertTrue(ApplicationProperties.useParentheses());
		assertTrue(ApplicationProperties.hideEmptyAccountWidgets());
		assertEquals(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 3128)),
				ApplicationProperties.getProxy().createProxy());
	}
}
