package org.velbelio.minimoney.core.search;

import org.velbelio.minimoney.core.util.DateRange;

/**
 * The class is used as criteria to search some transactions.
 */
public final class SearchCriteria {
  /** The date range in which to search. */
  private DateRange dateRange;

  /** The field in which to search. */
  private SearchFieldKeys field;

  /** The operator in which to use the text and the field. */
  private SearchOperatorKeys operator;

  /** The state of the transaction to search on. */
  private ReconciledStateKeys reconciledState;

  /** The text required in the field using the operator. */
  private String text;

  /**
   * Creates an object with default settings.
   */
  public SearchCriteria() {
    // With null text and BOTH, SearchFactory.matches skips every field test, so only the date
    // range can reject a transaction.
    setDateRange(new DateRange(null, null));
    setField(SearchFieldKeys.ALL);
    setOperator(SearchOperatorKeys.CONTAINS);
    setReconciledState(ReconciledStateKeys.BOTH);
    setText(null);
  }

  /**
   * Returns the data range.
   * 
   * @return the data range
   */
  public DateRange getDateRange() {
    return dateRange;
  }

  /**
   * Returns the field.
   * 
   * @return the field
   */
  public SearchFieldKeys getField() {
    return field;
  }

  /**
   * Returns the operator.
   * 
   * @return the operator
   */
  public SearchOperatorKeys getOperator() {
    return operator;
  }

  /**
   * Returns the reconciled state.
   * 
   * @return reconciled state
   */
  public ReconciledStateKeys getReconciledState() {
    return reconciledState;
  }

  /**
   * Returns the text.
   * 
   * @return the text
   */
  public String getText() {
    return text;
  }

  /**
   * Sets the date range.
   * 
   * @param iDateRange the new date range
   */
  public void setDateRange(DateRange iDateRange) {
    // Unlike the other setters, null is stored as is. SearchFactory.matches reads the start and
    // end of this range, so it must be set before matching.
    dateRange = iDateRange;
  }

  /**
   * Sets the field.
   * 
   * @param iField the new field
   */
  public void setField(SearchFieldKeys iField) {
    // Null falls back to the same default the constructor uses.
    field = iField == null ? SearchFieldKeys.ALL : iField;
  }

  /**
   * Sets the operator.
   * 
   * @param iOperator the new operator
   */
  public void setOperator(SearchOperatorKeys iOperator) {
    operator = iOperator == null ? SearchOperatorKeys.CONTAINS : iOperator;
  }

  /**
   * Sets the reconciled state.
   * 
   * @param iReconciledState the new reconciled state
   */
  public void setReconciledState(ReconciledStateKeys iReconciledState) {
    reconciledState = iReconciledState == null ? ReconciledStateKeys.BOTH : iReconciledState;
  }

  /**
   * Sets the text.
   * 
   * @param iText the new text
   */
  public void setText(String iText) {
    // Null text makes SearchFactory.matches accept every field, unless the operator is MISSING or
    // NOT_MISSING.
    text = iText;
  }
}
