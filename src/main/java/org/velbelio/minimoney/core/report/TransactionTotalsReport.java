package org.velbelio.minimoney.core.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.category.CategorySplit;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.core.search.SearchCriteria;
import org.velbelio.minimoney.core.search.SearchFactory;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.core.util.DateRange;

/**
 * The purpose of this class is to create an area where all the transactions are summarized.
 * 
 * The totals are separated between category and group, and transfers are totalled per account.
 */
public final class TransactionTotalsReport {
  /** The default used when no criteria is given. */
  private static final SearchCriteria NO_CRITERIA = new SearchCriteria();

  /** The default used when no date range is given. */
  private static final DateRange NO_DATES = new DateRange(null, null);

  /** The default used when no filter is given. */
  private static final ReportFilter NO_FILTER = new ReportFilter();

  /** The account totals. */
  private List<AccountTotal> accountTotals;

  /** The category group totals. */
  private List<CategoryTotal> categoryGroupTotals;

  /** The category totals. */
  private List<CategoryTotal> categoryTotals;

  /** The current range of dates that we are working on. */
  private DateRange dateRange;

  /** The map between a category and its amount. */
  private Map<String, CategoryTotal> categoryMap;

  /** The filter of who to report on. */
  private ReportFilter filter;

  /** The map between a group and its amount. */
  private Map<String, CategoryTotal> groupMap;

  /** Whether or not we should report on expenses. */
  private boolean reportOnExpenses;

  /** Whether or not we should report on income. */
  private boolean reportOnIncome;

  /** The search criteria. */
  private SearchCriteria searchCriteria;

  /**
   * Creates the report.
   * 
   * @param iDateRange the date range
   * @param iFilter the filter
   * @param iSearchCriteria the search criteria
   * @param iReportOnExpenses whether or not we report on expenses
   * @param iReportOnIncome whether or not we report on income
   * 
   * @return the report
   */
  public static TransactionTotalsReport createReport(DateRange iDateRange, ReportFilter iFilter, SearchCriteria iSearchCriteria,
      boolean iReportOnExpenses, boolean iReportOnIncome) {
    // Each call builds a fresh report with its own lists and maps. Null dates, filter or criteria
    // are replaced by the shared defaults in the setters.
    TransactionTotalsReport categoryTotalsReport = new TransactionTotalsReport();
    categoryTotalsReport.setAccountTotals(new ArrayList<AccountTotal>());
    categoryTotalsReport.setCategoryGroupTotals(new ArrayList<CategoryTotal>());
    categoryTotalsReport.setCategoryMap(new HashMap<String, CategoryTotal>());
    categoryTotalsReport.setCategoryTotals(new ArrayList<CategoryTotal>());
    categoryTotalsReport.setDateRange(iDateRange);
    categoryTotalsReport.setFilter(iFilter);
    categoryTotalsReport.setGroupMap(new HashMap<String, CategoryTotal>());
    categoryTotalsReport.setReportOnExpenses(iReportOnExpenses);
    categoryTotalsReport.setReportOnIncome(iReportOnIncome);
    categoryTotalsReport.setSearchCriteria(iSearchCriteria);

    // The income and expense totals live in static fields of CategoryTotal, so every report shares
    // them. They are reset here, before calculateTotals, so building a new report also replaces
    // the totals read through any earlier report.
    CategoryTotal.setExpenseTotal(0.0);
    CategoryTotal.setIncomeTotal(0.0);

    // This runs last because it reads the filter, criteria, dates and flags set above and fills
    // the empty lists and maps.
    categoryTotalsReport.calculateTotals();
    return categoryTotalsReport;
  }

  /**
   * Adds the category.
   * 
   * Wrapper around the other add category, used to keep track of the totals.
   * 
   * @param account the account
   * @param originalTransaction the original transaction
   * @param currentTransaction the current transaction
   */
  private void addCategory(Account account, Transaction originalTransaction, Transaction currentTransaction) {
    // A split piece is tested here on its own category, amount and notes, so some pieces of one
    // split may be counted and others not.
    if (getFilter().allowsCategory(currentTransaction) && SearchFactory.matches(getSearchCriteria(), currentTransaction)) {

      // Income and expenses are totalled separately
      if (TransactionHelper.isIncome(currentTransaction)) {
        // Category and group totals keep the amount with its sign, unlike the expense total below.
        addCategory(CategoryTotalTypeKeys.INCOME, account, originalTransaction, currentTransaction);
        addGroup(CategoryTotalTypeKeys.INCOME, account, originalTransaction, currentTransaction);
        CategoryTotal.setIncomeTotal(CategoryTotal.getIncomeTotal() + currentTransaction.getAmount());
      } else {
        addCategory(CategoryTotalTypeKeys.EXPENSE, account, originalTransaction, currentTransaction);
        addGroup(CategoryTotalTypeKeys.EXPENSE, account, originalTransaction, currentTransaction);
        // Subtracting makes the expense total grow for negative amounts: an amount of -25.0 raises
        // it by 25.0.
        CategoryTotal.setExpenseTotal(CategoryTotal.getExpenseTotal() - currentTransaction.getAmount());
      }
    }
  }

