package org.velbelio.minimoney.core.model.util;

import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;

/**
 * Helper class for working with account transfer model elements.
 */
public final class TransferHelper {

    /**
     * Create a back transaction for the given transaction.
     * @param transaction The transaction to reference.
     * @param payee The account the transaction is being created for. This account becomes the payee.
     * @return The reference transaction, null if the transaction is not a transfer.
     */
    public static Transaction createBackTransfer(Transaction transaction, Account payee) {
        // The back transfer is a clone of the original with the amount negated, the direction
        // reversed and the given account as payee. Non-transfer types return null.
        Transaction result = null;
        Transaction.CategoryTypeKeys type = null;
        if (transaction.getCategoryType() == Transaction.CategoryTypeKeys.TRANSFER_TO) {
            type = Transaction.CategoryTypeKeys.TRANSFER_FROM;
        } else if (transaction.getCategoryType() == Transaction.CategoryTypeKeys.TRANSFER_FROM) {
            type = Transaction.CategoryTypeKeys.TRANSFER_TO;
        }
        if (type != null) {
            result = transaction.clone();
            // A -50.00 transfer to another account becomes +50.00 on the other side.
            result.setAmount(-transaction.getAmount());
            result.setCategoryType(type);
            result.setPayee(payee.getIdentifier());
        }
        return result;
    }

    /**
     * Return the current transaction's back-reference, or null if none.
     * @param transaction The transaction to reference.
     * @param payee The account the reference transaction belongs to.
     * @return The transfer back-reference, null if none.
     */
    public static Transaction getTransferReference(Transaction transaction, Account payee) {
        // A transfer's payee names the other account. The mirror transaction is rebuilt and
        // matched with compareTo, and the first equal entry is returned. The result is null when
        // the transaction is not a transfer or no account has that name.
        Transaction result = null;
        if (TransactionHelper.isTransfer(transaction)) {
            Account target = (Account) ModelWrapper.getAccounts().get(transaction.getPayee());
            if (target != null) {
                transaction = createBackTransfer(transaction, payee);
                for (Transaction t : target.getTransactions()) {
                    if (t.compareTo(transaction) == 0) {
                        result = t;
                        break;
                    }
                }
            }
        }
        return result;
    }

}
