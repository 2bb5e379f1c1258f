/*
 * Shows and edits the proxy settings held by ApplicationProperties, writing each change back as it
 * happens rather than on a save. buildMainPanel loads the stored values first and attaches the
 * listeners afterwards, so loading writes nothing back. ActionHandler stores the connection type
 * and the proxy type, and CaretHandler stores the address and port as they are typed.
 * enableManualFields keeps the address, port and type usable only while the manual button is
 * selected.
 */
package org.velbelio.minimoney.ui.dialog.preferences;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.Proxy;

import javax.swing.ButtonGroup;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.net.ProxyConnectionKeys;
import org.velbelio.minimoney.text.TextConstrainer;
import org.velbelio.minimoney.ui.ComboBox;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.RadioButton;
import org.velbelio.minimoney.ui.TextField;
import org.velbelio.minimoney.util.BorderFactory;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Preferences panel for the proxy of the Internet connection: direct, or manual with an address,
 * a port and a type. Every change is written to ApplicationProperties at once.
 */
public final class NetworkPanel extends PreferencesPanel {

	/**
	 * Listener of the connection buttons and the type chooser
	 */
	private class ActionHandler implements ActionListener {

		/**
		 * @see ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent eventArg) {
			Object source = eventArg.getSource();

			// The chooser holds only Proxy.Type values, so this cast holds.
			if (source == NetworkPanel.this.getTypeChooser()) {
				ApplicationProperties.setProxyType((Proxy.Type) NetworkPanel.this.getTypeChooser().getSelectedItem());
			} else {
				// Any other source is one of the connection buttons.
				ApplicationProperties.setProxyConnectionType(NetworkPanel.this.getConnectionType());
				// The fields are enabled or disabled to follow the button just chosen.
				NetworkPanel.this.enableManualFields();
			}
		}
	}

	/**
	 * Listener of the address and port fields
	 */
	private class CaretHandler implements CaretListener {

		/**
		 * @see CaretListener#caretUpdate(CaretEvent)
		 */
		public void caretUpdate(CaretEvent eventArg) {
			// Caret events come with each edit and each caret move, so the stored address follows
			// every keystroke, including an emptied field.
			if (eventArg.getSource() == NetworkPanel.this.getAddressField()) {
				ApplicationProperties.setProxyAddress(NetworkPanel.this.getAddressField().getText());
			} else {
				// An empty port, for example while typing, keeps the stored port.
				try {
					// parseInt throws on an empty field, so clearing the field leaves the last
					// stored port in place. Typing "8080" stores 8080.
					ApplicationProperties.setProxyPort(Integer.parseInt(NetworkPanel.this.getPortField().getText()));
				} catch (NumberFormatException exception) {
					// Keep the stored port
				}
			}
		}
	}

	/**
	 * Extract property from preferences base properties
	 * @param propertyArg the property suffix to use
	 * @return the localized property
	 */
	private static String getProperty(String propertyArg) {
		// Keys take the form "NetworkPanel.<suffix>", for example "NetworkPanel.port".
		return I18NHelper.getProperty(NetworkPanel.class.getSimpleName() + '.' + propertyArg);
	}

	private TextField addressField;
	private RadioButton directButton;
	private RadioButton manualButton;
	private TextField portField;
	private ComboBox typeChooser;

	/**
	 * Constructor
	 */
	public NetworkPanel() {
		super();

		this.addressField = new TextField();
		this.directButton = new RadioButton();
		this.manualButton = new RadioButton();
		this.portField = new TextField();
		// A direct proxy type cannot take an address, so only the two manual types are offered.
		this.typeChooser = new ComboBox(new Object [] {Proxy.Type.HTTP, Proxy.Type.SOCKS});
		this.buildMainPanel();
	}