  /**
   * Adds the category.
   * 
   * Adds the transaction amount to the total of its category.
   * 
   * @param categoryTotalType the category total type
   * @param account the account
   * @param originalTransaction the original transaction
   * @param currentTransaction the current transaction
   */
  private void addCategory(CategoryTotalTypeKeys categoryTotalType, Account account, Transaction originalTransaction,
      Transaction currentTransaction) {
    CategoryTotal categoryTotal = null;
    String category = currentTransaction.getCategory();
    // The type name is appended so that one category used for both income and expense gets two
    // totals, e.g. "Food" gives the keys "FoodINCOME" and "FoodEXPENSE".
    String categoryKey = category + categoryTotalType.name();
    categoryTotal = getCategoryMap().get(categoryKey);

    // The map finds an existing total and the list keeps totals in first-seen order; both hold the
    // same object.
    if (categoryTotal == null) {
      categoryTotal = new CategoryTotal(categoryTotalType, category);
      getCategoryMap().put(categoryKey, categoryTotal);
      getCategoryTotals().add(categoryTotal);
    }

    categoryTotal.setAmount(categoryTotal.getAmount() + currentTransaction.getAmount());
    categoryTotal.getTransactionDetails().add(new TransactionDetail(account, originalTransaction, currentTransaction));
  }

  /**
   * Adds the group.
   * 
   * Adds the transaction amount to the total of every parent group of its category.
   * 
   * @param categoryTotalType the category total type
   * @param account the account
   * @param originalTransaction the original transaction
   * @param currentTransaction the current transaction
   */
  private void addGroup(CategoryTotalTypeKeys categoryTotalType, Account account, Transaction originalTransaction,
      Transaction currentTransaction) {
    // Do nothing if the category is empty
    String category = currentTransaction.getCategory();

    // An empty category still gets a category total under the empty name, but no group total.
    if (category.length() != 0) {
      StringTokenizer stringTokenizer = null;
      CategoryTotal categoryTotal = null;
      String group = "";
      String groupKey = null;
      // The last segment is the category itself and is dropped: "Auto:Fuel:Diesel" adds to the
      // groups "Auto" and "Auto:Fuel". A category without a colon is kept whole, so "Food" is also
      // the group "Food".
      int index = category.lastIndexOf(':');

      // Remove the last group
      if (index != -1) {
        category = category.substring(0, index);
      }
      // StringTokenizer skips empty segments, so repeated or leading colons add no empty group.
      stringTokenizer = new StringTokenizer(category, ":");

      // This is being updated during the loop
      while (stringTokenizer.hasMoreTokens()) {
        // Each group name is the full path to that level, so the same name under two parents gives
        // two groups.
        group += stringTokenizer.nextToken();
        groupKey = group + categoryTotalType.name();
        categoryTotal = getGroupMap().get(groupKey);

        if (categoryTotal == null) {
          categoryTotal = new CategoryTotal(categoryTotalType, group);
          getCategoryGroupTotals().add(categoryTotal);
          getGroupMap().put(groupKey, categoryTotal);
        }

        categoryTotal.setAmount(categoryTotal.getAmount() + currentTransaction.getAmount());
        categoryTotal.getTransactionDetails().add(new TransactionDetail(account, originalTransaction, currentTransaction));
        group += ":";
      }
    }
  }

