package org.velbelio.minimoney.core.model.account;

/**
 * The kinds of account.
 */
public enum AccountTypeKeys {

    /** A cash account. */
    CASH,

    /** A credit card account. */
    CREDIT,

    /** A deposit (bank) account. */
    DEPOSIT
}
