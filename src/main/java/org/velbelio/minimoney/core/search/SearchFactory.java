package org.velbelio.minimoney.core.search;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.locale.DateFormatKeys;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.category.CategorySplit;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.core.util.DateFactory;

/**
 * This class is where searching is accomplished on a list of transactions.
 */
public final class SearchFactory {
  /** The amount format. */
  private static AmountFormatKeys amountFormat;

  /** The date format. */
  private static DateFormatKeys dateFormat;

  /** The full date format. */
  private static DateFormat fullDateFormat;

  /** The separator format. */
  private static AmountFormatKeys separatorFormat;

  /** The current split. */
  private static CategorySplit split;

  // Sets up the default amount and date formats.
  static {
    // These defaults hold until updateFormats is called: the platform locale for full dates,
    // month-first short dates and the US dollar amount format.
    updateFormats(Locale.getDefault(), DateFormatKeys.MONTH_FIRST, AmountFormatKeys.US_DOLLAR);
  }

  /**
   * Should the matching of the amounts continue?
   * 
   * @param operator the operator
   * @param currentStatus whether or not the search result has been fulfilled
   * 
   * @return whether or not we should continue searching
   */
  private static boolean continueMatchingAmounts(SearchOperatorKeys operator, boolean currentStatus) {
    // For every operator but NOT_EQUALS, trying stops at the first format that matches. For
    // NOT_EQUALS it stops at the first format whose text equals the value, so NOT_EQUALS ends
    // false even when other formats differ.
    boolean result = true;

    // Stop once a match is found, or for not equals once a comparison fails
    if (currentStatus && operator != SearchOperatorKeys.NOT_EQUALS || !currentStatus && operator == SearchOperatorKeys.NOT_EQUALS) {
      result = false;
    }
    return result;
  }

  /**
   * Returns the amount format.
   * 
   * @return the amount format
   */
  private static AmountFormatKeys getAmountFormat() {
    return amountFormat;
  }

  /**
   * Returns the date format.
   * 
   * @return the date format
   */
  private static DateFormatKeys getDateFormat() {
    return dateFormat;
  }

  /**
   * Returns the full date format.
   * 
   * @return the full date format
   */
  private static DateFormat getFullDateFormat() {
    return fullDateFormat;
  }

  /**
   * Creates the list of transactions that are fulfilled by the criteria.
   * 
   * @param criteria the search criteria
   * @param transactions the transactions to search
   * 
   * @return the list of results
   */
  public static List<Transaction> getResults(SearchCriteria criteria, List<Transaction> transactions) {
    List<Transaction> result = new ArrayList<Transaction>(100);
    Transaction currentTransaction = null;

    // Results keep the order of the input list.
    for (Iterator<Transaction> iterator = transactions.iterator(); iterator.hasNext();) {
      currentTransaction = iterator.next();

      if (matches(criteria, currentTransaction)) {
        result.add(currentTransaction);
      }
    }
    return result;
  }

  /**
   * Returns the separator format.
   * 
   * @return the separator format
   */
  private static AmountFormatKeys getSeparatorFormat() {
    return separatorFormat;
  }

  /**
   * Returns the split.
   * 
   * @return the split
   */
  private static CategorySplit getSplit() {
    return split;
  }

