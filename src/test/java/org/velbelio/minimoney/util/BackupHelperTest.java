/*
 * Drives Backup and Restore through the menus with UserRobot. Each action must follow the same
 * order: click the menu item, choose the file, answer each dialog in turn, then wait until the
 * work is done. One account is backed up, the model is then changed, and the restore must bring
 * back the backed-up data and write it to the data file.
 */
package org.velbelio.minimoney.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.util.ModelWrapper;

/**
 * Backup and Restore from the menus.
 */
public class BackupHelperTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from UserRobot.start, which the menu clicks below rely on.
        UserRobot.start();
    }

    @Test
    public void backupIsWrittenAndRestored() throws Exception {
        Account account = new Account(AccountTypeKeys.DEPOSIT, "Checking", 100);
        Transaction trans = new Transaction();
        File backup = UserRobot.file("backup.mmb");

        trans.setAmount(-25);
        trans.setPayee("Grocer");
        account.addTransaction(trans);
        ModelWrapper.getAccounts().add(account);

        UserRobot.clickMenu("option.backup");
        UserRobot.chooseFile(backup);
        UserRobot.answer(JOptionPane.OK_OPTION);
        UserRobot.awaitDone();
        // A non-empty file shows that the backup wrote something.
        assertTrue(backup.length() > 0);

        // The data changes after the backup; the restore brings back the backup's data.
        ModelWrapper.setDefaults();
        // This account exists only after the backup, so its absence later shows that the restore
        // replaced the data rather than merging into it.
        ModelWrapper.getAccounts().add(new Account(AccountTypeKeys.CASH, "Wallet"));
        UserRobot.clickMenu("option.restore");
        UserRobot.chooseFile(backup);
        // A restore asks for confirmation first and then reports its result; a backup has only the
        // second dialog.
        UserRobot.answer(JOptionPane.YES_OPTION);
        UserRobot.answer(JOptionPane.OK_OPTION);
        UserRobot.awaitDone();

        // The restored data is saved to the data file, which stays the data file.
        assertTrue(ModelIOWrapper.read(ApplicationProperties.getDataFile(), false));
        assertNull(ModelWrapper.getAccounts().get("Wallet"));
        account = (Account) ModelWrapper.getAccounts().get("Checking");
        assertNotNull(account);
        assertEquals("Grocer", account.getTransactions().get(0).getPayee());
        // The opening balance 100 minus the 25 spent at the grocer gives 75.
        assertEquals(75, account.getBalance(), 0.001);
    }
}
