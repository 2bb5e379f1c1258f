package org.velbelio.minimoney.ui.perspective.register;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;

/**
 * One register row: a transaction plus the running total up to it. Starting balance and multiplier
 * are static and shared by every row, so calculateStartingBalance must run for the account before
 * rows are read.
 */
public final class RegisterTransaction {

    private static int multiplier;
    private static double startingBalance;

    /**
     * For example, a balance of 500 with a total of 200 gives a start of 300. A row whose running
     * total is 50 then shows 350, or -350 when credit balances are inverted.
     */
    public static void calculateStartingBalance(Account account, double total) {
        // subtract the running total from the balance to get the starting point
        setStartingBalance(account.getBalance() - total);

        // credit accounts show inverted amounts when the preference is set
        if ((account.getType() == AccountTypeKeys.CREDIT)
                && ApplicationProperties.invertCreditBalance()) {
            // Applies to both getAmount and getBalance.
            setMultiplier(-1);
        } else {
            setMultiplier(1);
        }
    }

    private static int getMultiplier() {
        return multiplier;
    }

    private static double getStartingBalance() {
        return startingBalance;
    }

    private static void setMultiplier(int multiplier) {
        RegisterTransaction.multiplier = multiplier;
    }

    private static void setStartingBalance(double startingBalance) {
        RegisterTransaction.startingBalance = startingBalance;
    }

    private double total;
    private Transaction transaction;

    public RegisterTransaction(Transaction trans, double total) {
        setTotal(total);
        setTransaction(trans);
    }

    // with an inverted credit account a withdrawal is shown as a deposit
    public double getAmount() {
        return getTransaction().getAmount() * getMultiplier();
    }

    public double getBalance() {
        // with an inverted credit account the sign of the balance is flipped
        return (getTotal() + getStartingBalance()) * getMultiplier();
    }

    private double getTotal() {
        return total;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    private void setTotal(double total) {
        this.total = total;
    }

    private void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }
}
