/*
 * Change notice for a date selection model, carrying only the model as its source.
 */
package swingx;

import java.util.EventObject;

/**
 * Event passed to a DateSelectionListener when the selection of a DateSelectionModel changes.
 */
public class DateSelectionEvent extends EventObject {

  /**
   * Create a new instance of DateSelectionEvent
   *
   * @param source The model whose selection changed
   */
  public DateSelectionEvent(Object source) {
    // Holds no selection data, so a listener must query the source for the new selection.
    super(source);
  }

}
