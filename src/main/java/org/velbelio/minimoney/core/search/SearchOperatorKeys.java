package org.velbelio.minimoney.core.search;

/**
 * Represents the operator associated with a search.
 */
public enum SearchOperatorKeys {
  /** Begins with, ie starts with the value. */
  BEGINS,

  /** Contains the value. */
  CONTAINS,

  /** Ends with the value. */
  ENDS,

  /** Is equal to the value. */
  EQUALS,

  /** Is missing, ie empty, the value is not used. */
  MISSING,

  /** Does not contains the value. */
  NOT_CONTAINS,

  /** Is not equal to the value. */
  NOT_EQUALS,

  /** Is not empty, the value is not used. */
  NOT_MISSING;
}
