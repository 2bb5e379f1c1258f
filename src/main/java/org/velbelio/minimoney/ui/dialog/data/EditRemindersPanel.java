package org.velbelio.minimoney.ui.dialog.data;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.event.Reminder;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.ui.table.DataElementTable;

/**
 * Shows data to allow the user to add, edit or remove event reminders.
 *
 */
public final class EditRemindersPanel extends EditDataPanel {

  /**
   * Listens and acts upon events occurring on the main panel.
   */
  private class ActionHandler implements ActionListener {

    /**
     * This method is automatically invoked when an action occurs on the dialog.
     *
     * @param event the triggered event
     *
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
      String action = event.getActionCommand();

      // Schedule panel events are checked by source before any command match. They store the
      // edited schedule on the selected reminder.
      if (event.getSource() == getSchedulePanel()) {
        Reminder reminder = (Reminder) getTable().getSelectedElement();

        reminder.setSchedule(getSchedulePanel().getSchedule());
      } else if (action.equals(ACTION_ADD)) {
        add();
      } else if (action.equals(ACTION_EDIT)) {
        edit();
      } else if (action.equals(ACTION_REMOVE)) {
        remove();
      }
    }
  }

  /**
   * Listens and acts upon selection events on the reminder list.
   */
  private class SelectionHandler implements ListSelectionListener {

    /**
     * Displays the reminder scheduling information.
     *
     * @param event The event to process
     *
     * @see ListSelectionListener#valueChanged(ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent event) {
      // handleEvents is false during displayElements, so refreshing the table does not redisplay
      // schedules. A selected row of -1 means nothing is selected.
      if (handleEvents()) {
        if (!event.getValueIsAdjusting() && (getTable().getSelectedRow() != -1)) {
          displayReminderInfo();
        }
      }
    }
  }

  private SchedulePanel schedulePanel;

  public EditRemindersPanel() {
    super(DataDialogKeys.REMINDERS, I18NSharedText.REMINDER, new DataElementTable(
        I18NSharedText.REMINDER), ModelWrapper.getReminders());

    // The schedule panel must exist before buildMainPanel places it in its tab.
    setSchedulePanel(new SchedulePanel());

    buildMainPanel();
    displayElements();

    getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    getSchedulePanel().addActionListener(new ActionHandler());
    // The listener is attached after the first fill, so the following selectFirstElement triggers
    // the first schedule display.
    getTable().getSelectionModel().addListSelectionListener(new SelectionHandler());
    selectFirstElement();
  }

  /**
   * Adds a new reminder to the list.
   */
  private void add() {
    String identifier = promptForAdd();

    if (identifier != null) {
      Reminder reminder = new Reminder(identifier);

      if (getDataCollection().add(reminder)) {
        displayElements();
        selectElement(reminder);
      } else {
        showMessage(MessageKeys.IN_USE);
      }
    }
  }

  /**
   * Builds the main reminder panel.
   */
  private void buildMainPanel() {
    ActionHandler handler = new ActionHandler();
    JTabbedPane tab = new JTabbedPane();

    // Add the panels to the dialog panel
    tab.addTab(I18NSharedText.SCHEDULE, getSchedulePanel());

    setFill(GridBagConstraints.BOTH);
    add(createChooserPanel(handler), 0, 0, 1, 1, 100, 100);
    add(tab, 0, 1, 1, 1, 0, 0);
    add(createButtonPanel(handler), 0, 2, 1, 1, 0, 0);
  }

  /**
   * Displays the reminder information.
   */
  private void displayReminderInfo() {
    Reminder reminder = (Reminder) getTable().getSelectedElement();

    getSchedulePanel().displayScheduleInfo(reminder);
  }

  /**
   * Displays the selected reminder and shows a prompt for the new identifier.
   */
  @Override
  protected void edit() {
    Reminder reminder = (Reminder) getTable().getSelectedElement();
    String identifier = promptForEdit(reminder);

    if (identifier != null) {
      // Only the selected reminder is renamed; a rename that collides with another identifier
      // reports it as in use.
      if (getDataCollection().changeIdentifier(reminder, identifier)) {
        displayElements();
        selectElement(reminder);
      } else {
        showMessage(MessageKeys.IN_USE);
      }
    }
  }

  /**
   * Gets the value of schedule panel used.
   *
   * @return Returns the schedule panel.
   */
  private SchedulePanel getSchedulePanel() {
    return schedulePanel;
  }

  /**
   * Removes the selected reminder from the list.
   */
  private void remove() {
    if (confirmRemoval()) {
      DataElementTable table = (DataElementTable) getTable();

      for (DataElement element : table.getSelectedElements()) {
        Reminder reminder = (Reminder) element;

        // Each failed removal shows its own error. The table is refreshed once, after the loop.
        if (!getDataCollection().remove(reminder)) {
          showMessage(MessageKeys.UNABLE_TO_REMOVE);
        }
      }

      // Show the remaining elements
      displayElements();

      if (getTable().getData().size() != 0) {
        selectFirstElement();
      } else {
        // With no reminders left, the schedule panel is refreshed from the empty selection.
        displayReminderInfo();
      }
    }
  }

  /**
   * Sets the value of schedule panel used.
   *
   * @param panel The schedule panel to set.
   */
  private void setSchedulePanel(SchedulePanel panel) {
    this.schedulePanel = panel;
  }

}
