/*
 * Vertical stack of children with 14-pixel gaps, using the selection background color and 10-pixel
 * insets on all sides.
 */
package swingx;

import java.awt.Insets;

import org.jdesktop.swingx.VerticalLayout;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.UIConstants;

public final class WidgetContainer extends Panel {

  public WidgetContainer() {
    setBackground(UIConstants.COLOR_SELECTION_BACKGROUND);
    setInsets(new Insets(10, 10, 10, 10));
    setLayout(new VerticalLayout(14));
  }

}
