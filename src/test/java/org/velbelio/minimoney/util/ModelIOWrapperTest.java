/*
 * Fills ModelWrapper's static collections with accounts, budgets, categories, payees, reminders
 * and scheduled transactions. It writes them, reads them back, writes again and compares the two
 * files as text, then checks the objects that were read. The second test checks that unreadable or
 * broken files make read return false and leave no accounts. The model is reset before each test
 * because read and write work on the shared static state.
 */
package org.velbelio.minimoney.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.velbelio.minimoney.core.model.ModelFixture.add;
import static org.velbelio.minimoney.core.model.ModelFixture.date;
import static org.velbelio.minimoney.core.model.ModelFixture.transaction;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountStatusKeys;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.budget.Budget;
import org.velbelio.minimoney.core.model.budget.BudgetCategory;
import org.velbelio.minimoney.core.model.budget.BudgetCategoryTypeKeys;
import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.core.model.event.Reminder;
import org.velbelio.minimoney.core.model.event.ScheduleTypeKeys;
import org.velbelio.minimoney.core.model.event.ScheduledTransaction;
import org.velbelio.minimoney.core.model.payee.Payee;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.util.DateRange;

/**
 * The data file (ModelIOHelper through ModelIOWrapper): every collection written and read back,
 * and a file that cannot be read.
 */
public class ModelIOWrapperTest {

