/*
 * Maps the month-view UI class ID to its delegate class name in UIManager defaults.
 */
package swingx;

import java.util.List;

public final class MonthViewAddOn extends AbstractComponentAddOn {

  @Override
  protected void addBasicDefaults(List<Object> defaults) {
    defaults.add("swingx/BasicMonthViewUI");
    defaults.add("swingx.BasicMonthViewUI");
  }

}
