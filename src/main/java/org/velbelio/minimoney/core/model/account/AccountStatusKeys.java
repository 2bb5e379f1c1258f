package org.velbelio.minimoney.core.model.account;

/**
 * The states an account can be in.
 */
public enum AccountStatusKeys {

    /** The account is in use. */
    ACTIVE,

    /** The account is closed; its balance and type can no longer be edited. */
    CLOSED
}
