/*
 * Lists the accounts in one Widget per account type, inside a scrolling WidgetContainer. The
 * widgets are made once and indexed by the type's ordinal. updateView empties and refills them
 * from ModelWrapper each time and rebuilds the container in type order. Each open account gets a
 * link, and one shared handler uses the link's action command to look the account up again and
 * open its register.
 */
package org.velbelio.minimoney.ui.perspective.home;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.ApplicationThread;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.ui.Link;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.ScrollPane;
import org.velbelio.minimoney.ui.perspective.View;
import org.velbelio.minimoney.util.AmountFormatHelper;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.I18NHelper;

import swingx.Widget;
import swingx.WidgetContainer;

/**
 * This view displays the accounts grouped by type, each with its balance and a link that opens its
 * register.
 */
final class AccountsView extends View {

	/**
	 * Get a property from the property file with a 'chunk' key.
	 *
	 * @param key
	 *            the key to get
	 *
	 * @return the value of the key
	 */
	private static String getProperty(String key) {
		// Keys take the form "AccountsView.<key>"; the widget titles use the type names as keys.
		return I18NHelper.getProperty(new StringBuilder("AccountsView.").append(key).toString());
	}

	/**
	 * The container of the account widgets.
	 */
	private WidgetContainer container;

	/**
	 * One widget per account type, indexed by the type's ordinal.
	 */
	private Widget[] accountWidgets;

	/**
	 * Create a new AccountsView.
	 */
	protected AccountsView() {

		// The container must exist before the scroll pane wraps it on the next line.
		createAccountWidgets();

		// Create main panel
		ScrollPane scrollPane = new ScrollPane(getContainer());

		scrollPane.getScrollPane().setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		setFill(GridBagConstraints.BOTH);
		add(scrollPane, 0, 0, 1, 1, 100, 100);
	}

	/**
	 * Create the panel of one account: a link to its register, or a plain label for a closed
	 * account, and its balance.
	 *
	 * @param account
	 *            the account
	 * @param handler
	 *            the listener of the link
	 *
	 * @return the panel
	 */
	private Panel createAccountPanel(Account account, ActionListener handler) {

		Panel panel = new Panel();
		JLabel balanceLabel = new JLabel();
		double balance = account.getBalance();

		// A credit balance is shown positive when the preference says so, as in the register.
		if (account.getType() == AccountTypeKeys.CREDIT && ApplicationProperties.invertCreditBalance()) {
			// For example, a credit balance of -250.0 is shown as 250.0 when the preference is on.
			balance = -balance;
		}
		// The amount is wrapped in html so that the label renders the markup from
		// formatAmountForHTML.
		balanceLabel.setText(new StringBuilder("<html>").append(AmountFormatHelper.formatAmountForHTML(balance))
		        .append("</html>").toString());

		panel.setAnchor(GridBagConstraints.WEST);
		// Only open accounts can be shown in the register.
		if (account.isActive()) {
			Link link = new Link(true);

			ButtonHelper.buildButton(link, account.getIdentifier(), handler);
			panel.add(link, 0, 0, 1, 1, 100, 100);
		}
		else {
			// Closed accounts get a plain label with no handler, so only open accounts can reach
			// the register.
			panel.add(account.getIdentifier(), 0, 0, 1, 1, 100, 100);
		}
		panel.add(balanceLabel, 1, 0, 1, 1, 0, 0);
		// The panel is not opaque, so the widget's own background shows through.
		panel.setOpaque(false);

		return panel;
	}

	/**
	 * Create the widgets.
	 */
	private void createAccountWidgets() {

		container = new WidgetContainer();
		// The array is sized by the enum, so every type's ordinal is a valid slot.
		accountWidgets = new Widget[AccountTypeKeys.values().length];

		for (AccountTypeKeys type : AccountTypeKeys.values()) {
			getAccountWidgets()[type.ordinal()] = new Widget();
			// The title key is the type's enum name, for example "AccountsView.CREDIT".
			getAccountWidgets()[type.ordinal()].setTitle(getProperty(type.name()));
		}
	}

	/**
	 * Get the widgets, indexed by account type.
	 *
	 * @return the widgets
	 */
	private Widget[] getAccountWidgets() {
		return accountWidgets;
	}

	/**
	 * Get the container of the widgets.
	 *
	 * @return the container
	 */
	private WidgetContainer getContainer() {
		return container;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateView() {

		// A fresh handler and fresh account panels are made on every update; the old panels are
		// dropped by removeAll.
		ActionHandler handler = new ActionHandler();
		int[] counts = new int[getAccountWidgets().length];

		for (Widget widget : getAccountWidgets()) {
			// Without this clear, each update would add every account a second time.
			widget.removeAll();
		}

		// Accounts come in the collection's order and go to the widget of their type.
		for (DataElement element : ModelWrapper.getAccounts().getCollection()) {
			Account account = (Account) element;
			int index = account.getType().ordinal();

			getAccountWidgets()[index].add(createAccountPanel(account, handler));
			// The per-type counts decide below which widgets are empty.
			counts[index] = counts[index] + 1;
		}

		// Empty widgets are left out when the preference says so, otherwise they say so.
		getContainer().removeAll();
		for (int index = 0; index < getAccountWidgets().length; index++) {
			if (counts[index] == 0) {
				if (ApplicationProperties.hideEmptyAccountWidgets()) {
					continue;
				}
				// This label is added after the clear above, so it appears only once per update.
				getAccountWidgets()[index].add(new JLabel(I18NSharedText.ZERO_ITEMS));
			}
			getContainer().add(getAccountWidgets()[index]);
		}
		// The set of children has changed, so the container is laid out and drawn again.
		getContainer().revalidate();
		getContainer().repaint();
	}

	/**
	 * Opens the register of the account whose link was clicked.
	 */
	private class ActionHandler implements ActionListener {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			// The action command is the account identifier set when the link was built.
			Account account = (Account) ModelWrapper.getAccounts().get(event.getActionCommand());

			ApplicationThread.getApplicationFrame().getPerspectives().openRegisterFor(account);
		}
	}
}