  /**
   * Adds the split.
   * 
   * @param account the account
   * @param currentTransaction the current transaction
   */
  private void addSplit(Account account, Transaction currentTransaction) {
    Transaction splitTransaction = null;
    CategorySplit categorySplit = new CategorySplit(currentTransaction);
    double sumOfSubTransactions = 0;
    String notes = currentTransaction.getNotes();

    for (int x = 0; x < categorySplit.size(); x++) {
      // Each piece is a clone, so it keeps the date, payee and other fields of the whole
      // transaction.
      splitTransaction = currentTransaction.clone();

      // Use the split notes if set, or the original transaction notes
      splitTransaction.setAmount(categorySplit.getAmount(x));
      splitTransaction.setCategory(categorySplit.getCategory(x));
      // The piece holds one category and one amount, so it is stored as a single transaction.
      splitTransaction.setCategoryType(Transaction.CategoryTypeKeys.SINGLE);
      splitTransaction.setNotes(categorySplit.getNotes(x).length() == 0 ? notes : categorySplit.getNotes(x));

      // The whole transaction is passed as the original, so the details of every piece point back
      // to it.
      addCategory(account, currentTransaction, splitTransaction);
      // Summing doubles drifts, e.g. 0.1 + 0.2 gives 0.30000000000000004. The sum is rounded to
      // cents below so the exact comparison is not thrown off.
      sumOfSubTransactions += splitTransaction.getAmount();
    }

    // Round to two decimal places
    sumOfSubTransactions = Math.round(sumOfSubTransactions * 100) / 100.0;

    // If the split amount dont equal the original amount then create something to cover the difference
    if (sumOfSubTransactions != currentTransaction.getAmount()) {
      // The rest of the amount is still counted: an amount of -100.0 with pieces of -60.0 and
      // -30.0 adds a piece of -10.0. This piece is a new transaction, so it keeps only the fields
      // set here and otherwise the values of a new Transaction.
      splitTransaction = new Transaction();
      splitTransaction.setAmount(currentTransaction.getAmount() - sumOfSubTransactions);
      splitTransaction.setDate(currentTransaction.getDate());
      splitTransaction.setPayee(currentTransaction.getPayee());
      splitTransaction.setNotes(currentTransaction.getNotes());

      // The remainder passes the same category filter and search criteria as any other piece.
      addCategory(account, currentTransaction, splitTransaction);
    }
  }

  /**
   * Adds the transfer.
   * 
   * @param accountTotal the account total
   * @param currentTransaction the current transaction
   */
  private void addTransfer(AccountTotal accountTotal, Transaction currentTransaction) {
    double amount = currentTransaction.getAmount();

    if (TransactionHelper.isIncome(currentTransaction)) {
      accountTotal.setToTotal(accountTotal.getToTotal() + amount);
    } else {
      // Both totals stay positive, because outgoing amounts are added as their absolute value.
      accountTotal.setFromTotal(accountTotal.getFromTotal() + Math.abs(amount));
    }
    accountTotal.getTransactionDetails().add(new TransactionDetail(accountTotal.getAccount(), currentTransaction));
  }

  /**
   * Calculate the totals.
   */
  private void calculateTotals() {
    AccountTotal accountTotal = null;
    Account currentAccount = null;

    // For each account
    for (DataElement element : ModelWrapper.getAccounts().getCollection()) {
      currentAccount = (Account) element;

      // Only interested in Accounts we actually want
      if (getFilter().allowsAccount(currentAccount)) {
        // Accounts rejected by the filter get no account total at all.
        accountTotal = new AccountTotal(currentAccount);

        // For each transaction
        for (Transaction currentTransaction : currentAccount.getTransactions()) {
          // Only interested in the transactions we want
          if ((TransactionHelper.isExpense(currentTransaction) && !reportOnExpenses())
              || (TransactionHelper.isIncome(currentTransaction) && !reportOnIncome())
              || !DateFactory.isInRange(currentTransaction.getDate(), getDateRange())) {
            // Transactions are dropped by type flag or date range before any filter or search
            // check.
            continue;
          }

          // Then check for transfers or regular and see what to build
          if (TransactionHelper.isTransfer(currentTransaction)) {
            // Transfers only face the search criteria; the payee filter and the filter's category
            // check never apply to them.
            if (SearchFactory.matches(getSearchCriteria(), currentTransaction)) {
              addTransfer(accountTotal, currentTransaction);
            }
          } else {
            if (getFilter().allowsPayee(currentTransaction)) {
              if (TransactionHelper.isSplit(currentTransaction)) {
                addSplit(currentAccount, currentTransaction);
              } else {
                addCategory(currentAccount, currentTransaction, currentTransaction);
              }
            }
          }
        }

        // Added even when no transfer was counted, giving totals of zero.
        getAccountTotals().add(accountTotal);
      }
    }
  }

