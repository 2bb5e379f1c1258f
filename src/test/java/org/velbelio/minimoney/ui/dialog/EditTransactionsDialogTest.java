/*
 * Edits two register rows at once through EditTransactionsDialog and checks what reaches each
 * transaction. The test builds two cash accounts holding a bought row, a later row, and a transfer
 * with its back transfer in Savings. On the event thread it checks the payee and date boxes, fills
 * all fields and presses OK. It inspects the model after awaitDone.
 */
package org.velbelio.minimoney.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.payee.Payee;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.model.util.TransferHelper;
import org.velbelio.minimoney.ui.perspective.register.RegisterTransaction;

/**
 * Register row menu > Edit... with several rows: the checked fields go to every row; a transfer keeps its account
 * as payee and its other side follows the new date.
 */
public class EditTransactionsDialogTest {
	@BeforeClass
	public static void loadTexts() {
		UserRobot.loadTexts();
	}

	/**
	 * Every transaction is an expense of -10 on the given day of May 2024.
	 */
	private static Transaction transaction(String payee, int day, Transaction.CategoryTypeKeys type) {
		Transaction trans = new Transaction();
		trans.setPayee(payee);
		trans.setAmount(-10);
		trans.setCategoryType(type);
		trans.setDate(new GregorianCalendar(2024, Calendar.MAY, day).getTime());
		return trans;
	}

	@Test(timeout = 20000)
	public void checkedFieldsChangeEveryRow() throws Exception {
		ModelWrapper.setDefaults();
		Account checking = new Account(AccountTypeKeys.CASH, "Checking");
		Account savings = new Account(AccountTypeKeys.CASH, "Savings");
		ModelWrapper.getAccounts().add(checking);
		ModelWrapper.getAccounts().add(savings);
		ModelWrapper.getPayees().add(new Payee("Grocer"));
		ModelWrapper.getPayees().add(new Payee("Baker"));
		Transaction bought = transaction("Grocer", 2, Transaction.CategoryTypeKeys.SINGLE);
		Transaction moved = transaction("Savings", 3, Transaction.CategoryTypeKeys.TRANSFER_TO);
		Transaction later = transaction("Grocer", 20, Transaction.CategoryTypeKeys.SINGLE);
		checking.addTransaction(bought);
		checking.addTransaction(moved);
		checking.addTransaction(later);
		// The back transfer in Savings is the other side that getTransferReference finds at the
		// end.
		savings.addTransaction(TransferHelper.createBackTransfer(moved, checking));
		Date day = new GregorianCalendar(2024, Calendar.JUNE, 1).getTime();

		boolean[] accepted = new boolean[1];
		// The dialog gets only the bought and transfer rows; later is not among them.
		UserRobot.run(() -> accepted[0] = new EditTransactionsDialog(checking,
				List.of(new RegisterTransaction(bought, 0), new RegisterTransaction(moved, 0))).showDialog());
		ApplicationDialog dialog = UserRobot.waitFor(ApplicationDialog.class);
		UserRobot.onEventThread(() -> {
			UserRobot.button(dialog, I18NSharedText.PAYEE).doClick();
			UserRobot.button(dialog, I18NSharedText.DATE).doClick();
			// The first combo is the payee chooser.
			UserRobot.findAll(dialog, JComboBox.class).get(0).setSelectedItem("Baker");
			List<JTextField> fields = UserRobot.findAll(dialog, JTextField.class);
			// The date is typed in the UI format so that the field can parse it back to 1 June
			// 2024.
			fields.get(0).setText(ApplicationProperties.UI_DATE_FORMAT.format(day));
			// Not checked, so not given.
			fields.get(1).setText("unchecked note");
			UserRobot.button(dialog, "OK").doClick();
		});
		UserRobot.awaitDone();

		// showDialog returned true for the dialog closed with OK.
		assertTrue(accepted[0]);
		assertEquals("Baker", bought.getPayee());
		// Baker went to the ordinary row only; the transfer kept Savings as its payee.
		assertEquals("Savings", moved.getPayee());
		assertEquals(day, moved.getDate());
		assertEquals("", bought.getNotes());
		// The changed rows moved after the later one, and the transfer's other side still matches.
		assertSame(later, checking.getTransactions().get(0));
		assertEquals(day, TransferHelper.getTransferReference(moved, checking).getDate());
	}
}
