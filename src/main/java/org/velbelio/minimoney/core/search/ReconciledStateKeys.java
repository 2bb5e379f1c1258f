package org.velbelio.minimoney.core.search;

/**
 * Represents the state of a transaction for a search.
 */
public enum ReconciledStateKeys {
  /** Includes reconciled and not reconciled transactions. */
  BOTH,

  /** Includes no reconciled transactions. */
  NO,

  /** Include reconciled transactions. */
  YES
}