  /**
   * Does the search criteria match the transaction?
   * 
   * @param criteria the search criteria
   * @param transaction the transaction
   * 
   * @return whether or not the transaction matches the criteria
   */
  public static boolean matches(SearchCriteria criteria, Transaction transaction) {
    // Reconciled state and date range are checked first; field tests only run when both pass.
    boolean result = matchesReconciledState(criteria, transaction);
    SearchOperatorKeys operator = null;
    String text = null;

    if (result) {
      result = matchesDateRange(criteria, transaction);
    }

    if (result) {
      operator = criteria.getOperator();
      text = criteria.getText();

      // Special cases for missing, text is never used
      if (operator == SearchOperatorKeys.MISSING || operator == SearchOperatorKeys.NOT_MISSING) {
        // Empty text lets MISSING and NOT_MISSING run even when the criteria text is null.
        text = "";
      }

      if (text != null) {
        // The split is static state read by the field matchers below. It is reset to null for
        // non-splits so a split from an earlier transaction is never searched, and the matchers
        // depend on it being set here first.
        if (TransactionHelper.isSplit(transaction)) {
          setSplit(new CategorySplit(transaction));
        } else {
          setSplit(null);
        }

        // Search all fields
        if (criteria.getField() == SearchFieldKeys.ALL) {
          // One field passing is enough, so under ALL the negative operators match when a single
          // field satisfies them.
          if (matchesPayee(operator, transaction, text) || matchesCheck(operator, transaction, text)
              || matchesCategory(operator, transaction, text) || matchesNotes(operator, transaction, text)
              || matchesDate(operator, transaction, text) || matchesAttachment(operator, transaction, text)
              || matchesAmount(operator, transaction, text)) {
            result = true;
          } else {
            result = false;
          }
        } else if (criteria.getField() == SearchFieldKeys.AMOUNT) {
          result = matchesAmount(operator, transaction, text);
        } else if (criteria.getField() == SearchFieldKeys.ATTACHMENT) {
          result = matchesAttachment(operator, transaction, text);
        } else if (criteria.getField() == SearchFieldKeys.CATEGORY) {
          result = matchesCategory(operator, transaction, text);
        } else if (criteria.getField() == SearchFieldKeys.CHECK_NUMBER) {
          result = matchesCheck(operator, transaction, text);
        } else if (criteria.getField() == SearchFieldKeys.DATE) {
          result = matchesDate(operator, transaction, text);
        } else if (criteria.getField() == SearchFieldKeys.NOTES) {
          result = matchesNotes(operator, transaction, text);
        } else {
          // PAYEE, and any field not listed above, tests the payee.
          result = matchesPayee(operator, transaction, text);
        }
      } else {
        result = true;
      }
    }

    return result;
  }

  /**
   * Does the field and the text match according to the operator?
   * 
   * @param operator the operator
   * @param field the field
   * @param text the text
   * 
   * @return whether or not the field and the text match using the operator
   */
  private static boolean matches(SearchOperatorKeys operator, String field, String text) {
    boolean result = true;

    // Comparison ignores case and surrounding spaces on both sides, and both strings must be
    // non-null.
    field = field.trim().toLowerCase();
    text = text.trim().toLowerCase();

    // Any operator not listed below is treated as NOT_MISSING.
    if (operator == SearchOperatorKeys.BEGINS) {
      result = field.startsWith(text);
    } else if (operator == SearchOperatorKeys.CONTAINS) {
      result = field.contains(text);
    } else if (operator == SearchOperatorKeys.ENDS) {
      result = field.endsWith(text);
    } else if (operator == SearchOperatorKeys.EQUALS) {
      result = field.equals(text);
    } else if (operator == SearchOperatorKeys.MISSING) {
      result = field.length() == 0;
    } else if (operator == SearchOperatorKeys.NOT_CONTAINS) {
      result = !field.contains(text);
    } else if (operator == SearchOperatorKeys.NOT_EQUALS) {
      result = !field.equals(text);
    } else {

      // NOT_MISSING
      result = field.length() != 0;
    }

    return result;
  }

  /**
   * Does the amount match the value using the operator and the format?
   * 
   * @param format the format
   * @param operator the operator
   * @param value the value
   * @param amount the amount
   * 
   * @return whether or not the amount matches the value using the operator and the format
   */
  private static boolean matchesAmount(AmountFormatKeys format, SearchOperatorKeys operator, String value, double amount) {
    boolean result = false;
    // The plain signed amount is tried first, then the variants below, until
    // continueMatchingAmounts stops the search.
    String stringValue = format.format(amount);
    result = matches(operator, stringValue, value);

    // Check the absolute value
    if (continueMatchingAmounts(operator, result)) {
      stringValue = format.format(Math.abs(amount), true);
      result = matches(operator, stringValue, value);
    }

    if (continueMatchingAmounts(operator, result)) {
      stringValue = format.format(amount, true);
      result = matches(operator, stringValue, value);

      // Incomes may also be searched with a leading plus sign
      if (continueMatchingAmounts(operator, result) && TransactionHelper.isIncome(amount)) {
        stringValue = new StringBuilder("+").append(format.format(amount)).toString();
        result = matches(operator, stringValue, value);
      }
    }

    return result;
  }

  /**
   * Does the amount match the value using the operator with the primary format or separator format?
   * 
   * @param operator the operator
   * @param value the value
   * @param amount the amount
   * 
   * @return whether or not the amount matches the value using the operator with the primary or separator format
   */
  private static boolean matchesAmount(SearchOperatorKeys operator, String value, double amount) {
    // The paired format chosen in updateFormats is tried when the primary one does not settle the
    // result.
    boolean result = matchesAmount(getAmountFormat(), operator, value, amount);

    // Continue with separator format if false
    if (continueMatchingAmounts(operator, result)) {
      result = matchesAmount(getSeparatorFormat(), operator, value, amount);
    }

    return result;
  }

