package org.velbelio.minimoney.core.search;

/**
 * Represents the fields used inside a transaction.
 */
public enum SearchFieldKeys {
  /** Represents searching all the fields. */
  ALL,

  /** Represents searching only the amount field. */
  AMOUNT,

  /** Represents searching only the attachment field. */
  ATTACHMENT,

  /** Represents searching only the category field. */
  CATEGORY,

  /** Represents searching only the check number field. */
  CHECK_NUMBER,

  /** Represents searching only the date field. */
  DATE,

  /** Represents searching only the notes field. */
  NOTES,

  /** Represents searching only the payee field. */
  PAYEE
}