    /**
     * Gives each test a new folder that is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String text(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Before
    public void setUp() {
        ModelWrapper.setDefaults();
    }

    @Test
    public void modelReadsBackAsWritten() throws Exception {
        Account checking = new Account(AccountTypeKeys.DEPOSIT, "Checking", 1000);
        // The payee holds XML special characters, and the split parts 12.50 + 7.50 add up to the
        // 20 spent.
        Transaction lunch = transaction(date(2024, 3, 1), -20, "Cafe <&\"'>", "Food:Dining=12.50*lunch;Gifts=7.50;",
            Transaction.CategoryTypeKeys.SPLIT);
        lunch.setNotes("two\nlines");
        lunch.setCheckNumber("101");
        lunch.setReconciled(true);
        lunch.setAttachment(new File("receipt.pdf"));
        checking.addTransaction(lunch);
        // The two transfer rows must both survive: −50 out of Checking and +50 into Visa.
        add(checking, date(2024, 3, 2), -50, "Visa", "", Transaction.CategoryTypeKeys.TRANSFER_TO);
        Account visa = new Account(AccountTypeKeys.CREDIT, "Visa", -200);
        visa.setStatus(AccountStatusKeys.CLOSED);
        add(visa, date(2024, 3, 2), 50, "Checking", "", Transaction.CategoryTypeKeys.TRANSFER_FROM);
        ModelWrapper.getAccounts().add(checking);
        ModelWrapper.getAccounts().add(visa);

        Budget budget = new Budget("Home");
        budget.setAmount(900);
        budget.setSchedule(ScheduleTypeKeys.QUARTERLY);
        budget.setDateRange(new DateRange(date(2024, 1, 1), date(2024, 12, 31)));
        // Only income rollover is set, so after the read expenses must still be false.
        budget.setRolloverIncome(true);
        budget.getCategories().add(new BudgetCategory("Food:Dining", BudgetCategoryTypeKeys.EXPENSE));
        budget.getCategories().add(new BudgetCategory("Salary", BudgetCategoryTypeKeys.INCOME));
        ModelWrapper.getBudgets().add(budget);

        Category food = new Category("Food");
        Category dining = new Category("Dining");
        ModelWrapper.getExpenses().add(food);
        ModelWrapper.getExpenses().addToGroup(food, dining);
        // Nests three levels deep, so the read must rebuild Food > Dining > Lunch.
        ModelWrapper.getExpenses().addToGroup(dining, new Category("Lunch"));
        ModelWrapper.getExpenses().add(new Category("Gifts"));
        ModelWrapper.getIncome().add(new Category("Salary"));
        ModelWrapper.getPayees().add(new Payee("Cafe"));

        Reminder rent = new Reminder("Rent");
        rent.setCompleted(true);
        rent.setLastEventDate(date(2024, 3, 1));
        rent.getSchedule().setType(ScheduleTypeKeys.BI_WEEKLY);
        rent.getSchedule().setStartOn(date(2024, 1, 5));
        rent.getSchedule().getRepeatableDays()[5] = 1;
        ModelWrapper.getReminders().add(rent);
        ScheduledTransaction salary = new ScheduledTransaction("Salary");
        salary.setAccount("Checking");
        // The last event date is never set, so it must read back as null.
        salary.setTransaction(transaction(date(2024, 1, 25), 3000, "Acme", "Salary", Transaction.CategoryTypeKeys.SINGLE));
        ModelWrapper.getScheduledTransactions().add(salary);

        File file = folder.newFile("data.minimoney");
        File again = folder.newFile("again.minimoney");
        assertTrue(ModelIOWrapper.write(file));
        // read replaces the model in memory, so the second write is made from what was read.
        assertTrue(ModelIOWrapper.read(file, false));
        assertTrue(ModelIOWrapper.write(again));
        // Identical text means that writing is repeatable and that reading lost nothing the writer
        // puts in the file.
        assertEquals(text(file), text(again));

        checking = (Account) ModelWrapper.getAccounts().get("Checking");
        // 1000 − 20 − 50 = 930.
        assertEquals(930, checking.getBalance(), 0.001);
        assertEquals(2, checking.getTransactions().size());
        Transaction read = checking.getTransactions().get(0);
        assertEquals(0, lunch.compareTo(read));
        assertEquals("two\nlines", read.getNotes());
        assertTrue(read.isReconciled());
        assertEquals(new File("receipt.pdf"), read.getAttachment());
        // A transaction without an attachment reads back as the shared NO_ATTACHMENT object, as
        // assertSame checks.
        assertSame(Transaction.NO_ATTACHMENT, checking.getTransactions().get(1).getAttachment());
        visa = (Account) ModelWrapper.getAccounts().get("Visa");
        assertEquals(AccountTypeKeys.CREDIT, visa.getType());
        assertEquals(AccountStatusKeys.CLOSED, visa.getStatus());
        // The opening balance −200 plus the +50 transfer gives −150.
        assertEquals(-150, visa.getBalance(), 0.001);

        budget = (Budget) ModelWrapper.getBudgets().get("Home");
        assertEquals(900, budget.getAmount(), 0.001);
        assertEquals(ScheduleTypeKeys.QUARTERLY, budget.getSchedule());
        assertEquals(date(2024, 12, 31), budget.getDateRange().getEndDate());
        assertTrue(budget.rolloverIncome() && !budget.rolloverExpenses());
        List<BudgetCategory> categories = budget.getCategories();
        // Budget categories keep their order, so Salary is still at index 1.
        assertEquals("Salary", categories.get(1).getCategory());
        assertEquals(BudgetCategoryTypeKeys.INCOME, categories.get(1).getType());

        assertEquals("Food:Dining:Lunch", ModelWrapper.getExpenses().getCategoryFromQIF("Food:Dining:Lunch").getQIFName());
        // Only the top-level expense categories count: Food and Gifts.
        assertEquals(2, ModelWrapper.getExpenses().size());
        assertNotNull(ModelWrapper.getIncome().get("Salary"));
        assertNotNull(ModelWrapper.getPayees().get("Cafe"));

        rent = (Reminder) ModelWrapper.getReminders().get("Rent");
        assertTrue(rent.isCompleted());
        assertEquals(date(2024, 3, 1), rent.getLastEventDate());
        assertEquals(ScheduleTypeKeys.BI_WEEKLY, rent.getSchedule().getType());
        assertEquals(1, rent.getSchedule().getRepeatableDays()[5]);
        salary = (ScheduledTransaction) ModelWrapper.getScheduledTransactions().get("Salary");
        assertEquals("Checking", salary.getAccount());
        assertNull(salary.getLastEventDate());
        assertEquals(date(2024, 1, 25), salary.getTransaction().getDate());
        assertEquals(3000, salary.getTransaction().getAmount(), 0.001);
    }

    @Test
    public void unreadableFileIsAnErrorNotACrash() throws Exception {
        File garbage = folder.newFile("garbage.minimoney");
        // Bytes that cannot be read as a data file must give false, not an exception.
        Files.write(garbage.toPath(), new byte[] {0, 1, 2, 'x'});
        assertFalse(ModelIOWrapper.read(garbage, false));

        // A file that breaks off after its first account leaves no half-read model.
        File broken = folder.newFile("broken.minimoney");
        Files.write(broken.toPath(), ("<minimoney version=\"1\"><accounts>"
            + "<account id=\"A\" type=\"DEPOSIT\" status=\"ACTIVE\" balance=\"0.0\"/>"
            + "<account id=\"B\" type=\"SAVINGS\" status=\"ACTIVE\" balance=\"0.0\"/>"
            + "</accounts></minimoney>").getBytes(StandardCharsets.UTF_8));
        assertFalse(ModelIOWrapper.read(broken, false));
        // setUp emptied the model, so zero accounts shows that not even account A from before the
        // break was kept.
        assertEquals(0, ModelWrapper.getAccounts().size());
    }
}
