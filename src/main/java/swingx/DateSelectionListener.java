/*
 * Event listener interface; implementers receive each DateSelectionEvent through valueChanged.
 */
package swingx;

import java.util.EventListener;

public interface DateSelectionListener extends EventListener {

  void valueChanged(DateSelectionEvent event);

}
