package org.velbelio.minimoney.ui.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountCollection;
import org.velbelio.minimoney.core.model.account.AccountStatusKeys;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;

/**
 * The register's account chooser offers only open accounts, and holds no selection while there is none.
 */
public class DataElementComboBoxChooserTest {
	@Test
	public void closedAccountsAreLeftOut() {
		AccountCollection accounts = new AccountCollection();
		Account closed = new Account(AccountTypeKeys.values()[0], "Old");
		closed.setStatus(AccountStatusKeys.CLOSED);
		accounts.add(closed);

		DataElementComboBoxChooser chooser = new DataElementComboBoxChooser(accounts);
		chooser.setAllowInactiveAccounts(false);
		chooser.displayElements(accounts);
		assertEquals(0, chooser.getItemCount());
		assertNull(chooser.getSelectedItem());

		accounts.add(new Account(AccountTypeKeys.values()[0], "Checking"));
		chooser.displayElements();
		assertEquals(1, chooser.getItemCount());
		assertEquals("Checking", chooser.getSelectedItem());
	}
}