  /**
   * Does the transaction amount match the value using the operator?
   * 
   * If it is a split, check all of the other split amounts.
   * 
   * @param operator the operator
   * @param transaction the transaction
   * @param value the value
   * 
   * @return whether or not the transaction amount matches the value using the operator
   */
  private static boolean matchesAmount(SearchOperatorKeys operator, Transaction transaction, String value) {
    boolean result = false;

    // An amount is never missing.
    if (operator == SearchOperatorKeys.MISSING) {
      result = false;
    } else if (operator == SearchOperatorKeys.NOT_MISSING) {

      // Opposite of missing
      result = true;
    } else {
      result = matchesAmount(operator, value, transaction.getAmount());

      // Split amounts are only tried when the whole amount fails, and any one piece matching is
      // enough.
      if (!result && getSplit() != null) {
        for (int i = 0; i < getSplit().size(); i++) {
          result = matchesAmount(operator, value, getSplit().getAmount(i));

          if (result) {
            break;
          }
        }
      }
    }

    return result;
  }

  /**
   * Does the attachment match the value using the operator?
   * 
   * @param operator the operator
   * @param transaction the transaction
   * @param value the value
   * 
   * @return whether or not the attachment matches the value using the operator
   */
  private static boolean matchesAttachment(SearchOperatorKeys operator, Transaction transaction, String value) {
    boolean result = false;
    String attachmentValue = "";
    String attachmentPath = "";

    // NO_ATTACHMENT is compared by reference. Without an attachment the name and path stay empty,
    // so MISSING matches.
    if (transaction.getAttachment() != Transaction.NO_ATTACHMENT) {
      attachmentValue = transaction.getAttachment().getName();
      attachmentPath = transaction.getAttachment().getAbsolutePath();
    }
    // Either the file name or its absolute path may match.
    result = matches(operator, attachmentValue, value) || matches(operator, attachmentPath, value);

    return result;
  }

  /**
   * Does the category match the value using the operator?
   * 
   * Do not match for transfers since they do not have a category.
   * 
   * @param operator the operator
   * @param transaction the transaction
   * @param value the value
   * 
   * @return whether or not the category matches the value using the operator
   */
  private static boolean matchesCategory(SearchOperatorKeys operator, Transaction transaction, String value) {
    boolean result = true;
    String category = "";

    // Transfers never match a category under any operator, MISSING and NOT_CONTAINS included.
    if (TransactionHelper.isTransfer(transaction)) {
      result = false;
    } else {

      // Search in each split category
      if (getSplit() != null) {
        // For a split, the pieces' categories are tested instead of the transaction category, and
        // any one match is enough.
        for (int i = 0; i < getSplit().size(); i++) {
          category = getSplit().getCategory(i);
          result = matches(operator, category, value);

          if (result) {
            break;
          }
        }
      } else {
        result = matches(operator, transaction.getCategory(), value);
      }
    }

    return result;
  }

  /**
   * Does the check number match the value using the operator?
   * 
   * @param operator the operator
   * @param transaction the transaction
   * @param value the value
   * 
   * @return whether or not the check number matches the value using the operator
   */
  private static boolean matchesCheck(SearchOperatorKeys operator, Transaction transaction, String value) {
    return matches(operator, transaction.getCheckNumber(), value);
  }

  /**
   * Does the date match the value using the operator?
   * 
   * @param operator the operator
   * @param transaction the transaction
   * @param value the value
   * 
   * @return whether or not the date matches the value using the operator
   */
  private static boolean matchesDate(SearchOperatorKeys operator, Transaction transaction, String value) {
    boolean result = false;
    String date = "";

    // Handle missing and not missing as special cases
    if (operator == SearchOperatorKeys.MISSING) {

      // A date is never missing so never match
      result = false;
    } else if (operator == SearchOperatorKeys.NOT_MISSING) {

      // Text never checked so always match
      result = true;
    } else {

      // Check the short date
      date = getDateFormat().format(transaction.getDate());
      result = matches(operator, date, value);

      // If not matched, check the full date
      if (!result) {
        // The full form comes from the locale's DateFormat, so text such as a month or weekday
        // name can also match.
        date = getFullDateFormat().format(transaction.getDate());
        result = matches(operator, date, value);
      }
    }

    return result;
  }