	/**
	 * Construct the main user panel
	 */
	private void buildMainPanel() {
		ActionHandler actionHandler = new ActionHandler();
		CaretHandler caretHandler = new CaretHandler();
		// Both radio buttons are built with this one group.
		ButtonGroup group = new ButtonGroup();
		// Any stored connection type other than MANUAL shows the direct button as selected.
		boolean manual = (ApplicationProperties.getProxyConnectionType() == ProxyConnectionKeys.MANUAL);

		ButtonHelper.buildButton(this.getDirectButton(), getProperty("direct"), actionHandler, group);
		ButtonHelper.buildButton(this.getManualButton(), getProperty("manual"), actionHandler, group);
		this.getDirectButton().setSelected(!manual);
		this.getManualButton().setSelected(manual);

		// The stored values are loaded before the listeners are added, so loading writes nothing
		// back. A port below 0 means none was set.
		this.getPortField().setDocument(new TextConstrainer(5, "0123456789"));
		this.getAddressField().setText(ApplicationProperties.getProxyAddress());
		if (ApplicationProperties.getProxyPort() >= 0) {
			this.getPortField().setText(String.valueOf(ApplicationProperties.getProxyPort()));
		}
		this.getTypeChooser().setSelectedItem(ApplicationProperties.getProxyType());
		this.getAddressField().addCaretListener(caretHandler);
		this.getPortField().addCaretListener(caretHandler);
		this.getTypeChooser().addActionListener(actionHandler);
		// This runs after the buttons are set, so the fields start enabled or disabled to match
		// the stored connection type.
		this.enableManualFields();

		this.setFill(GridBagConstraints.HORIZONTAL);
		// Row 0 holds an empty cell, and the proxy panel sits below it in row 1.
		this.addEmptyCellAt(0, 0);
		this.add(this.createProxyPanel(), 0, 1, 1, 1, 100, 0);
		// The spacer takes the remaining height so the rows stay at the top.
		this.addSpacer(0, 2, 1, 1, 0, 100);
	}

	/**
	 * Build the panel holding the proxy settings
	 * @return the proxy panel
	 */
	private Panel createProxyPanel() {
		Panel panel = new Panel();
		String separator = ": ";

		panel.setAnchor(GridBagConstraints.WEST);
		// The two buttons span both columns, above the label and field columns.
		panel.add(this.getDirectButton(), 0, 0, 2, 1, 0, 20);
		panel.add(this.getManualButton(), 0, 1, 2, 1, 0, 20);
		panel.setAnchor(GridBagConstraints.EAST);
		panel.add(getProperty("address") + separator, 0, 2, 1, 1, 0, 20);
		panel.add(getProperty("port") + separator, 0, 3, 1, 1, 0, 20);
		panel.add(I18NSharedText.TYPE + separator, 0, 4, 1, 1, 0, 20);
		// Only the address field stretches; it takes the extra width with weight 100.
		panel.setFill(GridBagConstraints.HORIZONTAL);
		panel.add(this.getAddressField(), 1, 2, 1, 1, 100, 0);
		panel.setAnchor(GridBagConstraints.WEST);
		panel.setFill(GridBagConstraints.NONE);
		// With fill set to NONE, the six columns set the port field's width.
		this.getPortField().setColumns(6);
		panel.add(this.getPortField(), 1, 3, 1, 1, 0, 0);
		panel.add(this.getTypeChooser(), 1, 4, 1, 1, 0, 0);
		panel.setBorder(BorderFactory.createTitledBorder(getProperty("title"), false));
		return panel;
	}

	/**
	 * Enable the address, port and type only for a manual connection
	 */
	private void enableManualFields() {
		boolean manual = this.getManualButton().isSelected();

		this.getAddressField().setEnabled(manual);
		this.getPortField().setEnabled(manual);
		this.getTypeChooser().setEnabled(manual);
	}

	/**
	 * @return the address field
	 */
	private TextField getAddressField() {
		return this.addressField;
	}

	/**
	 * @return the connection type of the selected button
	 */
	private ProxyConnectionKeys getConnectionType() {
		// There are only two buttons, so anything other than manual counts as direct.
		if (this.getManualButton().isSelected()) {
			return ProxyConnectionKeys.MANUAL;
		}
		return ProxyConnectionKeys.DIRECT;
	}

	/**
	 * @return the direct connection button
	 */
	private RadioButton getDirectButton() {
		return this.directButton;
	}

	/**
	 * @return the manual connection button
	 */
	private RadioButton getManualButton() {
		return this.manualButton;
	}

	/**
	 * @return the port field
	 */
	private TextField getPortField() {
		return this.portField;
	}

	/**
	 * @return the proxy type chooser
	 */
	private ComboBox getTypeChooser() {
		return this.typeChooser;
	}
}
