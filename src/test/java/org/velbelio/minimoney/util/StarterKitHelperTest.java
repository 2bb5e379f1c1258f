/*
 * Calls OpenFileHelper.openFile on a missing file, on an existing data file and on a file that is
 * not a data file. It then checks the data file setting, the starter kit's accounts and
 * categories, and the model. Each test starts with texts loaded, the data file set to an empty
 * path and an empty model, so only openFile can set them.
 */
package org.velbelio.minimoney.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.util.ModelWrapper;

/**
 * First start: a new data file gets the starter kit and is written at once, readable; an existing
 * data file is opened as it is; File > Open of a file that is not a data file shows the read error.
 */
public class StarterKitHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        UserRobot.loadTexts();
        // An empty path, so the equality check below proves that openFile set the data file.
        ApplicationProperties.setDataFile(new File(""));
        ModelWrapper.setDefaults();
    }

    @Test
    public void newDataFileGetsTheStarterKitAndReadsBack() {
        // new File creates nothing on disk, so the file is missing and openFile takes the new-file
        // path.
        File file = new File(folder.getRoot(), "money.minimoney");

        OpenFileHelper.openFile(file, true);
        assertEquals(file, ApplicationProperties.getDataFile());

        // Reading from disk proves that the starter kit was written at once and can be read.
        assertTrue(ModelIOWrapper.read(file, false));
        assertEquals(AccountTypeKeys.DEPOSIT, ((Account) ModelWrapper.getAccounts().get("Checking")).getType());
        assertEquals(AccountTypeKeys.CASH, ((Account) ModelWrapper.getAccounts().get("Cash")).getType());
        assertEquals(AccountTypeKeys.CREDIT, ((Account) ModelWrapper.getAccounts().get("Credit Card")).getType());
        assertNotNull(ModelWrapper.getExpenses().getCategoryFromQIF("Food:Groceries"));
        assertNotNull(ModelWrapper.getExpenses().getCategoryFromQIF("Utilities:Water"));
        assertNotNull(ModelWrapper.getIncome().getCategoryFromQIF("Salary"));
    }

    @Test
    public void existingDataFileIsOpenedWithoutTheStarterKit() {
        File file = new File(folder.getRoot(), "old.minimoney");
        ModelWrapper.getAccounts().add(new Account(AccountTypeKeys.CASH, "Piggy bank"));
        // Written before opening, so the file exists and holds one account and no categories.
        ModelIOWrapper.write(file);

        OpenFileHelper.openFile(file, true);
        assertEquals(1, ModelWrapper.getAccounts().size());
        assertNotNull(ModelWrapper.getAccounts().get("Piggy bank"));
        // No expense categories means no starter kit was merged into the opened file.
        assertEquals(0, ModelWrapper.getExpenses().size());
    }

    @Test
    public void fileThatIsNotADataFileShowsTheReadErrorAndNoStarterKit() throws Exception {
        File file = folder.newFile("notes.txt");
        Files.write(file.toPath(), "shopping list".getBytes(StandardCharsets.UTF_8));

        // UserRobot.run is used because this open shows an error dialog that the test must answer.
        UserRobot.run(() -> OpenFileHelper.openFile(file, false));
        // The dialog's text, as answer returns it, must name the file that failed.
        assertTrue(UserRobot.answer(JOptionPane.OK_OPTION).contains(file.toString()));
        UserRobot.awaitDone();
        assertEquals(0, ModelWrapper.getAccounts().size());
        // The file is left unchanged; nothing was written over it.
        assertEquals("shopping list", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
