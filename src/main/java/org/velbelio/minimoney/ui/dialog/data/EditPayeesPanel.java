package org.velbelio.minimoney.ui.dialog.data;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ListSelectionModel;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.payee.Payee;
import org.velbelio.minimoney.core.model.util.MassUpdate;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.ui.table.DataElementTable;

/**
 * Allows the user to add, edit or remove payees.
 *
 */
public final class EditPayeesPanel extends EditDataPanel {

  /**
   * Listens and acts upon events occurring on the main panel.
   *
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

      // Commands are matched against the shared labels. The empty-list card's link also sends
      // ACTION_ADD.
      if (action.equals(ACTION_ADD)) {
        add();
      } else if (action.equals(ACTION_EDIT)) {
        edit();
      } else if (action.equals(ACTION_REMOVE)) {
        remove();
      }
    }
  }

  public EditPayeesPanel() {
    super(DataDialogKeys.PAYEES, I18NSharedText.PAYEE, new DataElementTable(I18NSharedText.PAYEE),
        ModelWrapper.getPayees());

    // The links must exist before displayElements calls enableLinks.
    buildMainPanel();
    displayElements();

    // Multiple selection lets edit and remove act on every selected payee.
    getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    selectFirstElement();
  }

  private void add() {
    String identifier = promptForAdd();

    if (identifier != null) {
      Payee payee = new Payee(identifier);

      // add returns false when the identifier is already taken, and the user is told it is in use.
      if (getDataCollection().add(payee)) {
        displayElements();
        selectElement(payee);
      } else {
        showMessage(MessageKeys.IN_USE);
      }
    }
  }

  /**
   * Builds the main payee panel.
   */
  private void buildMainPanel() {
    ActionHandler handler = new ActionHandler();

    setFill(GridBagConstraints.BOTH);
    add(createChooserPanel(handler), 0, 0, 1, 1, 100, 100);
    add(createButtonPanel(handler), 0, 1, 1, 1, 0, 0);
  }

  /**
   * Displays the selected payee and shows a prompt for the new identifier.
   */
  @Override
  protected void edit() {
    // The prompt is prefilled from the selected payee, but the new identifier is applied to every
    // selected payee.
    Payee payee = (Payee) getTable().getSelectedElement();
    String identifier = promptForEdit(payee);

    if (identifier != null) {
      DataElementTable table = (DataElementTable) getTable();

      for (DataElement element : table.getSelectedElements()) {
        String oldIdentifier = null;

        payee = (Payee) element;
        oldIdentifier = payee.getIdentifier();

        // If the identifier cannot be changed, replace the payee with one using the new identifier
        if (!getDataCollection().changeIdentifier(payee, identifier)) {
          getDataCollection().remove(payee);
          getDataCollection().add(new Payee(identifier));

          payee = (Payee) getDataCollection().get(identifier);
        }

        // References to the old payee name are rewritten to the new one, once for each selected
        // payee.
        MassUpdate.update(MassUpdate.FieldKeys.PAYEE, oldIdentifier, identifier);
      }

      // Display the elements and keep the selection
      displayElements();
      // The selection ends on the payee handled last in the loop.
      selectElement(payee);
    }
  }

  /**
   * Removes the selected item from the list of payees.
   */
  private void remove() {
    if (confirmRemoval()) {
      DataElementTable table = (DataElementTable) getTable();

      for (DataElement element : table.getSelectedElements()) {
        Payee payee = (Payee) element;

        if (getDataCollection().remove(payee)) {
          // References to a removed payee are cleared to an empty string.
          MassUpdate.update(MassUpdate.FieldKeys.PAYEE, payee.getIdentifier(), "");
          displayElements();

          // Select the first data element
          if (getTable().getData().size() != 0) {
            selectFirstElement();
          }
        } else {
          showMessage(MessageKeys.UNABLE_TO_REMOVE);
        }
      }
    }
  }
}
