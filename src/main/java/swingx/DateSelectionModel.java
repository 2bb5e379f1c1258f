/*
 * Contract for a date selection: listener registration, adding, setting or clearing intervals,
 * lower and upper bounds, the first day of week and an adjusting flag.
 */
package swingx;

import java.util.Date;
import java.util.SortedSet;

public interface DateSelectionModel {

  void addDateSelectionListener(DateSelectionListener listener);

  void addSelectionInterval(Date startDate, Date endDate);

  void clearSelection();

  int getFirstDayOfWeek();

  Date getLowerBound();

  /**
   * The selection comes back as a SortedSet, so its dates are ordered.
   */
  SortedSet<Date> getSelection();

  Date getUpperBound();

  boolean isAdjusting();

  boolean isSelected(Date date);

  boolean isSelectionEmpty();

  void setAdjusting(boolean isAdjusting);

  void setFirstDayOfWeek(int firstDayOfWeek);

  void setLowerBound(Date lowerBound);

  void setSelectionInterval(Date startDate, Date endDate);

  void setUpperBound(Date upperBound);

}
