/*
 * Registers Widget's UI delegate, a light-grey background and a bold 12-point font derived from
 * JLabel's default font as look-and-feel defaults.
 */
package swingx;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.plaf.FontUIResource;

public final class WidgetAddOn extends AbstractComponentAddOn {

  /**
   * @see swingx.AbstractComponentAddOn#addBasicDefaults(java.util.List)
   */
  @Override
  protected void addBasicDefaults(List<Object> defaults) {
    Font font = new JLabel().getFont().deriveFont(Font.BOLD, 12f);

    // Keys and values must alternate because initialize stores consecutive pairs.
    defaults.add("swingx/WidgetUI");
    defaults.add("swingx.WidgetUI");

    defaults.add("Widget.background");
    defaults.add(new Color(245, 245, 245));
    defaults.add("Widget.font");
    defaults.add(new FontUIResource(font));
  }

}
