package org.velbelio.minimoney.ui.perspective.register;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.PopupMenu;
import org.velbelio.minimoney.util.AmountFormatHelper;
import org.velbelio.minimoney.util.ButtonHelper;

/**
 * Class <code>BalancePanel</code> handles the creation of a balance type panel
 * for use within the register perspective.
 */
final class BalancePanel extends Panel {
	private Balance balance;

	private JLabel label;

	/**
	 * Class <code>ActionHandler</code> handles <i>Balance Type</i> dropdown
	 * menu selection.
	 */
	private class ActionHandler implements ActionListener {

		/**
		 * Handle <i>Balance Type</i> dropdown menu selection.
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent event) {
			// The action command is the enum name() set in createCheckBoxMenuItem. A command
			// matching no constant makes valueOf throw IllegalArgumentException.
			String type = event.getActionCommand().toUpperCase();
			BalanceTypeKeys key = BalanceTypeKeys.valueOf(type);

			// The choice is stored first, so later display and adjustment calls show the same
			// type.
			ApplicationProperties.setBalanceType(key);
			BalancePanel.this.displayBalance(key);
		}
	}

	/**
	 * Create a <code>JCheckBoxMenuItem</code> for inclusion as a
	 * <i>Balance Type</i> in the register perspective.
	 * 
	 * @param type
	 *            Balance type
	 * @param handler
	 *            Action listener associated with menu item
	 * @param group
	 *            Button group to which menu item will be added
	 * @return Menu item for <i>Balance Type</i>
	 */
	private static JCheckBoxMenuItem createCheckBoxMenuItem(
			BalanceTypeKeys type, ActionListener handler, ButtonGroup group) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem();
		// The stored preference sets the initial check mark. The shared ButtonGroup keeps only one
		// item checked.
		boolean selected = (type == ApplicationProperties.getBalanceType());

		// The visible text is the localized toString, while the action command is name(), which
		// ActionHandler parses back.
		ButtonHelper.buildButton(item, type.toString(), null, handler, type
				.name(), group, selected, null);

		return item;
	}

	/**
	 * Build a <code>BalancePanel</code> instance.
	 * 
	 * @param account
	 *            Account associated with this balance
	 */
	protected BalancePanel(Account account) {
		super();

		// The label stays empty and the balances stay zero until display or
		// adjustReconciledBalance is called.
		setBalance(new Balance(account));
		setLabel(new JLabel());
		buildMainPanel();
	}

	/**
	 * Adjust the reconciled account balance.
	 * 
	 * @param amount
	 *            Amount by which account balance should be adjusted
	 */
	protected void adjustReconciledBalance(double amount) {
		getBalance().adjustReconciledBalance(amount);
		// Redisplays whichever type the user chose, since pending and reconciled have just
		// changed.
		displayBalance(ApplicationProperties.getBalanceType());
	}

	/**
	 * Construct the balance panel.
	 */
	private void buildMainPanel() {
		setAnchor(GridBagConstraints.WEST);
		add(I18NSharedText.BALANCE + ": ", 0, 0, 1, 1, 0, 100);
		add(getLabel(), 1, 0, 1, 1, 0, 0);
		setAnchor(GridBagConstraints.EAST);
		add(createBalanceTypesPanel(), 2, 0, 1, 1, 0, 0);
		addSpacer(3, 0, 1, 1, 100, 0);
		addEmptyCellAt(0, 1);
	}

	/**
	 * Create a balance panel dropdown menu.
	 * 
	 * @return Dropdown menu panel
	 */
	private Panel createBalanceTypesPanel() {
		Panel panel = new Panel();
		PopupMenu menu = createPopupMenu();
		JLabel types = new JLabel();

		menu.setBehaveLikeMenu(true);
		types.setIcon(Icons.MENU_ARROW);
		panel.add(types, 0, 0, 1, 1, 100, 100);
		// The arrow label is the only way to open the menu; the menu listens for the label's mouse
		// events.
		types.addMouseListener(menu);
		return panel;
	}

	/**
	 * Create a <i>Balance Type</i> dropdown popup menu.
	 * 
	 * @return Dropdown popup menu
	 */
	private PopupMenu createPopupMenu() {
		PopupMenu menu = new PopupMenu();
		ActionHandler handler = new ActionHandler();
		ButtonGroup types = new ButtonGroup();

		// Menu order is independent of the enum order. The separator sets pending and postdated
		// apart from the three main balances.
		menu.add(createCheckBoxMenuItem(BalanceTypeKeys.CURRENT, handler, types));
		menu.add(createCheckBoxMenuItem(BalanceTypeKeys.RECONCILED, handler,
				types));
		menu.add(createCheckBoxMenuItem(BalanceTypeKeys.TOTAL, handler, types));
		menu.addSeparator();
		menu.add(createCheckBoxMenuItem(BalanceTypeKeys.PENDING, handler, types));
		menu.add(createCheckBoxMenuItem(BalanceTypeKeys.POSTDATED, handler,
				types));
		return menu;
	}

	/**
	 * Compute the totals, pending, post-dated and currently reconciled balances
	 * from the account's transactions and display it.
	 * 
	 * @param pending
	 *            Pending balance
	 * @param postdated
	 *            Post-dated balance
	 */
	protected void display(double pending, double postdated) {
		// Takes totals the caller has already computed instead of scanning transactions again.
		getBalance().compute(pending, postdated);
		displayBalance(ApplicationProperties.getBalanceType());
	}

	/**
	 * Display the requested account balance.
	 * 
	 * @param which
	 *            Requested balance; see <code>BalanceTypeKeys</code>
	 *            enumerator for more information
	 */
	private void displayBalance(BalanceTypeKeys which) {
		double amount = getBalance().getBalance(which);

		getLabel().setText(
				"<html><b>" + AmountFormatHelper.formatAmountForHTML(amount)
						+ "</b>&nbsp;</html>");
		// The tooltip names the shown type through its localized toString.
		getLabel().setToolTipText("<html>&nbsp;" + which + "&nbsp;</html>");
	}

	/**
	 * Return the account's balance object.
	 * 
	 * @return Balance object
	 */
	private Balance getBalance() {
		return this.balance;
	}

	/**
	 * Return the balance label.
	 * 
	 * @return Balance label
	 */
	private JLabel getLabel() {
		return this.label;
	}

	/**
	 * Set the account's balance object.
	 * 
	 * @param balance
	 *            Balance object
	 */
	private void setBalance(Balance balance) {
		this.balance = balance;
	}

	/**
	 * Set the balance label.
	 * 
	 * @param label
	 *            Balance label
	 */
	private void setLabel(JLabel label) {
		this.label = label;
	}
}