  /**
   * Does the transaction fall withing the date range?
   * 
   * @param criteria the search criteria
   * @param transaction the transaction
   * 
   * @return whether or not the transaction fall within the date range
   */
  private static boolean matchesDateRange(SearchCriteria criteria, Transaction transaction) {
    // The criteria must hold a non-null date range here.
    return DateFactory.isInRange(transaction.getDate(), criteria.getDateRange().getStartDate(), criteria.getDateRange().getEndDate());
  }

  /**
   * Does the notes match the value using the operator?
   * 
   * @param operator the operator
   * @param transaction the transaction
   * @param value the value
   * 
   * @return whether or not the notes matches the value using the operator
   */
  private static boolean matchesNotes(SearchOperatorKeys operator, Transaction transaction, String value) {
    boolean result = matches(operator, transaction.getNotes(), value);

    // For a split without transaction notes, only the split notes are checked
    if (getSplit() != null && transaction.getNotes().length() == 0) {
      // An empty-notes split therefore does not match MISSING on its own empty notes; only a
      // piece's notes can decide.
      result = false;
    }

    if (!result && getSplit() != null) {
      for (int i = 0; i < getSplit().size(); i++) {
        result = matches(operator, getSplit().getNotes(i), value);

        if (result) {
          break;
        }
      }
    }

    return result;
  }

  /**
   * Does the payee match the value using the operator?
   * 
   * @param operator the operator
   * @param transaction the transaction
   * @param value the value
   * 
   * @return whether or not the payee matches the value using the operator
   */
  private static boolean matchesPayee(SearchOperatorKeys operator, Transaction transaction, String value) {
    return matches(operator, transaction.getPayee(), value);
  }

  /**
   * Does the reconciled state match the criteria?
   * 
   * @param criteria the search criteria
   * @param transaction the transaction
   * 
   * @return whether or not the reconciled state matches the criteria
   */
  private static boolean matchesReconciledState(SearchCriteria criteria, Transaction transaction) {
    // BOTH, the default, keeps every transaction.
    boolean result = true;

    if (criteria.getReconciledState() == ReconciledStateKeys.NO) {
      result = !transaction.isReconciled();
    } else if (criteria.getReconciledState() == ReconciledStateKeys.YES) {
      result = transaction.isReconciled();
    }

    return result;
  }

  /**
   * Sets the amount format.
   * 
   * @param iAmountFormat the new amount format
   */
  private static void setAmountFormat(AmountFormatKeys iAmountFormat) {
    amountFormat = iAmountFormat;
  }

  /**
   * Sets the date format.
   * 
   * @param iDateFormat the new date format
   */
  private static void setDateFormat(DateFormatKeys iDateFormat) {
    dateFormat = iDateFormat;
  }

  /**
   * Sets the full date format.
   * 
   * @param iFullDateFormat the new full date format
   */
  private static void setFullDateFormat(DateFormat iFullDateFormat) {
    fullDateFormat = iFullDateFormat;
  }

  /**
   * Sets the separator format.
   * 
   * @param iSeparatorFormat the new separator format
   */
  private static void setSeparatorFormat(AmountFormatKeys iSeparatorFormat) {
    separatorFormat = iSeparatorFormat;
  }

  /**
   * Sets the split.
   * 
   * @param iSplit the new split
   */
  private static void setSplit(CategorySplit iSplit) {
    split = iSplit;
  }

  /**
   * Updates the current formats.
   * 
   * @param locale the locale
   * @param iDateFormat the date format
   * @param iAmountFormat the amount format
   */
  public static void updateFormats(Locale locale, DateFormatKeys iDateFormat, AmountFormatKeys iAmountFormat) {
    // These settings are static, so they apply to every later search.
    setDateFormat(iDateFormat);
    setAmountFormat(iAmountFormat);
    setFullDateFormat(DateFormat.getDateInstance(DateFormat.FULL, locale));

    // Each amount format is paired with its counterpart with or without separators.
    // OTHER_NO_SEPARATOR and any other key fall back to OTHER.
    if (iAmountFormat == AmountFormatKeys.US_DOLLAR) {
      setSeparatorFormat(AmountFormatKeys.US_DOLLAR_NO_SEPARATOR);
    } else if (iAmountFormat == AmountFormatKeys.OTHER) {
      setSeparatorFormat(AmountFormatKeys.OTHER_NO_SEPARATOR);
    } else if (iAmountFormat == AmountFormatKeys.US_DOLLAR_NO_SEPARATOR) {
      setSeparatorFormat(AmountFormatKeys.US_DOLLAR);
    } else {
      setSeparatorFormat(AmountFormatKeys.OTHER);
    }
  }
}
