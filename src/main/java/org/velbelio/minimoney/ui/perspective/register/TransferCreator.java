/*
 * Records a transfer by storing a TRANSFER_TO transaction, with the receiving account as payee, in
 * the pay-from account, and a back transfer built by TransferHelper in the pay-to account. It
 * returns the side stored in the account the register shows, or null after telling the user that
 * both choosers name the same account.
 */
package org.velbelio.minimoney.ui.perspective.register;

import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.util.TransferHelper;
import org.velbelio.minimoney.util.DialogFactory;
import org.velbelio.minimoney.util.I18NHelper;

final class TransferCreator
    extends TransactionCreator
{
    private static String getProperty(final String key)
    {
        return I18NHelper.getProperty("TransferCreator." + key);
    }

    protected TransferCreator()
    {
        super(FormTypeKeys.TRANSFER);
    }

    /**
     * @see    org.velbelio.minimoney.ui.perspective.register.TransactionCreator#createAndAdd()
     */
    @Override
    protected Transaction createAndAdd()
    {
        Account from = RegisterUtilities.getAccount(getForm().getPayFrom());
        Account to = RegisterUtilities.getAccount(getForm().getPayTo());
        Transaction transAdded = null;

        // The accounts are compared by reference.
        if (from != to)
        {
            Transaction transFrom = createTransaction();
            Transaction transTo = null;

            transFrom.setCategoryType(Transaction.CategoryTypeKeys.TRANSFER_TO);
            transFrom.setPayee(to.getIdentifier());
            transFrom = RegisterUtilities.addTo(from, transFrom);

            // The receiving account gets the mirrored transaction.
            if (transFrom != null)
            {
                // The back transfer is built only when the first addTo returned a transaction.
                transTo = RegisterUtilities.addTo(to, TransferHelper.createBackTransfer(transFrom,
                                                                                            from));
            }

            // Return the side that belongs to the account being shown.
            if (RegisterUtilities.getAccount() == from)
            {
                transAdded = transFrom;
            }
            else
            {
                // When the register is not showing the sending account, the back transfer is
                // returned; it is null if the first addTo failed.
                transAdded = transTo;
            }
        }
        else
        {
            DialogFactory.inform(getProperty("same_account.title"),
                             getProperty("same_account.description"));
        }
        return transAdded;
    }
}
