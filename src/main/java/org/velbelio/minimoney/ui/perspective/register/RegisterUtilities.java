/*
 * Static helpers for register code: reaching the open RegisterPerspective and its account, looking
 * accounts up by identifier, adding and removing transactions, and proposing the next check
 * number. removeFrom keeps both sides of a transfer in step by also removing the counterpart from
 * the other account.
 */
package org.velbelio.minimoney.ui.perspective.register;

import org.velbelio.minimoney.ApplicationThread;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.core.model.util.TransferHelper;
import org.velbelio.minimoney.ui.perspective.PerspectiveKeys;

public final class RegisterUtilities {
    // returns null if the account did not accept the transaction
    protected static Transaction addTo(Account account, Transaction trans) {
        if (!account.addTransaction(trans)) {
            trans = null;
        }

        return trans;
    }

    protected static Account getAccount() {
        return getRegisterPerspective().getAccount();
    }

    protected static Account getAccount(String identifier) {
        return (Account) ModelWrapper.getAccounts().get(identifier);
    }

    protected static RegisterPerspective getRegisterPerspective() {
        // Casts whatever the frame registers under the REGISTER key, so that perspective must be a
        // RegisterPerspective.
        return (RegisterPerspective) ApplicationThread.getApplicationFrame().getPerspectives()
                .getPerspective(PerspectiveKeys.REGISTER);
    }

    /**
     * Takes the largest numeric check number and adds one; empty and non-numeric numbers are
     * skipped. So "101", "abc" and "" give "102", and an account without numeric checks gives "1".
     * Each check number must be non-null, since its length is read.
     */
    protected static String nextCheckNumberFor(Account account) {
        int max = 0;
        for (Transaction trans : account.getTransactions()) {
            if (trans.getCheckNumber().length() != 0) {
                try {
                    int number = Integer.parseInt(trans.getCheckNumber());
                    if (max < number) {
                        max = number;
                    }

                } catch (Exception e) {
                    // Check numbers that are not numbers are skipped.
                }
            }
        }

        return String.valueOf(max + 1);
    }

    // also removes the matching transaction from the other account of a transfer
    protected static boolean removeFrom(Account account, Transaction trans) {
        boolean result = account.removeTransaction(trans);

        // The counterpart is looked for only when the first removal succeeded. A transfer's payee
        // is used as the other account's identifier, and if no such account exists only this side
        // is removed.
        if (result && TransactionHelper.isTransfer(trans)) {
            Account recipient = getAccount(trans.getPayee());
            if (recipient != null) {
                // The counterpart's removal result is ignored; the returned value reflects this
                // account only.
                trans = TransferHelper.getTransferReference(trans, account);
                recipient.removeTransaction(trans);
            }
        }

        return result;
    }

}