  /**
   * Returns the account totals.
   * 
   * @return the account totals
   */
  public List<AccountTotal> getAccountTotals() {
    return accountTotals;
  }

  /**
   * Returns the category group totals.
   * 
   * @return the category group totals
   */
  public List<CategoryTotal> getCategoryGroupTotals() {
    return categoryGroupTotals;
  }
  
  /**
   * Returns the catgory map.
   * 
   * @return the map of category to its amount
   */
  private Map<String, CategoryTotal> getCategoryMap() {
    return categoryMap;
  }

  /**
   * Returns the category totals.
   * 
   * @return the category totals
   */
  public List<CategoryTotal> getCategoryTotals() {
    return categoryTotals;
  }

  /**
   * Returns the date range.
   * 
   * @return the date range
   */
  public DateRange getDateRange() {
    return dateRange;
  }

  /**
   * Returns the filter.
   * 
   * @return the filter
   */
  public final ReportFilter getFilter() {
    return filter;
  }

  /**
   * Returns the group map.
   * 
   * @return the map of groups to their amount
   */
  private Map<String, CategoryTotal> getGroupMap() {
    return groupMap;
  }

  /**
   * Returns the search criteria.
   * 
   * @return the search criteria
   */
  public final SearchCriteria getSearchCriteria() {
    return searchCriteria;
  }

  /**
   * Returns whether or not we report on expenses.
   * 
   * @return whether or not we report on expenses
   */
  public final boolean reportOnExpenses() {
    return reportOnExpenses;
  }

  /**
   * Returns whether or not we report on income.
   * 
   * @return whether or not we report on income
   */
  public final boolean reportOnIncome() {
    return reportOnIncome;
  }

  /**
   * Sets the account totals.
   * 
   * @param iAccountTotals the new account totals
   */
  private void setAccountTotals(List<AccountTotal> iAccountTotals) {
    accountTotals = iAccountTotals;
  }

  /**
   * Sets the category group totals.
   * 
   * @param iCategoryGroupTotals the new category group totals
   */
  private void setCategoryGroupTotals(List<CategoryTotal> iCategoryGroupTotals) {
    categoryGroupTotals = iCategoryGroupTotals;
  }
  
  /**
   * Sets the category map.
   * 
   * @param iCategoryMap the new map between a category and an amount
   */
   private void setCategoryMap(Map<String, CategoryTotal> iCategoryMap) {
    categoryMap = iCategoryMap;
  }

   /**
   * Sets the category totals.
   * 
   * @param iCategoryTotals the new category totals
   */
  private void setCategoryTotals(List<CategoryTotal> iCategoryTotals) {
    categoryTotals = iCategoryTotals;
  }

  /**
   * Sets the date range.
   * 
   * @param iDateRange the new date range
   */
  private void setDateRange(DateRange iDateRange) {
    // A null range falls back to the single shared NO_DATES instance.
    dateRange = iDateRange != null ? iDateRange : NO_DATES;
  }

  /**
   * Sets the filter.
   * 
   * @param iFilter the new filter
   */
  protected final void setFilter(ReportFilter iFilter) {
    // A null filter falls back to the single shared NO_FILTER instance.
    filter = iFilter != null ? iFilter : NO_FILTER;
  }

  /**
   * Sets the group map.
   * 
   * @param iGroupMap the new map of group to amounts
   */
  private void setGroupMap(Map<String, CategoryTotal> iGroupMap) {
    groupMap = iGroupMap;
  }

  /**
   * Sets whether or not we report on expenses.
   * 
   * @param iReportOnExpenses whether or not we report on expenses
   */
  protected final void setReportOnExpenses(boolean iReportOnExpenses) {
    reportOnExpenses = iReportOnExpenses;
  }

  /**
   * Sets whether or not we report on income.
   * 
   * @param iReportOnIncome whether or not we report on income
   */
  protected final void setReportOnIncome(boolean iReportOnIncome) {
    reportOnIncome = iReportOnIncome;
  }

  /**
   * Sets the search criteria.
   * 
   * @param iSearchCriteria the new search criteria
   */
  protected final void setSearchCriteria(SearchCriteria iSearchCriteria) {
    // A null value falls back to the shared NO_CRITERIA instance. SearchCriteria has public
    // setters, so changing the object returned by getSearchCriteria changes the default for every
    // report using it.
    searchCriteria = iSearchCriteria != null ? iSearchCriteria : NO_CRITERIA;
  }
}
