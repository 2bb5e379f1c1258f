/*
 * Opens SplitDialog through UserRobot, fills its rows on the event thread and presses OK. It then
 * checks the total and the split string the dialog builds. createCategories resets UserRobot and
 * adds Food with its Dining subcategory, plus a Refund income category, for the rows to choose.
 */
package org.velbelio.minimoney.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.core.model.category.CategorySplit;
import org.velbelio.minimoney.core.model.util.ModelWrapper;

/**
 * Register form > Split: the user divides an amount between categories; the parts make the total and the split
 * string the transaction stores.
 */
public class SplitDialogTest {
	@Before
	public void createCategories() {
		UserRobot.reset();
		Category food = new Category("Food");
		ModelWrapper.getExpenses().add(food);
		ModelWrapper.getExpenses().addToGroup(food, new Category("Dining"));
		ModelWrapper.getIncome().add(new Category("Refund"));
	}

	/**
	 * Opens the dialog, types the parts from the second row on (category, amount and notes each) and presses OK.
	 */
	private static SplitDialog split(String category, double amount, String firstAmount, String... parts)
			throws Exception {
		SplitDialog[] dialog = new SplitDialog[1];
		boolean[] accepted = new boolean[1];
		UserRobot.run(() -> {
			dialog[0] = new SplitDialog(category, amount);
			accepted[0] = dialog[0].showDialog();
		});
		ApplicationDialog window = UserRobot.waitFor(ApplicationDialog.class);
		UserRobot.onEventThread(() -> {
			// Row 0 has its amount in field 0. Part p fills chooser p + 1 and fields 2p + 2 and 2p
			// + 3, so part 0 uses chooser 1 and fields 2 and 3.
			List<JComboBox> choosers = UserRobot.findAll(window, JComboBox.class);
			List<JTextField> fields = UserRobot.findAll(window, JTextField.class);
			fields.get(0).setText(firstAmount);
			// parts is read in triples, and any leftover entries short of three are ignored.
			for (int part = 0; part < parts.length / 3; part++) {
				choosers.get(part + 1).setSelectedItem(parts[3 * part]);
				fields.get(2 * part + 2).setText(parts[3 * part + 1]);
				fields.get(2 * part + 3).setText(parts[3 * part + 2]);
			}
			UserRobot.button(window, "OK").doClick();
		});
		UserRobot.awaitDone();
		assertTrue(accepted[0]);
		return dialog[0];
	}

	@Test(timeout = 20000)
	public void partsMakeTheAmount() throws Exception {
		// The form's single category takes the whole amount in the first row.
		SplitDialog dialog = split("Food", 30, "20.00", "Food:Dining", "7.50", "tip", "Refund", "2.50", "");
		// 20.00 + 7.50 + 2.50 = 30.
		assertEquals(30, dialog.getTotal(), 0.001);
		assertEquals("Food=20.00;Food:Dining=7.50*tip;Refund=2.50", dialog.getSplit());

		// Read back as the register reads a split transaction.
		CategorySplit split = new CategorySplit(dialog.getSplit(), -30);
		assertEquals(3, split.size());
		assertEquals(-7.5, split.getAmount(1), 0.001);
		assertEquals("tip", split.getNotes(1));
	}

	@Test(timeout = 20000)
	public void oneRemainingPartEndsTheSplit() throws Exception {
		// The second part is emptied; a single part is no split.
		SplitDialog dialog = split("Food=20.00;Refund=2.50", -22.5, "22.50", "", "", "");
		// The total is 22.5 while the amount given was -22.5.
		assertEquals(22.5, dialog.getTotal(), 0.001);
		assertNull(dialog.getSplit());
	}
}
