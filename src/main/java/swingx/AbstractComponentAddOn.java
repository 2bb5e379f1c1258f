package swingx;

import java.util.ArrayList;
import java.util.List;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Subclasses supply UI defaults as a flat list of key/value pairs, which initialize() installs
 * into the look-and-feel defaults.
 */
public abstract class AbstractComponentAddOn {

  /**
   * Add some basic defaults to the defaults properties (eg background, foreground)
   *
   * @param defaults The list of defaults
   */
  protected abstract void addBasicDefaults(List<Object> defaults);

  /**
   * Get the defaults
   *
   * @return List of defaults
   */
  private Object[] getDefaults() {
    List<Object> defaults = new ArrayList<Object>();
    addBasicDefaults(defaults);
    return defaults.toArray();
  }

  /**
   * Initialize the defaults in the UIManager
   */
  public void initialize() {
    Object[] defaults = getDefaults();
    // The defaults are stored as consecutive key/value pairs
    for (int i = 0; i < defaults.length; i++) {
      UIDefaults lookAndFeelDefaults = UIManager.getLookAndFeelDefaults();
      // ++i reads the value and skips past it, so an odd-length list throws
      // ArrayIndexOutOfBoundsException on its last key.
      lookAndFeelDefaults.put(defaults[i], defaults[++i]);
    }
  }

}
